/*
 * Stand-in for the Pangle ad SDK interface com.bytedance.sdk.openadsdk.TTAdDislike (not served on Maven
 * Central): only its callback type is used.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int index, String option, boolean enforce);

        void onCancel();
    }
}
