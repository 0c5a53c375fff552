/*
 * Stand-in for the GroMore SDK entry point com.bytedance.msdk.api.v2.GMMediationAdSdk (not served on Maven
 * Central). Initialisation succeeds whenever an app id is given; the ad stand-ins need no network.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class GMMediationAdSdk {
    private static volatile GMAdConfig config;

    private GMMediationAdSdk() {
    }

    public static void initialize(Context context, GMAdConfig adConfig) {
        if (adConfig == null || TextUtils.isEmpty(adConfig.getAppId())) {
            Log.e("GMMediationAdSdk", "initialize: app id is empty");
            return;
        }
        config = adConfig;
    }

    public static boolean isSdkInitSuccess() {
        return config != null;
    }
}
