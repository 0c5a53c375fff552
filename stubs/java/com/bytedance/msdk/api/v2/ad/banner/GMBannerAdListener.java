/*
 * Stand-in for the GroMore SDK interface com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener (not served on
 * Maven Central).
 */
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdListener {
    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();

    void onAdClicked();

    void onAdShow();

    void onAdShowFail(AdError error);
}
