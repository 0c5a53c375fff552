package app.voice.toast.anim;

import android.view.View;
import android.view.animation.Animation;

import com.meltara.speech.voicereadsdk.ui.widget.Rotate3DView;

/**
 * Ends a flip: once the back view has turned in, the flip view is told it may flip again.
 */
public class FlipInEndListener implements Animation.AnimationListener {

    public final Rotate3DView flipView;
    public final View backView;

    public FlipInEndListener(Rotate3DView flipView, View backView) {
        this.flipView = flipView;
        this.backView = backView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        backView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        flipView.onFlipFinished(backView);
    }
}
