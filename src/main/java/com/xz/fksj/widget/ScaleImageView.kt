/*
 * Plays a pulsing scale on the image. scaleX and scaleY both follow ten keyframes between 1 and
 * 0.8, spaced evenly over 2000 ms by the linear interpolator: one pulse, a hold at 1, then two
 * quick pulses.
 */
package com.xz.fksj.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

class ScaleImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(
    context,
    attributeSet,
    defStyleAttr
) {

    private var animator: ValueAnimator? = null

    private var duration = 2000L;

    private fun initAnimator() {

        // The animator is built once and then reused, so later startAnimation calls replay the
        // same single run.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(1f, 0.8f, 1f, 1f, 1f, 0.8f, 1f, 0.8f, 1f, 1f).apply {
                addUpdateListener {
                    val value = it.animatedValue as Float
                    scaleX = value
                    scaleY = value
                }
                interpolator = LinearInterpolator()
                duration = this@ScaleImageView.duration
            }
        }
    }

    fun startAnimation() {
        initAnimator()
        animator?.start()
    }
}
