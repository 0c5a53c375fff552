/*
 * Stand-in for the "Phoenix" Pangle ad SDK interface com.bykv.vk.openvk.TTVfManager (not served on Maven Central).
 */
package com.bykv.vk.openvk;

public interface TTVfManager {
    String getSDKVersion();
}
