// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.resp.OverPageResult (end-of-page offer: button text and style).
package com.meltara.speech.voicereadsdk.bean.resp;

import java.io.Serializable;
import java.util.List;

public class OverPageResult implements Serializable {
    private String buttonMsg;
    private int buttonType;

    public String getButtonMsg() {
        return buttonMsg;
    }

    public int getButtonType() {
        return buttonType;
    }

}
