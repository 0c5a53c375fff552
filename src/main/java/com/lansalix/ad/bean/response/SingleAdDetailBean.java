/*
 * Response payload describing one ad, extending BaseResponse parameterized with its own type;
 * fields are public, and unset ones keep the Java defaults of null, 0 or false.
 */
package com.lansalix.ad.bean.response;

import com.lansalix.ad.bean.AdvertAppInfo;
import com.lansalix.ad.bean.AdvertVoiceIntroduce;
import com.lansalix.ad.bean.AppPermission;

import java.util.List;

public class SingleAdDetailBean extends BaseResponse<SingleAdDetailBean> {
    public int audioSpeed;
    /**
     * A boxed Boolean, so it can be null when absent, and unboxing it into a boolean then throws
     * NullPointerException.
     */
    public Boolean goSpotVoice;
    public int mode;
    public int delaySecondClose;
    /**
     * A String here, while VoiceAdDetail declares downloadMethod as an int.
     */
    public String downloadMethod;
    public String packetTopImg;
    public HelpReadBean helpRead;
    public int packetImgType;
    public String packetImg;
    public List<String> packetImgList;
    public boolean showClose;
    public String audio;
    public String adContent;
    public String downloadUrl;
    public String adName;
    public MoreAdBean moreAd;
    public String adNameSuffix;
    public String iconUrl;
    public ReadTextBean readText;
    public List<AppPermission> appPermissionList;
    public AdvertVoiceIntroduce advertVoiceIntroduce;
    public String packageName;
    public AdTextBean text;
    public String logId;

    public String titleId;
    public String sloganId;
    public String pageId;
    public String adId;
    public String adTitle;
    public AdvertAppInfo advertAppInfo;
}
