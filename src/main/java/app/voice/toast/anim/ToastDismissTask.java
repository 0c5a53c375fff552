/*
 * Hides an ImitateToastView by shrinking scaleX and scaleY together from 1 to 0 over 300 ms, after
 * which ToastHideListener sets it GONE. The new set is stored in view.animator.
 */
package app.voice.toast.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

import com.meltara.speech.voicereadsdk.ui.widget.ImitateToastView;

public class ToastDismissTask implements Runnable {

    public final ImitateToastView toastView;

    public ToastDismissTask(ImitateToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void run() {
        final ImitateToastView view = toastView;
        view.pendingDismiss = null;
        // The view's current animator is cancelled before the new set replaces it in
        // view.animator.
        view.cancelAnimator();

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator hideX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
        ObjectAnimator hideY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f);
        animatorSet.setDuration(300);
        // Starts the shrink slowly and speeds it up toward the end.
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(hideX).with(hideY);
        animatorSet.addListener(new ToastHideListener(view));
        animatorSet.start();
        view.animator = animatorSet;
    }
}
