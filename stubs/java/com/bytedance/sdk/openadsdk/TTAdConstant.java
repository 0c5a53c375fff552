/*
 * Stand-in for the Pangle ad SDK constants com.bytedance.sdk.openadsdk.TTAdConstant (not served on Maven Central).
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
}
