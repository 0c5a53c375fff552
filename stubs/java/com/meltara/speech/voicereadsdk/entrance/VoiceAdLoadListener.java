// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener (ad load result).
package com.meltara.speech.voicereadsdk.entrance;

public interface VoiceAdLoadListener {
    void onAdLoadSuccess(int borderHeight, int bgHeight, int waveHeight, int sizeType);

    void onAdLoadError(int errorCode, String errorMsg);
}
