// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo (installed-app report body).
package com.meltara.speech.voicereadsdk.bean.req;

public class BaseAppInfo {
    public String adId;
    public String logId;
    public String packageName;

    public BaseAppInfo(String adId, String logId, String packageName) {
        this.adId = adId;
        this.logId = logId;
        this.packageName = packageName;
    }
}
