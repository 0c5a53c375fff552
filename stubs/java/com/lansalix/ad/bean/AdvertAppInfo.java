// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.AdvertAppInfo; not published): the ad app's facts
// shown on the app-info page, and how that page is shown.
package com.lansalix.ad.bean;

import java.io.Serializable;

public class AdvertAppInfo implements Serializable {
    public boolean hasAdvertAppInfo;
    public String adAppInfoShowType;
    public boolean showDownloadButtonStyle;
    public String privacyAgreement;
    public int delaySecondClose;
    public String downloadButtonText;
    public String appVersion;
    public String developer;
}
