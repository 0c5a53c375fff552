package com.xz.fksj.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The piggy bank's bubble collection: a "+money" copy of the tapped bubble flies from the bubble
 * into the bank's tank and fades, then the balance text shows the new total.
 */
object BubbleAnimalUtil {

    interface OnAnimationEndListener {
        fun animationEnd()
    }

    /**
     * @param bubble the tapped bubble (already hidden by the caller); its place is the start point
     * @param moneyView the balance text that gets totalMoney at the end
     * @param tank the tank the copy flies into
     * @param container the page's layout; the flying copy is drawn in the activity's content view
     */
    fun doAnimation(
        activity: Activity,
        bubble: View?,
        moneyView: View?,
        tank: View?,
        container: View?,
        totalMoney: String,
        bubbleMoney: String,
        listener: OnAnimationEndListener?
    ) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val target = tank ?: moneyView ?: container
        if (bubble == null || content == null || target == null) {
            finish(moneyView, totalMoney, listener)
            return
        }
        val contentPos = IntArray(2).also { content.getLocationInWindow(it) }
        val startPos = IntArray(2).also { bubble.getLocationInWindow(it) }
        val endPos = IntArray(2).also { target.getLocationInWindow(it) }

        val flying = TextView(activity).apply {
            text = "+$bubbleMoney"
            setTextColor(Color.parseColor("#FF3953"))
            textSize = 14f
            gravity = Gravity.CENTER
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        content.addView(flying, params)
        val startX = (startPos[0] - contentPos[0]).toFloat()
        val startY = (startPos[1] - contentPos[1]).toFloat()
        val endX = (endPos[0] - contentPos[0] + target.width / 2).toFloat()
        val endY = (endPos[1] - contentPos[1] + target.height / 2).toFloat()
        flying.x = startX
        flying.y = startY

        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(flying, "x", startX, endX),
                ObjectAnimator.ofFloat(flying, "y", startY, endY),
                ObjectAnimator.ofFloat(flying, "alpha", 1f, 0.2f)
            )
            duration = 800L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    content.removeView(flying)
                    finish(moneyView, totalMoney, listener)
                }
            })
            start()
        }
    }

    private fun finish(moneyView: View?, totalMoney: String, listener: OnAnimationEndListener?) {
        (moneyView as? TextView)?.text = totalMoney
        listener?.animationEnd()
    }
}
