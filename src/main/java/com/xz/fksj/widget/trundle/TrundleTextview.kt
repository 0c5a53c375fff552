package com.xz.fksj.widget.trundle

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that can roll a new text in: the old text slides out and the new one slides in along
 * the preferred direction (UP: new text comes from below), like a rolling counter.
 */
class TrundleTextview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Which way the text rolls when it changes with animation. */
    enum class ScrollingDirection { UP, DOWN }

    private var direction = ScrollingDirection.UP
    private var oldText: String? = null
    private var progress = 1f
    private var animator: ValueAnimator? = null

    fun setPreferredScrollingDirection(direction: ScrollingDirection) {
        this.direction = direction
    }

    /**
     * Shows [text]; with [animate] and a text different from the current one it rolls in over
     * 600 ms, otherwise it is set at once.
     */
    fun setText(text: String, animate: Boolean) {
        animator?.cancel()
        val previous = this.text.toString()
        setText(text)
        if (!animate || previous == text || layout == null) {
            oldText = null
            progress = 1f
            invalidate()
            return
        }
        oldText = previous
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 600L
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                if (progress >= 1f) oldText = null
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val old = oldText
        if (old == null || progress >= 1f) {
            super.onDraw(canvas)
            return
        }
        val sign = if (direction == ScrollingDirection.UP) 1f else -1f
        val distance = height.toFloat()
        canvas.save()
        canvas.clipRect(0, 0, width, height)
        // The old text leaves: upwards for UP, downwards for DOWN.
        // The money text is one line, so it is drawn on the current baseline with the view's paint.
        paint.color = currentTextColor
        canvas.drawText(old, compoundPaddingLeft.toFloat(), baseline - sign * progress * distance, paint)
        // The new text arrives from the opposite side.
        canvas.translate(0f, sign * (1f - progress) * distance)
        super.onDraw(canvas)
        canvas.restore()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        oldText = null
        progress = 1f
        super.onDetachedFromWindow()
    }
}
