/*
 * Stand-in for the GroMore SDK interface com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback (not served
 * on Maven Central).
 */
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

public interface GMRewardedAdLoadCallback {
    void onRewardVideoAdLoad();

    void onRewardVideoCached();

    void onRewardVideoLoadFail(AdError error);
}
