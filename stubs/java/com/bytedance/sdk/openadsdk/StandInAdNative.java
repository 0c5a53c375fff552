/*
 * Part of the Pangle (穿山甲) ad SDK stand-in (com.bytedance.sdk.openadsdk, not served on Maven Central): the
 * TTAdNative loader and the ad objects it hands out. Every ad plays its part of the SDK protocol at once, on the
 * main thread, without network: a splash ad loads, shows and is skipped; a video loads and caches, and on show
 * plays, completes, verifies its reward and closes; an express (banner/feed) ad renders an empty view and reports
 * its show once that view is on screen.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

final class StandInAdNative implements TTAdNative {
    private static final String TAG = "TTAdSdk-standin";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Error code the SDK reports for a request it cannot serve (here: no context or no code id). */
    private static final int ERROR_BAD_REQUEST = 40000;

    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Runs the action once the view is attached to a window (at once if it already is). */
    static void whenOnScreen(final View view, final Runnable action) {
        if (view.isAttachedToWindow()) {
            post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }

    /** Returns the reason the request cannot be served, or null when it can. */
    private String rejectReason(AdSlot adSlot) {
        if (context == null) {
            return "context is null";
        }
        if (adSlot == null || adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
            return "code id is empty";
        }
        return null;
    }

    @Override
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener) {
        final String reason = rejectReason(adSlot);
        post(new Runnable() {
            @Override
            public void run() {
                if (reason != null) {
                    listener.onError(ERROR_BAD_REQUEST, reason);
                } else {
                    // The splash view handed out is an empty FrameLayout with nothing to show,
                    // whereas the SDK fills its view with the fetched splash creative and its skip
                    // button.
                    listener.onSplashAdLoad(new SplashAd(context));
                }
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        final String reason = rejectReason(adSlot);
        post(new Runnable() {
            @Override
            public void run() {
                if (reason != null) {
                    listener.onError(ERROR_BAD_REQUEST, reason);
                    return;
                }
                FullScreenVideoAd ad = new FullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        final String reason = rejectReason(adSlot);
        post(new Runnable() {
            @Override
            public void run() {
                if (reason != null) {
                    listener.onError(ERROR_BAD_REQUEST, reason);
                    return;
                }
                RewardVideoAd ad = new RewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    private void loadExpress(final AdSlot adSlot, final NativeExpressAdListener listener) {
        final String reason = rejectReason(adSlot);
        post(new Runnable() {
            @Override
            public void run() {
                if (reason != null) {
                    listener.onError(ERROR_BAD_REQUEST, reason);
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < adSlot.getAdCount(); i++) {
                    // The list always holds exactly the slot's ad count, whereas the SDK may fill
                    // fewer ads than were asked for.
                    ads.add(new ExpressAd(context, adSlot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    static final class SplashAd implements TTSplashAd {
        private final View splashView;

        SplashAd(Context context) {
            this.splashView = new FrameLayout(context);
        }

        @Override
        public View getSplashView() {
            return splashView;
        }

        /** Shows the ad and lets the user skip it straight away. */
        @Override
        public void setSplashInteractionListener(final AdInteractionListener listener) {
            if (listener == null) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // onAdSkip comes right after onAdShow in the same post, whereas the SDK calls
                    // it only when the user taps skip and otherwise ends with onAdTimeOver after
                    // the countdown.
                    listener.onAdShow(splashView, 0);
                    listener.onAdSkip();
                }
            });
        }
    }

    static final class FullScreenVideoAd implements TTFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;
        private boolean shown;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        /** Each ad plays once; later calls are ignored, as the SDK does for an ad already shown. */
        @Override
        public void showFullScreenVideoAd(Activity activity) {
            if (shown) {
                Log.w(TAG, "full screen video already shown");
                return;
            }
            shown = true;
            // The activity argument is ignored and no player screen opens, whereas the SDK starts
            // its own full-screen video activity from it; the three callbacks arrive back to back
            // instead of over playback and the user's close.
            post(new Runnable() {
                @Override
                public void run() {
                    FullScreenVideoAdInteractionListener l = listener;
                    if (l == null) {
                        return;
                    }
                    l.onAdShow();
                    l.onVideoComplete();
                    l.onAdClose();
                }
            });
        }
    }

    static final class RewardVideoAd implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;
        private TTAppDownloadListener downloadListener;
        private boolean showDownloadBar = true;
        private boolean shown;

        @Override
        public void setShowDownLoadBar(boolean show) {
            this.showDownloadBar = show;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
            this.downloadListener = listener;
        }

        /** Plays once: show, complete, reward verified, close. Later calls are ignored. */
        @Override
        public void showRewardVideoAd(Activity activity) {
            if (shown) {
                Log.w(TAG, "reward video already shown");
                return;
            }
            shown = true;
            // The download bar setting and the download listener are only logged here; the SDK
            // shows the bar for app-download ads and reports download progress to that listener.
            Log.d(TAG, "reward video shown (download bar " + showDownloadBar + ", download listener "
                    + (downloadListener != null) + ")");
            post(new Runnable() {
                @Override
                public void run() {
                    RewardAdInteractionListener l = listener;
                    if (l == null) {
                        return;
                    }
                    l.onAdShow();
                    l.onVideoComplete();
                    // The reward always verifies with amount 0 and no name, whereas the SDK passes
                    // the reward amount and name set up for the ad's code id.
                    l.onRewardVerify(true, 0, null, 0, null);
                    l.onAdClose();
                }
            });
        }
    }

    static final class ExpressAd implements TTNativeExpressAd {
        private final FrameLayout adView;
        private final AdSlot adSlot;
        private ExpressAdInteractionListener listener;
        private TTAdDislike.DislikeInteractionCallback dislikeCallback;
        private boolean destroyed;

        ExpressAd(Context context, AdSlot adSlot) {
            this.adView = new FrameLayout(context);
            this.adSlot = adSlot;
        }

        @Override
        public View getExpressAdView() {
            return adView;
        }

        /** The listener hears onAdShow once the ad view is on screen. */
        @Override
        public void setExpressInteractionListener(final ExpressAdInteractionListener listener) {
            this.listener = listener;
            if (listener == null) {
                return;
            }
            whenOnScreen(adView, new Runnable() {
                @Override
                public void run() {
                    if (!destroyed && ExpressAd.this.listener == listener) {
                        listener.onAdShow(adView, 0);
                    }
                }
            });
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            // The dislike callback is stored but never called, whereas the SDK calls it when the
            // user picks a reason in its dislike dialog.
            this.dislikeCallback = callback;
        }

        /** Renders the empty template at the accepted express size (dp). */
        @Override
        public void render() {
            post(new Runnable() {
                @Override
                public void run() {
                    ExpressAdInteractionListener l = listener;
                    if (destroyed || l == null) {
                        return;
                    }
                    // The slot's accepted size comes back unchanged, so a height of 0, which the
                    // SDK treats as height adapting to the content, is reported as 0 here.
                    l.onRenderSuccess(adView, adSlot.getExpressViewAcceptedWidth(),
                            adSlot.getExpressViewAcceptedHeight());
                }
            });
        }

        @Override
        public void destroy() {
            destroyed = true;
            listener = null;
            dislikeCallback = null;
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
        }
    }
}
