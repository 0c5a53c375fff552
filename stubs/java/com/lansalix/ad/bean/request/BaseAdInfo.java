// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.request.BaseAdInfo; not published): the ad a web
// page is opened for, with where it was opened from.
package com.lansalix.ad.bean.request;

import java.io.Serializable;

public class BaseAdInfo implements Serializable {
    public int logId;
    public int titleId;
    public int sloganId;
    public int pageId;
    public int adId;
    public String iconUrl;
    public int fromPage;
    public int delaySeconds;
    public int downloadFromDetail;
}
