/*
 * Stand-in for the ByteDance gaia library view com.bytedance.android.gaia.activity.slideback.SlideBackContainer
 * (shipped inside the novel SDK, not served on Maven Central): the container an activity's content sits in so it
 * can be swiped back. It is one of the app's ViewContainer kinds, so detachViews takes its views off again.
 */
package com.bytedance.android.gaia.activity.slideback;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.slideback.stack.ViewContainer;

public class SlideBackContainer extends FrameLayout implements ViewContainer<FrameLayout> {
    public SlideBackContainer(Activity activity) {
        super(activity);
    }

    @Override
    public void detachViews() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
