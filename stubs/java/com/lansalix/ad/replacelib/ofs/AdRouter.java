// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.AdRouter; not published): carries out a
// download click: opens the app when it is installed, installs a downloaded APK, else starts its download.
package com.lansalix.ad.replacelib.ofs;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public final class AdRouter {
    public static void route(Activity activity, AdClickParams params, boolean fromWeb) {
        AppUtils.log("ad click " + params.name() + " from " + (fromWeb ? "web" : "page"));
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(String.valueOf(params.pkg()));
        if (launch != null) {
            activity.startActivity(launch);
        } else if (new File(DownloadHelper.apkPath(params.name())).exists()) {
            DownloadHelper.install(activity, params.name());
        } else {
            DownloadFileInfo info = new DownloadFileInfo();
            info.name = params.name();
            info.url = params.downloadUrl;
            info.iconUrl = params.iconUrl;
            info.type = params.type;
            DownloadHelper.instance.start(activity, info, params.logId);
        }
    }

    public static void startP(Activity activity, AdClickParams params, boolean fromWeb) {
        route(activity, params, fromWeb);
    }
}
