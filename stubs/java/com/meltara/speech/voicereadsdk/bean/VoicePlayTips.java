// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.VoicePlayTips (tip text and its bold part).
package com.meltara.speech.voicereadsdk.bean;

import java.io.Serializable;

public class VoicePlayTips implements Serializable {
    private String tips;
    private String tipsBold;

    public VoicePlayTips(String tips, String tipsBold) {
        this.tips = tips;
        this.tipsBold = tipsBold;
    }

    public String getTips() {
        return tips;
    }

    public String getTipsBold() {
        return tipsBold;
    }
}
