/*
 * Stand-in for the "Phoenix" build of the Pangle ad SDK entry point com.bykv.vk.openvk.TTVfSdk (not served on
 * Maven Central). Only the manager's version is used.
 */
package com.bykv.vk.openvk;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class TTVfSdk {
    private static final TTVfManager MANAGER = new TTVfManager() {
        @Override
        public String getSDKVersion() {
            return TTAdSdk.SDK_VERSION;
        }
    };

    private TTVfSdk() {
    }

    public static TTVfManager getVfManager() {
        return MANAGER;
    }
}
