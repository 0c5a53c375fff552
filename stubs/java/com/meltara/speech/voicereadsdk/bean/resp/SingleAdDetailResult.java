// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult (one voice ad as served by
// the SDK's ad server; filled by Gson from the stand-in server's JSON).
package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.ReadingPageExit;
import com.meltara.speech.voicereadsdk.bean.VoicePlayTips;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleAdDetailResult implements Serializable {
    public String adId = "";
    public String logId = "";
    public String adName = "";
    public String adNameSuffix = "";
    public String adContent = "";
    public String iconUrl = "";
    public String packageName = "";
    public String downloadUrl = "";
    public String audio = "";
    public int showClose;
    public int delaySecondClose;
    public int playFirstShowClose;
    public int playFirstShowCloseTime;
    public boolean packetSwitch;
    public List<String> packetImgList = new ArrayList<>();
    public VoicePlayTips voicePlayTips;
    public VoicePlayTips readingTips;
    public ReadingPageExit readingPageExit;
    public AdvertVoiceIntroduce advertVoiceIntroduce = new AdvertVoiceIntroduce();
    public AdvertQa advertQa;
    public LandingBackShow landingBackShow = new LandingBackShow();
    public ClickPageExitAlter clickPageExitAlter;
    public AdvertGoodsInfo advertGoodsInfo;
    public MicPermission micPermission;
    /** Reward text of this ad, e.g. "0.3元". */
    public String rewardText = "";

    public static class AdvertVoiceIntroduce implements Serializable {
        public String audio = "";
        public float duration;
        public boolean showTimeout;
        public List<IntroduceInfo> infoList = new ArrayList<>();
    }

    /** One line of the spoken introduction, shown from second timeLine on. */
    public static class IntroduceInfo implements Serializable {
        public String timeLine = "";
        public String text = "";
        public String img = "";
    }

    public static class AdvertQa implements Serializable {
        private String question;
        private String questionSubtitle;
        private String questionSubtitleHighlight;
        private String qaReadTip;
        private String qaAnswerTip;
        private List<AdvertQaAnswer> answerList = new ArrayList<>();
        private AdvertQaFailTip failTip;
        private AdvertQaQuitTip quitTip;

        public String getQuestion() {
            return question;
        }

        public String getQuestionSubtitle() {
            return questionSubtitle;
        }

        public String getQuestionSubtitleHighlight() {
            return questionSubtitleHighlight;
        }

        public String getQaReadTip() {
            return qaReadTip;
        }

        public String getQaAnswerTip() {
            return qaAnswerTip;
        }

        public List<AdvertQaAnswer> getAnswerList() {
            return answerList;
        }

        public AdvertQaFailTip getFailTip() {
            return failTip;
        }

        public AdvertQaQuitTip getQuitTip() {
            return quitTip;
        }
    }

    public static class LandingBackShow implements Serializable {
        public String downloadText = "立即下载";
        public String exitText = "放弃奖励";
    }
}
