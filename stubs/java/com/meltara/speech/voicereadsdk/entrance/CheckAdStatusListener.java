// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.entrance.CheckAdStatusListener (ad availability check).
package com.meltara.speech.voicereadsdk.entrance;

public interface CheckAdStatusListener {
    void onVerifySuccess();

    void onError(int code);
}
