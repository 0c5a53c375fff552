/*
 * Inflates a progress bar with a text label and, once laid out, animates the bar from 0 to 900 of
 * its 1000 maximum over five seconds. While it runs, the label slides so that its center follows
 * the bar's filled end. The animation is cancelled and dropped when the view leaves the window.
 */
package com.xz.fksj.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.xz.fksj.R

class RewardCardRestartAutoProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {

        LayoutInflater.from(context).inflate(R.layout.reward_card_auto_add_progressbar, this, true)
        findViewById<ProgressBar>(R.id.progressbar).max = 1000
        //必须loaded后再计算位置信息，并开启动画
        post {
            // Posting defers the start until after the first layout, so the bar's width and x and
            // the label's width are already known.
            startAnimation()
        }
    }

    fun setText(string: String) {
        findViewById<TextView>(R.id.tv_bar_desc).text = string
    }

    var animator: ValueAnimator? = null

    fun startAnimation() {
        if (visibility != View.VISIBLE)
            return

        val width = findViewById<ProgressBar>(R.id.progressbar).width
        val offset = findViewById<ProgressBar>(R.id.progressbar).x -
                findViewById<TextView>(R.id.tv_bar_desc).width / 2

        val layoutParams =
            findViewById<TextView>(R.id.tv_bar_desc).layoutParams as ConstraintLayout.LayoutParams

        animator = ValueAnimator.ofInt(0, 900)?.apply {
            duration = 5000
            addUpdateListener {
                val value = it.animatedValue as Int
                findViewById<ProgressBar>(R.id.progressbar)?.progress = value
                // The label's left margin is the filled length plus offset. For example, a bar 500
                // wide at value 900 gives 450, plus the bar's x minus half the label width.
                layoutParams.leftMargin = (width * value / 1000 + offset).toInt()
                findViewById<TextView>(R.id.tv_bar_desc)?.layoutParams = layoutParams
            }
        }
        animator?.start()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }
}
