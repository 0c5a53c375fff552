/*
 * Static entry points for the SDK. setDebugMode writes DebugConfig directly, and the other methods
 * pass their arguments unchanged to SpeechVoice.Companion, so callers never touch the companion
 * object themselves.
 */
package com.lansalix.ad.entrance;

import android.app.Activity;
import android.app.Application;

import com.lansalix.ad.replacelib.ofs.DebugConfig;

public class JSpeechVoice {

    /**
     * Assigns a shared static flag, so the setting reaches everything that reads
     * DebugConfig.debugMode in the process; a null argument is stored as is.
     */
    public static void setDebugMode(Boolean debugMode) {
        DebugConfig.debugMode = debugMode;
    }

    public static void init(Application application, int platformId, String appVersion) {
        SpeechVoice.Companion.init(application, platformId, appVersion);
    }

    public static void refreshOaid(String oaid) {
        SpeechVoice.Companion.refreshOaid(oaid);
    }

    public static void setVoicePlatform(int platform) {
        SpeechVoice.Companion.setVoicePlatform(platform);
    }

    /**
     * appId arrives here as a String, unlike the int appId in the request beans, and is passed on
     * without conversion.
     */
    public static void loadRewardVoiceAd(
            Activity activity,
            String mediaUserId,
            String appId,
            int age,
            int sex, IVoiceResultListener voiceResultListener) {
        SpeechVoice.Companion.loadRewardVoiceAd(
                activity,
                mediaUserId,
                appId,
                age,
                sex,
                voiceResultListener);

    }

    /**
     * Delegates to the six-argument overload with a null listener.
     */
    public static void loadRewardVoiceAd(
            Activity activity,
            String mediaUserId,
            String appId,
            int age,
            int sex) {
        loadRewardVoiceAd(
                activity,
                mediaUserId,
                appId,
                age,
                sex,
                null);
    }

    /**
     * Takes the same identity arguments as loadRewardVoiceAd, but reports results to an
     * IVoiceCheckStatusListener instead.
     */
    public static void checkAdSpeechStatus(
            Activity activity,
            String mediaUserId,
            String appId,
            int age,
            int sex, IVoiceCheckStatusListener iVoiceCheckStatusListener) {
        SpeechVoice.Companion.checkAdSpeechStatus(
                activity,
                mediaUserId,
                appId,
                age,
                sex,
                iVoiceCheckStatusListener);
    }
}
