// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.request.AppInfo; not published): an installed app
// listed in EquipmentInfo.
package com.lansalix.ad.bean.request;

import java.io.Serializable;

public class AppInfo implements Serializable {
    public String appName;
    public String packageName;
}
