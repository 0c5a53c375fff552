package com.xz.fksj.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import java.lang.ref.WeakReference

/**
 * Small attention animations: the guiding hand, the floating guide and the sign-in card pulse.
 */
object AnimationUtil {

    private var stopSignCard: (() -> Unit)? = null

    /**
     * A diagonal tap motion for a guiding hand: it moves distanceDp to the lower right and back.
     * repeatMode and repeatCount are those of Animation (2 = REVERSE, -1 = INFINITE).
     */
    fun transAnimationXY(repeatMode: Int, repeatCount: Int, distanceDp: Float = 10f): Animation {
        val distance = getDp(distanceDp)
        return TranslateAnimation(0f, distance, 0f, distance).apply {
            duration = 500L
            this.repeatMode = repeatMode
            this.repeatCount = repeatCount
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Floats the view up and down by 8 dp, each way taking duration ms, until its animation is
     * cleared.
     */
    fun transAnimationY(view: View?, duration: Long) {
        view ?: return
        val distance = getDp(8f)
        val animation = TranslateAnimation(0f, 0f, 0f, -distance).apply {
            this.duration = duration
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
        view.startAnimation(animation)
    }

    /**
     * Pulses the card: it grows to 1.1 times and back, forever.
     */
    fun homeSignCardAnimation(view: View?) {
        view ?: return
        stopSignCard?.invoke()
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        val set = AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            duration = 1200L
        }
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!set.isStarted) set.start()
            }

            override fun onViewDetachedFromWindow(v: View) {
                set.cancel()
            }
        }
        view.addOnAttachStateChangeListener(listener)
        val viewRef = WeakReference(view)
        stopSignCard = {
            viewRef.get()?.removeOnAttachStateChangeListener(listener)
            set.cancel()
        }
        set.start()
    }
}
