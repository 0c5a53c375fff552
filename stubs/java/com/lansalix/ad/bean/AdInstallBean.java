// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.AdInstallBean; not published): an install event
// of an ad's app (InstallTracker).
package com.lansalix.ad.bean;

public class AdInstallBean {
    public final int logId;
    public final String appPackageName;

    public AdInstallBean(int logId, String appPackageName) {
        this.logId = logId;
        this.appPackageName = appPackageName;
    }
}
