// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.ApiConstants; not published): the paths
// of the SDK's server, relative to its host (AppUtils.baseUrl: the backend stand-in when fksj.api.baseUrl is set).
package com.lansalix.ad.replacelib.ofs;

public final class ApiConstants {
    public static final String REPORT_URL = "voice-sdk/report";
    public static final String MORE_AD_URL = "voice-sdk/more-ad";
    public static final String INSTALL_URL = "voice-sdk/install-report";

    /** Event reports of the pages. */
    public static final ReportService reportService = new ReportService();

    public static final class ReportService {
        public void report(String json) {
            AppUtils.send(REPORT_URL, json, new EmptyCallback());
        }
    }
}
