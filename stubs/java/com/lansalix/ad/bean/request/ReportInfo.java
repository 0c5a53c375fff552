// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.request.ReportInfo; not published): one event
// report of the SDK's pages.
package com.lansalix.ad.bean.request;

public class ReportInfo {
    public final String trackId;
    public final String event;
    public final String platform;
    public final String sdkVersion;
    public final String adId;
    public final String sloganId;
    public final String time;
    public final String privateParams;

    public ReportInfo(String trackId, String event, String platform, String sdkVersion, String adId, String sloganId,
                      String time, String privateParams) {
        this.trackId = trackId;
        this.event = event;
        this.platform = platform;
        this.sdkVersion = sdkVersion;
        this.adId = adId;
        this.sloganId = sloganId;
        this.time = time;
        this.privateParams = privateParams;
    }
}
