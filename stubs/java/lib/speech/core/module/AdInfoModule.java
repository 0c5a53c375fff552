// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): shows the ad's name, content and tip.
package lib.speech.core.module;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import lib.speech.core.modulebase.AdModule;

import java.util.List;

public class AdInfoModule extends AdModule {
    public final SingleAdDetailResult adDetail;
    public final View recordButton;
    public final View tipView;
    public final View contentView;
    public final View closeCountDownView;
    public final View guideView;

    public AdInfoModule(SingleAdDetailResult adDetail, View recordButton, View tipView, View contentView,
                        View closeCountDownView, View guideView) {
        this.adDetail = adDetail;
        this.recordButton = recordButton;
        this.tipView = tipView;
        this.contentView = contentView;
        this.closeCountDownView = closeCountDownView;
        this.guideView = guideView;
    }

    @Override
    public void onStart() {
        if (contentView instanceof TextView) ((TextView) contentView).setText(adDetail.adContent);
        if (tipView instanceof TextView) lib.speech.core.util.TipHelper.showTip((TextView) tipView, adDetail, "tip_success");
        if (contentView != null) contentView.setVisibility(View.VISIBLE);
        if (tipView != null) tipView.setVisibility(View.VISIBLE);
    }
}
