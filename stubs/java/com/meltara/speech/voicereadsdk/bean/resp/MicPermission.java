// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.resp.MicPermission (texts of the microphone dialog).
package com.meltara.speech.voicereadsdk.bean.resp;

import java.io.Serializable;

public class MicPermission implements Serializable {
    private final String title;
    private final String tip;
    private final String btn;
    private final String cancelBtn;

    public MicPermission(String title, String tip, String btn, String cancelBtn) {
        this.title = title;
        this.tip = tip;
        this.btn = btn;
        this.cancelBtn = cancelBtn;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getBtn() {
        return btn;
    }

    public String getCancelBtn() {
        return cancelBtn;
    }
}
