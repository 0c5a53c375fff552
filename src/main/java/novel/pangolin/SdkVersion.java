/*
 * Reports the version string of whichever ad SDK PhoenixSwitch selects: TTVfSdk's manager when the
 * switch is on, TTAdSdk's otherwise. PangolinDocker sends the result as the pangolin_version
 * header.
 */
package novel.pangolin;

import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;
import com.bytedance.novel.proguard.PhoenixSwitch;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * sdk版本管理类
 *
 */
public final class SdkVersion {
    public static final SdkVersion INSTANCE;

    public final String getSdkVersion() {
        String sdkVersion;
        if (PhoenixSwitch.isEnabled()) {
            //凤凰sdk版本
            TTVfManager vfManager = TTVfSdk.getVfManager();
            sdkVersion = vfManager.getSDKVersion();
        } else {
            TTAdManager adManager = TTAdSdk.getAdManager();
            sdkVersion = adManager.getSDKVersion();
        }

        return sdkVersion;
    }

    private SdkVersion() {
    }

    static {
        // Single shared instance; the private constructor keeps other code from creating more.
        INSTANCE = new SdkVersion();
    }
}
