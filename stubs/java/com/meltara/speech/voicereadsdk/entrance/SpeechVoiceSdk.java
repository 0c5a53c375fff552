// Stand-in for the voice-ad SDK's entrance com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk (not published).
// loadVoiceAd fetches an ad for the slot from the SDK's ad server stand-in (app.voice.sdk.api.ApiClient), showVoiceAd opens
// the SDK's landing page (SpeechVoicePlayFirstActivity, in the tree) and reports the page's events to the listener; the page
// going away closes the ad.
package com.meltara.speech.voicereadsdk.entrance;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePlayFirstActivity;

import app.voice.sdk.api.ApiClient;
import app.voice.sdk.http.ApiCallback;
import app.voice.sdk.http.HttpError;

public final class SpeechVoiceSdk {
    private static final SpeechVoiceSdk INSTANCE = new SpeechVoiceSdk();

    private Application application;
    private VoiceConfig voiceConfig;
    private SingleAdDetailResult loadedAd;
    private SimpleVoiceAdListener showListener;

    private SpeechVoiceSdk() {
    }

    public static void init(Application application, VoiceConfig config) {
        INSTANCE.application = application;
        INSTANCE.voiceConfig = config;
        log("init appId=" + config.getAppId());
    }

    public static SpeechVoiceSdk getAdManger() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return INSTANCE.application;
    }

    static void log(String msg) {
        Log.d("SpeechVoiceSdk", msg);
    }

    public VoiceConfig getVoiceConfig() {
        return voiceConfig;
    }

    /** The ad the last loadVoiceAd fetched (the one the landing pages show). */
    public SingleAdDetailResult getLoadedAd() {
        return loadedAd;
    }

    public void checkAdStatus(Activity activity, AdSlot adSlot, CheckAdStatusListener listener) {
        if (voiceConfig == null) {
            listener.onError(1000);
            return;
        }
        ApiClient.Holder.INSTANCE.service.checkAdStatus(adSlot.getResourceId()).enqueue(new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean available) {
                if (Boolean.TRUE.equals(available)) {
                    listener.onVerifySuccess();
                } else {
                    listener.onError(1002);
                }
            }

            @Override
            public void onError(HttpError error) {
                listener.onError(error.getCode());
            }
        });
    }

    public void loadVoiceAd(Activity activity, AdSlot adSlot, VoiceAdLoadListener listener) {
        if (voiceConfig == null) {
            listener.onAdLoadError(1000, "SpeechVoiceSdk not initialised");
            return;
        }
        ApiClient.Holder.INSTANCE.service.loadAd(adSlot.getResourceId(), adSlot.getMediaUserId())
                .enqueue(new ApiCallback<SingleAdDetailResult>() {
                    @Override
                    public void onSuccess(SingleAdDetailResult ad) {
                        if (ad == null) {
                            listener.onAdLoadError(1002, "no ad");
                            return;
                        }
                        loadedAd = ad;
                        listener.onAdLoadSuccess(0, 0, 0, 0);
                    }

                    @Override
                    public void onError(HttpError error) {
                        listener.onAdLoadError(error.getCode(), error.getMessage());
                    }
                });
    }

    public void showVoiceAd(Activity activity, SimpleVoiceAdListener listener) {
        if (loadedAd == null) {
            listener.onAdError(1003);
            return;
        }
        showListener = listener;
        lib.speech.core.data.VoiceDataHolder.getInstance().adDetail = loadedAd;
        application.registerActivityLifecycleCallbacks(new PageCloseWatch());
        activity.startActivity(new Intent(activity, SpeechVoicePlayFirstActivity.class));
    }

    /** The shown landing page going away closes the ad (once; pages with an ActivityModule may have closed it first). */
    private final class PageCloseWatch implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityDestroyed(Activity page) {
            if (!(page instanceof SpeechVoicePlayFirstActivity)) return;
            application.unregisterActivityLifecycleCallbacks(this);
            notifyAdClose();
        }

        @Override
        public void onActivityCreated(Activity page, android.os.Bundle state) {
            log("page created: " + page.getClass().getSimpleName());
        }

        @Override
        public void onActivityStarted(Activity page) {
            log("page started: " + page.getClass().getSimpleName());
        }

        @Override
        public void onActivityResumed(Activity page) {
            log("page resumed: " + page.getClass().getSimpleName());
        }

        @Override
        public void onActivityPaused(Activity page) {
            log("page paused: " + page.getClass().getSimpleName());
        }

        @Override
        public void onActivityStopped(Activity page) {
            log("page stopped: " + page.getClass().getSimpleName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity page, android.os.Bundle state) {
            log("page state saved: " + page.getClass().getSimpleName());
        }
    }

    // ---- events reported by the landing pages ----

    public void notifyAdShow() {
        if (showListener != null) showListener.onAdShow();
    }

    public void notifyVoiceComplete(String adId) {
        if (showListener != null) showListener.onVoiceComplete(adId);
    }

    public void notifyAdSuccess(String adId) {
        if (showListener != null) showListener.onAdSuccess(adId);
    }

    public void notifyAdError(int code) {
        if (showListener != null) showListener.onAdError(code);
    }

    public void notifyAdClose() {
        SimpleVoiceAdListener listener = showListener;
        showListener = null;
        if (listener != null) listener.onAdClose();
    }
}
