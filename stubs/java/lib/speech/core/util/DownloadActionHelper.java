// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): what the download button does in
// each state: download, then install, then open the installed app.
package lib.speech.core.util;

import android.app.Activity;
import android.content.Intent;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import java.util.Collections;

public class DownloadActionHelper {
    public static void handleDownloadClick(Activity activity, AdInstallTracker tracker, OverPageResult overPage,
                                           SingleAdDetailResult ad, boolean fromLanding, String event) {
        lib.speech.core.track.EventTracker.track(event, Collections.singletonMap("adId", ad.adId));
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(ad.packageName);
        if (launch != null) {
            activity.startActivity(launch);
        } else if (tracker.isDownloaded()) {
            tracker.install();
        } else {
            tracker.download(ad, fromLanding);
        }
        SpeechVoiceSdk.getAdManger().notifyAdSuccess(ad.adId);
    }
}
