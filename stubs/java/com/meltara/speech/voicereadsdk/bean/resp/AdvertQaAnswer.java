// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.resp.AdvertQaAnswer (one answer of the ad quiz).
package com.meltara.speech.voicereadsdk.bean.resp;

import java.io.Serializable;
import java.util.List;

public class AdvertQaAnswer implements Serializable {
    private String answer;
    private boolean right;

    public String getAnswer() {
        return answer;
    }

    public boolean isRight() {
        return right;
    }

}
