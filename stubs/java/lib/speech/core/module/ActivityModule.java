// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): tells the SDK's listener the ad is
// shown and, when the page goes, that it closed.
package lib.speech.core.module;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import lib.speech.core.modulebase.AdModule;

import java.util.List;

public class ActivityModule extends AdModule {
    public final Activity activity;
    public final SingleAdDetailResult adDetail;
    public final View background;
    public final View extra;

    public ActivityModule(Activity activity, SingleAdDetailResult adDetail, View background, View extra) {
        this.activity = activity;
        this.adDetail = adDetail;
        this.background = background;
        this.extra = extra;
    }

    @Override
    public void onStart() {
        com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk.getAdManger().notifyAdShow();
    }

    @Override
    public void onDestroy() {
        com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk.getAdManger().notifyAdClose();
    }
}
