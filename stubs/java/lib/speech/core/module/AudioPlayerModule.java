// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): plays the ad audio when the page starts
// and then points the user at the slogan (the guide views).
package lib.speech.core.module;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import lib.speech.core.modulebase.AdModule;

import java.util.List;

public class AudioPlayerModule extends AdModule {
    public final Activity activity;
    public final View adInfoView;
    public final View sloganGuide;
    public final View guideLeft;
    public final View guideContent;
    public final View guideRight;
    public final View guideTarget;
    public final String audio;
    public final lib.speech.core.player.AdPlayController player;

    public AudioPlayerModule(Activity activity, View adInfoView, View sloganGuide, View guideLeft, View guideContent,
                             View guideRight, View guideTarget, String audio) {
        this.activity = activity;
        this.adInfoView = adInfoView;
        this.sloganGuide = sloganGuide;
        this.guideLeft = guideLeft;
        this.guideContent = guideContent;
        this.guideRight = guideRight;
        this.guideTarget = guideTarget;
        this.audio = audio;
        this.player = new lib.speech.core.player.AdPlayController(activity, adInfoView);
    }

    @Override
    public void onStart() {
        player.play(lib.speech.core.data.VoiceDataHolder.getInstance().adDetail, false);
        if (sloganGuide != null) sloganGuide.setVisibility(View.VISIBLE);
    }
}
