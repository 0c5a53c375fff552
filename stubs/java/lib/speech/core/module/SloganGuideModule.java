// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): shows the slogan and the ad tag.
package lib.speech.core.module;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import lib.speech.core.modulebase.AdModule;

import java.util.List;

public class SloganGuideModule extends AdModule {
    public final View adInfoLayout;
    public final View contentView;
    public final View adTagView;
    public final View posterMask;

    public SloganGuideModule(View adInfoLayout, View contentView, View adTagView) {
        this(adInfoLayout, contentView, adTagView, null);
    }

    public SloganGuideModule(View adInfoLayout, View contentView, View adTagView, View posterMask) {
        this.adInfoLayout = adInfoLayout;
        this.contentView = contentView;
        this.adTagView = adTagView;
        this.posterMask = posterMask;
    }

    @Override
    public void onStart() {
        for (View v : new View[]{adInfoLayout, contentView, adTagView}) {
            if (v != null) v.setVisibility(View.VISIBLE);
        }
    }
}
