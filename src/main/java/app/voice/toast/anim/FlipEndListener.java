/*
 * When the animation it listens to ends, hides frontView and turns backView in with a second
 * FlipAnimation, which is chained to FlipInEndListener.
 */
package app.voice.toast.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.meltara.speech.voicereadsdk.ui.widget.Rotate3DView;

public class FlipEndListener implements Animation.AnimationListener {

    public final View frontView;
    public final View backView;
    public final Rotate3DView flipView;

    public FlipEndListener(Rotate3DView flipView, View frontView, View backView) {
        this.flipView = flipView;
        this.frontView = frontView;
        this.backView = backView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE hides the front view but keeps its layout space.
        frontView.setVisibility(View.INVISIBLE);
        // turn the back view in from -90 degrees around its center
        float centerX = backView.getMeasuredWidth() / 2.0F;
        float centerY = backView.getMeasuredHeight() / 2.0F;
        // With reverse false and depth 1, the z offset falls from 1 to 0 as the angle goes from
        // -90 to 0, and a 200-pixel-wide back view gets centerX 100.
        Animation flipIn = new FlipAnimation(flipView.getContext(), -90.0F, 0.0F, centerX, centerY, 1.0F, false);
        flipIn.setDuration(600L);
        // Keeps the final 0-degree frame after the 600 ms run.
        flipIn.setFillAfter(true);
        flipIn.setInterpolator(new DecelerateInterpolator());
        flipIn.setAnimationListener(new FlipInEndListener(flipView, backView));
        backView.startAnimation(flipIn);
    }
}
