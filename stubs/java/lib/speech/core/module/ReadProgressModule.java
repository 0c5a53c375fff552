// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): the read-aloud progress: once the
// ad's voice is done, the read counts as passed and the success mark shows.
package lib.speech.core.module;

import android.app.Activity;
import android.view.View;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import lib.speech.core.data.VoiceDataHolder;
import lib.speech.core.modulebase.AdModule;
import lib.speech.core.player.AdPlayController;

public class ReadProgressModule extends AdModule {
    public final Activity activity;
    public final SingleAdDetailResult adDetail;
    public final ReadHelper readHelper;
    public final View contentView;
    public final View contentText;
    public final View adInfoContainer;
    public final View tipView;
    public final View sloganLeftView;
    public final View successView;
    public final AdPlayController player;
    public final ReadController readController;

    public ReadProgressModule(Activity activity, SingleAdDetailResult adDetail, ReadHelper readHelper, View contentView,
                              View contentText, View adInfoContainer, View tipView, View sloganLeftView,
                              View successView, AdPlayController player, ReadController readController) {
        this.activity = activity;
        this.adDetail = adDetail;
        this.readHelper = readHelper;
        this.contentView = contentView;
        this.contentText = contentText;
        this.adInfoContainer = adInfoContainer;
        this.tipView = tipView;
        this.sloganLeftView = sloganLeftView;
        this.successView = successView;
        this.player = player;
        this.readController = readController;
    }

    @Override
    public void onStart() {
        if (contentView != null) contentView.setVisibility(View.VISIBLE);
        player.play(adDetail, false);
        if (VoiceDataHolder.getInstance().voiceComplete) {
            readController.switchTo(3);
            if (successView != null) successView.setVisibility(View.VISIBLE);
        }
    }
}
