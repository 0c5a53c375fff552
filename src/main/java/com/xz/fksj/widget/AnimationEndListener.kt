/*
 * Turns an animator's end event into a call to a CustomTextProgressBar finish callback, and does
 * nothing when no callback was given.
 */
package com.xz.fksj.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(private val listener: CustomTextProgressBar.OnFinishListener?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        listener?.onFinished()
    }
}
