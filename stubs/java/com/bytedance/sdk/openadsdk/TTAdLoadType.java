/*
 * Stand-in for the Pangle ad SDK enum com.bytedance.sdk.openadsdk.TTAdLoadType (not served on Maven Central):
 * whether a request preloads (caches) an ad or loads it for immediate use.
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
