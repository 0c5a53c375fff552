// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.resp.ClickPageExitAlter (texts of the red-packet exit dialog).
package com.meltara.speech.voicereadsdk.bean.resp;

import java.io.Serializable;
import java.util.List;

public class ClickPageExitAlter implements Serializable {
    private String title;
    private String message;
    private String tip;
    private String button;
    private String giveTip;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTip() {
        return tip;
    }

    public String getButton() {
        return button;
    }

    public String getGiveTip() {
        return giveTip;
    }

}
