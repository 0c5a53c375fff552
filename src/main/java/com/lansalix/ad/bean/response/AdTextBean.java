/*
 * Holds a set of display strings that HelpReadBean and SingleAdDetailBean carry as their text
 * field; by name prefix they fall into confirm, ready and voice-progress groups. Every field is
 * public and also has a plain getter and setter, so writes through either path reach the same
 * value. Nothing is validated, and fields the payload leaves unset stay null.
 */
package com.lansalix.ad.bean.response;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field makes previously serialized instances fail to deserialize with
 * InvalidClassException.
 */
public class AdTextBean implements Serializable {
    public String buttonText;
    /**
     * confirmContent, confirmHeader and confirmTitle form one group, and readyContent, readyHeader
     * and readyTitle a parallel one.
     */
    public String confirmContent;
    public String confirmHeader;
    public String confirmTitle;
    public String exitText;
    public String failed;
    public String noShortVoice;
    public String noVoice;
    public String readText;
    public String reading;
    public String readyContent;
    public String readyHeader;
    public String readyTitle;
    /**
     * success, failed, verify and waiting are independent strings; nothing here ties them to a
     * state or chooses between them.
     */
    public String success;
    public String verify;
    public String voiceRepeat;
    public String waiting;

    /**
     * Fields and accessors follow the same alphabetical order, with all getters before all
     * setters; each getter returns the stored reference as is, so callers see null for any text
     * the payload did not set.
     */
    public String getButtonText() {
        return this.buttonText;
    }

    public String getConfirmContent() {
        return this.confirmContent;
    }

    public String getConfirmHeader() {
        return this.confirmHeader;
    }

    public String getConfirmTitle() {
        return this.confirmTitle;
    }

    public String getExitText() {
        return this.exitText;
    }

    public String getFailed() {
        return this.failed;
    }

    public String getNoShortVoice() {
        return this.noShortVoice;
    }

    public String getNoVoice() {
        return this.noVoice;
    }

    public String getReadText() {
        return this.readText;
    }

    public String getReading() {
        return this.reading;
    }

    public String getReadyContent() {
        return this.readyContent;
    }

    public String getReadyHeader() {
        return this.readyHeader;
    }

    public String getReadyTitle() {
        return this.readyTitle;
    }

    public String getSuccess() {
        return this.success;
    }

    public String getVerify() {
        return this.verify;
    }

    public String getVoiceRepeat() {
        return this.voiceRepeat;
    }

    public String getWaiting() {
        return this.waiting;
    }

    /**
     * Setters accept null or any string without checks, overwriting whatever deserialization
     * wrote.
     */
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setConfirmContent(String confirmContent) {
        this.confirmContent = confirmContent;
    }

    public void setConfirmHeader(String confirmHeader) {
        this.confirmHeader = confirmHeader;
    }

    public void setConfirmTitle(String confirmTitle) {
        this.confirmTitle = confirmTitle;
    }

    public void setExitText(String exitText) {
        this.exitText = exitText;
    }

    public void setFailed(String failed) {
        this.failed = failed;
    }

    public void setNoShortVoice(String noShortVoice) {
        this.noShortVoice = noShortVoice;
    }

    public void setNoVoice(String noVoice) {
        this.noVoice = noVoice;
    }

    public void setReadText(String readText) {
        this.readText = readText;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public void setReadyContent(String readyContent) {
        this.readyContent = readyContent;
    }

    public void setReadyHeader(String readyHeader) {
        this.readyHeader = readyHeader;
    }

    public void setReadyTitle(String readyTitle) {
        this.readyTitle = readyTitle;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public void setVoiceRepeat(String voiceRepeat) {
        this.voiceRepeat = voiceRepeat;
    }

    public void setWaiting(String waiting) {
        this.waiting = waiting;
    }
}
