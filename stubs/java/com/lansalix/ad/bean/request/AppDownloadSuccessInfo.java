// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.request.AppDownloadSuccessInfo; not published):
// the install of an ad's app, reported with the ad's ids.
package com.lansalix.ad.bean.request;

public class AppDownloadSuccessInfo {
    public final int pageId;
    public final int adId;
    public final int logId;
    public final int titleId;
    public final int sloganId;
    public final String packageName;

    public AppDownloadSuccessInfo(int pageId, int adId, int logId, int titleId, int sloganId, String packageName) {
        this.pageId = pageId;
        this.adId = adId;
        this.logId = logId;
        this.titleId = titleId;
        this.sloganId = sloganId;
        this.packageName = packageName;
    }
}
