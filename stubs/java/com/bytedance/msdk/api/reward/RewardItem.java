/*
 * Stand-in for the GroMore SDK interface com.bytedance.msdk.api.reward.RewardItem (not served on Maven Central).
 */
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();
}
