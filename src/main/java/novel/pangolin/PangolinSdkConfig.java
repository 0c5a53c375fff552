/*
 * AppConfig subclass that takes the host settings in PangolinDocker's order and forwards them in
 * the order AppConfig expects.
 */
package novel.pangolin;

import com.bytedance.novel.proguard.AppConfig;

/**
 * 穿山甲SDK配置
 *
 */
public final class PangolinSdkConfig extends AppConfig {

    public PangolinSdkConfig(String appId, String appName, String appVersionName,
                             int versionCode, String channel, boolean preloadEnabled,
                             boolean innerAppLogEnabled, String siteId, String preAdCodeId,
                             String midAdCodeId, String endAdCodeId,
                             String excitingAdCodeId, String interstitialCodeId,
                             String bannerAdCodeId, String novelVersion, String jsonFileName) {
        // appId moves to the fifth slot, behind appName, channel, appVersionName and versionCode,
        // and the sixth argument is always an empty string.
        super(appName, channel, appVersionName, versionCode, appId, "", preloadEnabled, innerAppLogEnabled, siteId, preAdCodeId, midAdCodeId, endAdCodeId, excitingAdCodeId, interstitialCodeId, bannerAdCodeId, novelVersion, jsonFileName);
    }
}
