/*
 * Stand-in for the GDT / 优量汇 SDK splash ad com.qq.e.ads.splash.SplashAD (not served on Maven Central).
 * fetchAndShowIn plays the splash protocol on the main thread, without network: loaded, presented (a plain view
 * saying 广告 in the container), exposed, and dismissed when its showing time is over.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** How long a fetched splash ad stays valid, as the SDK reports it in onADLoaded. */
    private static final long VALID_MILLIS = 30 * 60 * 1000L;
    /** Error code the SDK reports when it has no container to show in. */
    private static final int ERROR_NO_CONTAINER = 4001;
    /** How long the SDK shows a splash ad before it dismisses it. */
    private static final long SHOW_MILLIS = 5000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public String getPosId() {
        return posId;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (container == null) {
                    listener.onNoAD(new AdError(ERROR_NO_CONTAINER, "container is null"));
                    return;
                }
                listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MILLIS);
                final TextView adView = new TextView(context);
                adView.setText("广告");
                adView.setGravity(Gravity.CENTER);
                adView.setBackgroundColor(Color.rgb(255, 224, 178));
                adView.setMinHeight(context.getResources().getDisplayMetrics().heightPixels * 4 / 5);
                container.addView(adView);
                listener.onADPresent();
                listener.onADExposure();
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(adView);
                        listener.onADDismissed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
