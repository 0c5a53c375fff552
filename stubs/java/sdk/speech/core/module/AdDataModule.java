// Stand-in for a part of the voice-ad SDK (sdk.speech.core.module.AdDataModule; not published): holds the page's ad for
// the SDK and reports that the page was shown.
package sdk.speech.core.module;

import android.app.Activity;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.HashMap;
import java.util.Map;

import lib.speech.core.data.VoiceDataHolder;
import lib.speech.core.modulebase.AdModule;
import lib.speech.core.track.EventTracker;

public class AdDataModule extends AdModule {
    public final Activity activity;
    public final SingleAdDetailResult adData;

    public AdDataModule(Activity activity, SingleAdDetailResult adData) {
        this.activity = activity;
        this.adData = adData;
    }

    @Override
    public void onStart() {
        VoiceDataHolder.getInstance().adDetail = adData;
        Map<String, Object> params = new HashMap<>();
        params.put("adId", adData.adId);
        params.put("logId", adData.logId);
        params.put("page", activity.getClass().getSimpleName());
        EventTracker.track("landing_page_view", params);
    }
}
