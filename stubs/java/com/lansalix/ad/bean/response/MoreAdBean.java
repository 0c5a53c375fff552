// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.response.MoreAdBean; not published): the more-ads
// entry of an ad; read by the voice page only (out of the build), so no field is read here.
package com.lansalix.ad.bean.response;

import java.io.Serializable;

public class MoreAdBean implements Serializable {
}
