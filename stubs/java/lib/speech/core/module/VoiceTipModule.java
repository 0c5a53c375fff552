// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): shows the voice tip once playing ends.
package lib.speech.core.module;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import lib.speech.core.modulebase.AdModule;

import java.util.List;

public class VoiceTipModule extends AdModule {
    public final Activity activity;
    public final SingleAdDetailResult adDetail;
    public final lib.speech.core.player.AdPlayController player;

    public VoiceTipModule(Activity activity, SingleAdDetailResult adDetail, lib.speech.core.player.AdPlayController player) {
        this.activity = activity;
        this.adDetail = adDetail;
        this.player = player;
    }

    @Override
    public void onStart() {
        if (adDetail.voicePlayTips != null) {
            activity.setTitle(adDetail.voicePlayTips.getTips());
        }
    }
}
