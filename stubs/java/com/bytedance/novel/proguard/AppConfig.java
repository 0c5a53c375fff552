// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the host app's settings the SDK sends with its requests.
package com.bytedance.novel.proguard;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    private final String appName;
    private final String channel;
    private final String appVersionName;
    private final int versionCode;
    private final String hostAid;
    private final String siteAid;
    private final boolean preloadEnabled;
    private final boolean initInnerApplog;
    private final String siteId;
    private final String preAdCodeId;
    private final String midAdCodeId;
    private final String endAdCodeId;
    private final String excitingAdCodeId;
    private final String interstitialCodeId;
    private final String bannerAdCodeId;
    private final String novelVersion;
    private final String jsonFileName;

    public AppConfig(String appName, String channel, String appVersionName, int versionCode, String hostAid,
                     String siteAid, boolean preloadEnabled, boolean initInnerApplog, String siteId,
                     String preAdCodeId, String midAdCodeId, String endAdCodeId, String excitingAdCodeId,
                     String interstitialCodeId, String bannerAdCodeId, String novelVersion, String jsonFileName) {
        this.appName = appName;
        this.channel = channel;
        this.appVersionName = appVersionName;
        this.versionCode = versionCode;
        this.hostAid = hostAid;
        this.siteAid = siteAid;
        this.preloadEnabled = preloadEnabled;
        this.initInnerApplog = initInnerApplog;
        this.siteId = siteId;
        this.preAdCodeId = preAdCodeId;
        this.midAdCodeId = midAdCodeId;
        this.endAdCodeId = endAdCodeId;
        this.excitingAdCodeId = excitingAdCodeId;
        this.interstitialCodeId = interstitialCodeId;
        this.bannerAdCodeId = bannerAdCodeId;
        this.novelVersion = novelVersion;
        this.jsonFileName = jsonFileName;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getHostAid() {
        return hostAid;
    }

    public boolean getPreloadEnabled() {
        return preloadEnabled;
    }

    public boolean getInitInnerApplog() {
        return initInnerApplog;
    }

    public String getNovelVersion() {
        return novelVersion;
    }

    /** The settings as the JSON the SDK puts in its requests. */
    public JSONObject getInfo() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("app_name", appName);
        o.put("channel", channel);
        o.put("version_name", appVersionName);
        o.put("version_code", versionCode);
        o.put("aid", hostAid);
        o.put("site_aid", siteAid);
        o.put("site_id", siteId);
        o.put("novel_version", novelVersion);
        o.put("config_file", jsonFileName);
        o.put("ad_codes", new JSONObject()
                .put("pre", preAdCodeId).put("mid", midAdCodeId).put("end", endAdCodeId)
                .put("exciting", excitingAdCodeId).put("interstitial", interstitialCodeId)
                .put("banner", bannerAdCodeId));
        return o;
    }
}
