// Stand-in for the voice-ad SDK's flipping view (com.meltara.speech.voicereadsdk.ui.widget.Rotate3DView): a frame that turns
// its front child over to show the back one (app.voice.toast.anim holds the flip animation).
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import app.voice.toast.anim.FlipAnimation;
import app.voice.toast.anim.FlipEndListener;

public class Rotate3DView extends FrameLayout {
    public boolean flipping;

    public Rotate3DView(Context context) {
        super(context);
    }

    public Rotate3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns front out to 90 degrees, then (FlipEndListener) back in from -90. */
    public void flip(View front, View back) {
        if (flipping) return;
        flipping = true;
        Animation out = new FlipAnimation(getContext(), 0f, 90f, front.getMeasuredWidth() / 2f,
                front.getMeasuredHeight() / 2f, 1f, true);
        out.setDuration(600L);
        out.setInterpolator(new AccelerateInterpolator());
        out.setAnimationListener(new FlipEndListener(this, front, back));
        front.startAnimation(out);
    }

    /** Called when the back view is fully turned in. */
    public void onFlipFinished(View back) {
        flipping = false;
        back.setVisibility(View.VISIBLE);
    }
}
