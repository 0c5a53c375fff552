// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.InstallTracker; not published): reports
// download, install-click and install events of an ad's app to the SDK's server.
package com.lansalix.ad.replacelib.ofs;

import com.google.gson.JsonObject;
import com.lansalix.ad.bean.AdInstallBean;
import com.lansalix.ad.bean.request.AppDownloadSuccessInfo;

public final class InstallTracker {
    private static void report(String event, Object bean) {
        JsonObject body = GsonUtils.gsonToBean(GsonUtils.toJson(bean), JsonObject.class);
        body.addProperty("event", event);
        AppUtils.send(ApiConstants.INSTALL_URL, body.toString(), new EmptyCallback());
    }

    public static void onInstalled(AdInstallBean bean) {
        report("download_finish", bean);
    }

    public static void onInstallClicked(AdInstallBean bean) {
        report("install_click", bean);
    }

    public static void reportInstallSuccess(AppDownloadSuccessInfo info) {
        report("install_success", info);
    }
}
