// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): shows the ad-info block.
package lib.speech.core.module;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import lib.speech.core.modulebase.AdModule;

import java.util.List;

public class ViewStateModule extends AdModule {
    public final View adInfoView;

    public ViewStateModule(View adInfoView) {
        this.adInfoView = adInfoView;
    }

    @Override
    public void onStart() {
        if (adInfoView != null) adInfoView.setVisibility(View.VISIBLE);
    }
}
