// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): the pulsing button and finger animations.
package lib.speech.core.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

public class ButtonAnimator {
    public static class Handle {
        private final ValueAnimator animator;

        Handle(ValueAnimator animator) {
            this.animator = animator;
        }

        public void cancel() {
            animator.cancel();
        }
    }

    public static Handle startButtonAnim(View view) {
        ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.08f, 1f), PropertyValuesHolder.ofFloat("scaleY", 1f, 1.08f, 1f));
        a.setDuration(800);
        a.setRepeatCount(ValueAnimator.INFINITE);
        a.start();
        return new Handle(a);
    }

    /** The button pulse, under the name the goods dialog uses. */
    public static Handle animateButton(View view) {
        return startButtonAnim(view);
    }

    /** The finger animation, under the name the goods dialog uses. */
    public static Handle animateGesture(View view) {
        return startGestureAnim(view);
    }

    public static Handle startGestureAnim(View view) {
        ObjectAnimator a = ObjectAnimator.ofFloat(view, "translationY", 0f, -20f, 0f);
        a.setDuration(800);
        a.setRepeatCount(ValueAnimator.INFINITE);
        a.start();
        return new Handle(a);
    }
}
