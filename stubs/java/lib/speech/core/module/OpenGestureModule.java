// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): the open-first page's bottom bar: it
// shows the bar with the download button and hides the read views.
package lib.speech.core.module;

import android.app.Activity;
import android.view.View;

import lib.speech.core.modulebase.AdModule;

public class OpenGestureModule extends AdModule {
    public final Activity activity;
    public final View[] readViews;
    public final View bottomLayout;
    public final View packageView;

    public OpenGestureModule(Activity activity, View bgImageView, View posterCardView, View adIconView, View adInfoView,
                             View contentView, View tipView, View readLayout, View closeCountDownView,
                             View closeSubtitleView, View countDownView, View bottomLayout, View packageView) {
        this.activity = activity;
        this.readViews = new View[]{readLayout, closeCountDownView, closeSubtitleView, countDownView};
        this.bottomLayout = bottomLayout;
        this.packageView = packageView;
    }

    @Override
    public void onStart() {
        if (bottomLayout != null) bottomLayout.setVisibility(View.VISIBLE);
        if (packageView != null) packageView.setVisibility(View.VISIBLE);
        for (View v : readViews) if (v != null) v.setVisibility(View.GONE);
    }
}
