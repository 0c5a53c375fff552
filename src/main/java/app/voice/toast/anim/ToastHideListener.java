/*
 * Sets the toast view GONE when the hide animation ends, which removes it from layout once it has
 * shrunk.
 */
package app.voice.toast.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meltara.speech.voicereadsdk.ui.widget.ImitateToastView;

public class ToastHideListener extends AnimatorListenerAdapter {

    public final ImitateToastView toastView;

    public ToastHideListener(ImitateToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator.cancel() also triggers onAnimationEnd, so a cancelled hide still leaves the
        // view GONE.
        toastView.setVisibility(View.GONE);
    }
}
