/*
 * Stand-in for the Pangle ad SDK entry point com.bytedance.sdk.openadsdk.TTAdSdk (not served on Maven Central).
 * Init always succeeds (reported on the main thread); the manager creates StandInAdNative loaders that serve
 * empty ads at once, without any network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {
    /** Version reported by getSDKVersion: marks the stand-in in headers and logs. */
    public static final String SDK_VERSION = "0.0.0-standin";

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new StandInAdNative(context);
        }

        @Override
        public String getSDKVersion() {
            return SDK_VERSION;
        }
    };

    private static volatile TTAdConfig config;

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static void init(Context context, TTAdConfig adConfig) {
        init(context, adConfig, null);
    }

    /** Fails (code 4000) only without an app id, as the SDK does; otherwise reports success. */
    public static void init(Context context, final TTAdConfig adConfig, final InitCallback callback) {
        final boolean valid = adConfig != null && !TextUtils.isEmpty(adConfig.getAppId());
        if (valid) {
            config = adConfig;
        }
        if (callback != null) {
            StandInAdNative.post(new Runnable() {
                @Override
                public void run() {
                    if (valid) {
                        callback.success();
                    } else {
                        callback.fail(4000, "appId is empty");
                    }
                }
            });
        }
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
