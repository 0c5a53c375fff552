/*
 * Stand-in for the GroMore SDK banner com.bytedance.msdk.api.v2.ad.banner.GMBannerAd (not served on Maven
 * Central). Loads at once on the main thread without network; the banner is an empty view, and the banner
 * listener hears onAdShow once that view is on screen.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd {
    /** Error code GroMore reports for a request it cannot serve (here: no activity or no ad unit id). */
    private static final int ERROR_BAD_REQUEST = 40000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;
    private FrameLayout bannerView;
    private GMBannerAdListener listener;
    private boolean destroyed;

    public GMBannerAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(final GMAdSlotBanner adSlot, final GMBannerAdLoadCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || callback == null) {
                    return;
                }
                if (activity == null || TextUtils.isEmpty(adUnitId)) {
                    callback.onAdFailedToLoad(new AdError(ERROR_BAD_REQUEST,
                            activity == null ? "activity is null" : "ad unit id is empty"));
                    return;
                }
                bannerView = new FrameLayout(activity);
                bannerView.setMinimumWidth(adSlot.getWidth());
                bannerView.setMinimumHeight(adSlot.getHeight());
                callback.onAdLoaded();
            }
        });
    }

    /** The loaded banner, or null before a successful load or after destroy. */
    public View getBannerView() {
        return destroyed ? null : bannerView;
    }

    public void setAdBannerListener(final GMBannerAdListener bannerListener) {
        this.listener = bannerListener;
        final View view = bannerView;
        if (bannerListener == null || view == null) {
            return;
        }
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener == bannerListener) {
                    bannerListener.onAdShow();
                }
            }
        };
        if (view.isAttachedToWindow()) {
            main.post(show);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                main.post(show);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
