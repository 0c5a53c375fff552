/*
 * Stand-in for the GDT / 优量汇 SDK splash ad com.qq.e.ads.splash.SplashAD (not served on Maven Central).
 * fetchAndShowIn plays the splash protocol at once on the main thread, without network: loaded, presented (an
 * empty view in the container), exposed, then dismissed.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** How long a fetched splash ad stays valid, as the SDK reports it in onADLoaded. */
    private static final long VALID_MILLIS = 30 * 60 * 1000L;
    /** Error code the SDK reports when it has no container to show in. */
    private static final int ERROR_NO_CONTAINER = 4001;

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
                View adView = new FrameLayout(context);
                container.addView(adView);
                listener.onADPresent();
                listener.onADExposure();
                container.removeView(adView);
                listener.onADDismissed();
            }
        });
    }
}
