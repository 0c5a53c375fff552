// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.AnimationEndListener; not published):
// the web landing page slides in over the voice page; once in, the voice page is closed.
package com.lansalix.ad.replacelib.ofs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import com.lansalix.ad.R;
import com.lansalix.ad.bean.eventbus.Speech_EventBusEntity;

import org.greenrobot.eventbus.EventBus;

public class AnimationEndListener implements Animation.AnimationListener {
    private final Activity activity;

    public AnimationEndListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.findViewById(R.id.rootLayout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        EventBus.getDefault().post(new Speech_EventBusEntity("close_voice_activity", new Bundle()));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        onAnimationStart(animation);
    }
}
