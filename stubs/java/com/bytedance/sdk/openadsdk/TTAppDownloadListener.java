/*
 * Stand-in for the Pangle ad SDK interface com.bytedance.sdk.openadsdk.TTAppDownloadListener (not served on
 * Maven Central). The stand-in ads carry no app download, so they never report download progress.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
