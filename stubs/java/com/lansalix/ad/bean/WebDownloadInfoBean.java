// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.WebDownloadInfoBean; not published): the download
// state handed to the landing web page's download_result().
package com.lansalix.ad.bean;

public class WebDownloadInfoBean {
    private final String fileName;
    private final String appPackageName;
    private final String progress;
    private final boolean finished;

    public WebDownloadInfoBean(String fileName, String appPackageName, String progress, boolean finished) {
        this.fileName = fileName;
        this.appPackageName = appPackageName;
        this.progress = progress;
        this.finished = finished;
    }

    public String getAppPackageName() {
        return appPackageName;
    }
}
