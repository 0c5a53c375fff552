// Stand-in for the lansalix voice-ad SDK's entrance state (com.lansalix.ad.entrance.SpeechVoice; not published): the ad
// the flow is on, its reward text, the media app's result listener, the application and the APK download folder. The
// SDK is the one MyApplication initialises under its other name (SpeechVoiceSdk), so its application is that one.
package com.lansalix.ad.entrance;

import android.app.Application;
import android.os.Environment;

import com.lansalix.ad.bean.response.SingleAdDetailBean;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import java.io.File;

public final class SpeechVoice {
    public static final Companion Companion = new Companion();

    public static Application application = SpeechVoiceSdk.getApplication();
    public static SingleAdDetailBean mCurrentAdDetailBean;
    public static String mSpeechReward = "";
    public static IVoiceResultListener mVoiceResultListener;
    public static String downloadPath = downloadFolder();

    private static String downloadFolder() {
        File dir = application == null ? null : application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir.getAbsolutePath() : "";
    }

    public static Application getApplication() {
        return application;
    }

    public static SingleAdDetailBean getMCurrentAdDetailBean() {
        return mCurrentAdDetailBean;
    }

    public static String getMSpeechReward() {
        return mSpeechReward;
    }

    public static String getDownloadPath() {
        return downloadPath;
    }

    public static final class Companion {
        public Application getApplication() {
            return application;
        }
    }
}
