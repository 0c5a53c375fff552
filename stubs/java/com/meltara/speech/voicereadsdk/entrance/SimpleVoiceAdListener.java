// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.entrance.SimpleVoiceAdListener: the adapter form of the
// ad-show listener; a caller overrides the events it handles, the others are ignored.
package com.meltara.speech.voicereadsdk.entrance;

public abstract class SimpleVoiceAdListener {
    /** The ad page was opened and the ad shown. */
    public void onAdShow() {
        SpeechVoiceSdk.log("onAdShow");
    }

    /** The user went on from the ad to the advertiser's page. */
    public void onAdSuccess(String voiceId) {
        SpeechVoiceSdk.log("onAdSuccess " + voiceId);
    }

    /** The voice task of ad adId was completed: the reward is due. */
    public void onVoiceComplete(String adId) {
        SpeechVoiceSdk.log("onVoiceComplete " + adId);
    }

    public void onAdError(int errorCode) {
        SpeechVoiceSdk.log("onAdError " + errorCode);
    }

    public void onAdClose() {
        SpeechVoiceSdk.log("onAdClose");
    }
}
