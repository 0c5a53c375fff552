// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.AppPermission; not published): one permission of
// the ad's app, as the SDK's server lists it.
package com.lansalix.ad.bean;

import java.io.Serializable;

public class AppPermission implements Serializable {
    public String name;
    public String desc;
}
