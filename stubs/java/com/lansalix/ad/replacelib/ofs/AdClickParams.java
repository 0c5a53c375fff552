// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.AdClickParams; not published): what a
// download click hands to AdRouter. The pages fill it under the field names of two SDK versions (type/clickType/status,
// source/sourcePage, appName/fileName, appPackageName/packageName); AdRouter reads either.
package com.lansalix.ad.replacelib.ofs;

import java.io.Serializable;

public class AdClickParams implements Serializable {
    public int type;
    public int clickType;
    public int status;
    public int source;
    public int sourcePage;
    public String appName;
    public String fileName;
    public String appPackageName;
    public String packageName;
    public String downloadUrl;
    public String iconUrl;
    public int logId;
    public int titleId;
    public int sloganId;
    public int pageId;
    public int adId;

    String name() {
        return appName != null ? appName : fileName;
    }

    String pkg() {
        return appPackageName != null ? appPackageName : packageName;
    }
}
