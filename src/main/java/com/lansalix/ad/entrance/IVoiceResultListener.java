/*
 * Callbacks for a voice ad: media audio on and off, error, success and close.
 */
package com.lansalix.ad.entrance;

public interface IVoiceResultListener {

    void openMediaVoice();

    void closeMediaVoice();

    void voiceError(int errorCode, String msg);

    void voiceSuccess(int value);

    void voiceClose();
}
