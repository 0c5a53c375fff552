// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.ReadingPageExit (texts of the exit-retain dialog).
package com.meltara.speech.voicereadsdk.bean;

import java.io.Serializable;

public class ReadingPageExit implements Serializable {
    public String title;
    public String defaultReward;
    public String tip;
    public String content;
    public String button;
    public String cancelButton;
}
