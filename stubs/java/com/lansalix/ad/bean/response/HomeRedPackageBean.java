// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.response.HomeRedPackageBean; not published): one
// page of the more-ads list.
package com.lansalix.ad.bean.response;

import java.util.ArrayList;
import java.util.List;

public class HomeRedPackageBean extends BaseResponse<HomeRedPackageBean.Data> {
    public static class Data {
        public int total;
        public List<DataBean> list = new ArrayList<>();
    }

    public static class DataBean {
        public String adId;
        public String logId;
        public String adName;
        public String iconUrl;
        public String reward;
        public String landingUrl;
    }
}
