// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): the read-aloud tip: follows the read
// controller's state and shows the matching tip.
package lib.speech.core.module;

import android.view.View;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import lib.speech.core.modulebase.AdModule;
import lib.speech.core.util.TipHelper;

public class AdTipModule extends AdModule {
    public final boolean helpRead;
    public final boolean newUser;
    public final ReadController readController;
    public final View[] views;
    public final SingleAdDetailResult adDetail;
    public final ReadCallback readCallback;

    public AdTipModule(boolean helpRead, boolean newUser, ReadController readController, View tipView,
                       View tipContentView, View sloganRightView, View readAreaLayout, View adInfoView,
                       View recordButton, View adIconView, View closeSubtitleView, View bgImageView,
                       View closeCountDownView, View adInfoContainer, View guideTargetView,
                       SingleAdDetailResult adDetail, ReadCallback readCallback) {
        this.helpRead = helpRead;
        this.newUser = newUser;
        this.readController = readController;
        this.views = new View[]{tipView, tipContentView, sloganRightView, readAreaLayout, adInfoView, recordButton,
                adIconView, closeSubtitleView, bgImageView, closeCountDownView, adInfoContainer, guideTargetView};
        this.adDetail = adDetail;
        this.readCallback = readCallback;
    }

    @Override
    public void onStart() {
        View tipView = views[0];
        readController.listener = state -> {
            if (tipView instanceof TextView) {
                TipHelper.showTip((TextView) tipView, adDetail, state == 3 ? "tip_success" : state == 1 ? "tip_reading" : "tip_waiting");
            }
            if (state == 3 && readCallback != null) readCallback.onReadResult(true);
            if (state == 4 && readCallback != null) readCallback.onReadResult(false);
        };
        if (tipView != null) tipView.setVisibility(View.VISIBLE);
    }
}
