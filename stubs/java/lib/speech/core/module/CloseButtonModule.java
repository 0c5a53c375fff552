// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): shows the close control after the ad's
// delay when the ad allows closing (showClose 1): the fifth view, which closes the page.
package lib.speech.core.module;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import lib.speech.core.modulebase.AdModule;

import java.util.List;

public class CloseButtonModule extends AdModule {
    public final View readLayout;
    public final View closeView;
    public final View tipView;
    public final View subtitleView;
    public final View countDownView;
    public final int showClose;
    public final int delaySecondClose;
    public final SingleAdDetailResult adDetail;

    public CloseButtonModule(View readLayout, View closeView, View tipView, View subtitleView, View countDownView,
                             int showClose, int delaySecondClose, SingleAdDetailResult adDetail) {
        this.readLayout = readLayout;
        this.closeView = closeView;
        this.tipView = tipView;
        this.subtitleView = subtitleView;
        this.countDownView = countDownView;
        this.showClose = showClose;
        this.delaySecondClose = delaySecondClose;
        this.adDetail = adDetail;
    }

    @Override
    public void onStart() {
        if (readLayout != null) readLayout.setVisibility(View.VISIBLE);
        if (showClose != 1 || countDownView == null) return;
        countDownView.postDelayed(() -> {
            countDownView.setVisibility(View.VISIBLE);
            countDownView.setOnClickListener(v -> ((Activity) v.getContext()).finish());
        }, delaySecondClose * 1000L);
    }
}
