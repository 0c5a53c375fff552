// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.DownloadHelper; not published): starts
// APK downloads in Speech_MyDownloadService (again from the notification by file name) and installs downloaded APKs.
package com.lansalix.ad.replacelib.ofs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lansalix.ad.entrance.SpeechVoice;
import com.lansalix.ad.utils.download.Speech_MyDownloadService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DownloadHelper {
    public static final DownloadHelper instance = new DownloadHelper();

    private final Map<String, DownloadFileInfo> started = new HashMap<>();

    public void start(Context context, DownloadFileInfo info, int logId) {
        started.put(info.name, info);
        Intent intent = new Intent(context, Speech_MyDownloadService.class);
        intent.setAction("ACTION_START");
        intent.putExtra("ywSDKFileInfo", info);
        intent.putExtra("logId", logId);
        context.startService(intent);
    }

    /** Starts again the download of a file started before (a tap on its notification). */
    public void download(Context context, String fileName, int logId) {
        DownloadFileInfo info = started.get(fileName);
        if (info != null) start(context, info, logId);
    }

    static String apkPath(String name) {
        return SpeechVoice.getDownloadPath() + File.separator + name + ".apk";
    }

    static void install(Context context, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath(name))), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            AppUtils.logE("install failed: " + e);
        }
    }

    /** Installs the APK of the app when it has been downloaded; false when there is none yet. */
    public static boolean checkAndDownload(Activity activity, String appName) {
        if (!new File(apkPath(appName)).exists()) return false;
        install(activity, appName);
        return true;
    }

    public static void onDownloadCompleted(Context context, String fileName, int type) {
        AppUtils.log("downloaded " + fileName + " (type " + type + ")");
        install(context, fileName);
    }
}
