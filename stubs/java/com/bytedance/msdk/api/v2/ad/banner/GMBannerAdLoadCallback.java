/*
 * Stand-in for the GroMore SDK interface com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback (not served
 * on Maven Central).
 */
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdLoadCallback {
    void onAdFailedToLoad(AdError error);

    void onAdLoaded();
}
