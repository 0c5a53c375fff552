// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.AppInstallReporter; not published): the
// app-info page's name for InstallTracker's download and install reports.
package com.lansalix.ad.replacelib.ofs;

import com.lansalix.ad.bean.AdInstallBean;
import com.lansalix.ad.bean.request.AppDownloadSuccessInfo;

public final class AppInstallReporter {
    public static void reportInstall(AdInstallBean bean) {
        InstallTracker.onInstalled(bean);
    }

    public static void reportDownloadSuccess(AppDownloadSuccessInfo info) {
        InstallTracker.reportInstallSuccess(info);
    }
}
