/*
 * Stand-in for the Pangle ad SDK interface com.bytedance.sdk.openadsdk.TTAdManager (not served on Maven Central).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    String getSDKVersion();
}
