/*
 * Stand-in for the GroMore SDK rewarded video com.bytedance.msdk.api.v2.ad.reward.GMRewardAd (not served on Maven
 * Central). Plays the protocol at once on the main thread without network: loadAd loads and caches (the ad is
 * then ready); showRewardAd shows, completes, verifies the reward and closes, after which the ad is used up.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    /** Error code GroMore reports for a request it cannot serve (here: no activity or no ad unit id). */
    private static final int ERROR_BAD_REQUEST = 40000;
    /** Error code GroMore reports when show is called without a ready ad. */
    private static final int ERROR_NOT_READY = 40043;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;
    private GMRewardedAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(final GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || callback == null) {
                    return;
                }
                if (activity == null || TextUtils.isEmpty(adUnitId) || adSlot == null) {
                    callback.onRewardVideoLoadFail(new AdError(ERROR_BAD_REQUEST,
                            activity == null ? "activity is null" : "ad unit id or slot is empty"));
                    return;
                }
                callback.onRewardVideoAdLoad();
                ready = true;
                callback.onRewardVideoCached();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /** Releases the ad: it is no longer ready, and neither its load callback nor its listener hears more. */
    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
    }

    public void showRewardAd(Activity showActivity) {
        final boolean wasReady = ready;
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                GMRewardedAdListener l = listener;
                if (l == null) {
                    return;
                }
                if (!wasReady) {
                    l.onRewardedAdShowFail(new AdError(ERROR_NOT_READY, "ad is not ready"));
                    return;
                }
                l.onRewardedAdShow();
                l.onVideoComplete();
                l.onRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }
                });
                l.onRewardedAdClosed();
            }
        });
    }
}
