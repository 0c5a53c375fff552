/*
 * Stand-in for the GDT / 优量汇 SDK rewarded video com.qq.e.ads.rewardvideo.RewardVideoAD (not served on Maven
 * Central). Plays the SDK protocol at once on the main thread, without network: loadAD loads and caches; showAD
 * shows, exposes, completes, grants the reward (with a transId made from the position id) and closes.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RewardVideoAD {
    /** Error code the SDK reports for a show without a valid loaded ad. */
    private static final int ERROR_NOT_READY = 4014;
    private static final AtomicInteger REWARD_COUNTER = new AtomicInteger();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        main.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                shown = false;
                if (listener != null) {
                    listener.onADLoad();
                    listener.onVideoCached();
                }
            }
        });
    }

    public VideoAdValidity checkValidity() {
        if (!loaded) {
            return VideoAdValidity.NONE_CACHE;
        }
        return shown ? VideoAdValidity.SHOWED : VideoAdValidity.VALID;
    }

    public void showAD(Activity activity) {
        final VideoAdValidity validity = checkValidity();
        if (validity == VideoAdValidity.VALID) {
            shown = true;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (validity != VideoAdValidity.VALID) {
                    listener.onError(new AdError(ERROR_NOT_READY, "ad is " + validity));
                    return;
                }
                listener.onADShow();
                listener.onADExpose();
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", posId + "-" + context.getPackageName() + "-" + REWARD_COUNTER.incrementAndGet());
                listener.onReward(reward);
                listener.onADClose();
            }
        });
    }
}
