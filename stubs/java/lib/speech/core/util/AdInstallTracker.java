// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): tracks the download and install of
// the advertised app. The stand-in has no app file to fetch: a download completes at once, and install hands the
// package name to the system's market intent.
package lib.speech.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdInstallTracker {
    public interface InstallListener {
        void onProgress(int progress);

        void onDownloaded();

        void onInstalled(String apkPath);
    }

    private static final Map<String, AdInstallTracker> TRACKERS = new HashMap<>();

    public final Context context;
    public final String adId;
    public final String logId;
    public final String packageName;
    private final List<InstallListener> listeners = new ArrayList<>();
    private boolean downloaded;
    private boolean retryMode;

    private AdInstallTracker(Context context, String adId, String logId, String packageName) {
        this.context = context.getApplicationContext();
        this.adId = adId;
        this.logId = logId;
        this.packageName = packageName;
    }

    public static synchronized AdInstallTracker obtain(Context context, String adId, String logId, String packageName) {
        AdInstallTracker t = TRACKERS.get(adId);
        if (t == null) {
            t = new AdInstallTracker(context, adId, logId, packageName);
            TRACKERS.put(adId, t);
        }
        return t;
    }

    public void addListener(InstallListener l) {
        listeners.add(l);
    }

    public void removeListener(InstallListener l) {
        listeners.remove(l);
    }

    public void setRetryMode(boolean retryMode) {
        this.retryMode = retryMode;
    }

    public boolean isRetryMode() {
        return retryMode;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void download(SingleAdDetailResult ad, boolean fromUser) {
        for (InstallListener l : new ArrayList<>(listeners)) l.onProgress(100);
        downloaded = true;
        for (InstallListener l : new ArrayList<>(listeners)) l.onDownloaded();
    }

    public void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) context.startActivity(intent);
        for (InstallListener l : new ArrayList<>(listeners)) l.onInstalled(packageName);
    }
}
