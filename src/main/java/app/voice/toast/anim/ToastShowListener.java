/*
 * Makes the toast view VISIBLE as soon as the show animation starts, so it is on screen from the
 * first frame.
 */
package app.voice.toast.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meltara.speech.voicereadsdk.ui.widget.ImitateToastView;

public class ToastShowListener extends AnimatorListenerAdapter {

    public final ImitateToastView toastView;

    public ToastShowListener(ImitateToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Setting visibility at the start, not the end, lets the show animation itself be seen.
        toastView.setVisibility(View.VISIBLE);
    }
}
