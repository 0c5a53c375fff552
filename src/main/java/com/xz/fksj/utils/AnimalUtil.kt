/*
 * Pulses one view at a time by scaling X and Y together. Starting cancels any earlier pulse and
 * plays two endlessly reversing animators in a shared set; stopping cancels that set and resets
 * the scale.
 */
package com.xz.fksj.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

object AnimalUtil {

    /**
     * Shared by every call, so starting a pulse on any view cancels the one already running; only
     * the latest set can be stopped.
     */
    private var animSet = AnimatorSet()

    fun breathAnimal(view: View?, start: Boolean, rangeXMin: Float = 1f, rangeXMax: Float = 1.1f) {
        if (view == null) return

        if (start) {
            //X轴方向的缩放
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", rangeXMin, rangeXMax).apply {
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ObjectAnimator.INFINITE //永远执行
                repeatMode = ObjectAnimator.REVERSE //往返动画
            }
            //Y轴方向的缩放
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", rangeXMin, rangeXMax).apply {
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ObjectAnimator.INFINITE //永远执行
                repeatMode = ObjectAnimator.REVERSE //往返动画
            }

            animSet.cancel()
            animSet = AnimatorSet()
            animSet.play(scaleY)?.with(scaleX)
            // Each animator gets 500 ms per pass, and REVERSE makes a grow-then-shrink pulse last
            // 1000 ms.
            animSet.duration = 500L
            animSet.start()
        } else {
            view.clearAnimation()
            animSet.cancel()
            // Both axes are reset to rangeXMin, so pass the same minimum used when starting.
            view.scaleX = rangeXMin
            view.scaleY = rangeXMin
        }
    }

}
