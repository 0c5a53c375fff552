/*
 * Draws one digit that scrolls vertically like an odometer. startScroll drives a decelerating
 * animator from one to ten view heights, and the offset it produces picks which two digits are
 * shown and how far they are shifted. onDraw paints the current digit below the next one.
 * setNumber instead shows a fixed number and switches to manual mode, which cancels any running
 * scroll and stops onDraw from deriving digits from the offset. The view's size comes from its
 * measure specs, and an optional listener is told when a scroll ends.
 */
package com.xz.fksj.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.xz.fksj.R

class ScrollTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context,
    attributeSet,
    defStyleAttr
) {

    private val mTextPaint: TextPaint by lazy { TextPaint(Paint.ANTI_ALIAS_FLAG) }

    private val mTestPaint: Paint by lazy { Paint().apply { style = Paint.Style.STROKE } }

    private val textBounds = Rect()

    private var textHeight = 0

    private var currentNumber: Int = 0

    private var nextNumber = currentNumber + 1

    var viewWidth = 0
    var viewHeight = 0

    private var scrollOffset: Float = 0f

    /**
     * Counts whole view heights scrolled so far; updateNumbers recomputes the digits only when
     * this differs from lastStep.
     */
    private var scrollStep = 0

    private var lastStep = 0

    private var startNumber = 0

    val isAnimating: Boolean
        get() = animator?.isRunning ?: false

    private var animator: ValueAnimator? = null

    init {
        context.obtainStyledAttributes(
            attributeSet,
            R.styleable.ScrollTextView,
            defStyleAttr,
            0
        ).apply {
            // Text size and color are read by styleable index, defaulting to 100 px and
            // color_666666.
            mTextPaint.textSize = getDimension(1, 100f)
            mTextPaint.color = getColor(
                0,
                context.resources.getColor(R.color.color_666666)
            )
            recycle()
        }

        mTextPaint.typeface =
            Typeface.createFromAsset(context.assets, "fonts/number_style.ttf")
        // Digit height is taken once from the bounds of "0", the initial currentNumber, and is
        // used to center digits vertically.
        mTextPaint.getTextBounds(currentNumber.toString(), 0, 1, textBounds)
        textHeight = textBounds.height()
    }

    private var manualMode = false
        set(value) {
            field = value
            if(field){
                animator?.cancel()
            }
        }

    fun setNumber(number: Int) {
        manualMode = true
        currentNumber = number
        nextNumber = number + 1
        postInvalidate()
    }

    fun startScroll(startNum: Int,duration: Long) {

        if (animator?.isRunning == true) {
            return
        }

        startNumber = startNum
        currentNumber = startNum
        nextNumber = startNum + 1
        // The animator is built on the first call only, so its range and duration stay those of
        // that call. The range uses viewHeight as it was measured at that time.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(viewHeight + .0f, viewHeight * 10f).apply {
                addUpdateListener {
                    val value = it.animatedValue as Float
                    scrollOffset = value
                    scrollStep = (value / viewHeight).toInt()
                    postInvalidate()
                }
                this.duration = duration
                interpolator = DecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Resetting the offset and step to 0 means the next draw outside manual
                        // mode shows startNumber % 10 and its successor.
                        scrollOffset = 0f
                        scrollStep = 0
                        postInvalidate()
                        endListener?.onEnd()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
            }
        }
        animator?.start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.save()
        if (!manualMode) {
            updateNumbers()
        }
        drawCurrentNumber(canvas)
        drawNextNumber(canvas)
        canvas?.restore()
    }

    private fun updateNumbers() {
        if (scrollStep != lastStep) {
            lastStep = scrollStep
            // Example: startNumber 3, viewHeight 100 and offset 250 give 3 + 2.5 = 5.5, so current
            // is 5 and next is 6. The % 10 keeps each result to a single digit, turning 10 into 0.
            currentNumber =
                ((startNumber + scrollOffset / viewHeight).toInt() % 10)
            nextNumber = ((startNumber + scrollOffset / viewHeight + 1).toInt() % 10)
        }
    }

    private fun drawCurrentNumber(canvas: Canvas?) {
        // The current digit sits at the vertical center, shifted down by offset % viewHeight. With
        // viewHeight 100 and offset 250, its baseline is at 100 plus half the text height.
        canvas?.drawText(
            currentNumber.toString(),
            (viewWidth / 2f) - (mTextPaint.measureText(currentNumber.toString()) / 2),
            viewHeight / 2f + scrollOffset % viewHeight + textHeight / 2,
            mTextPaint
        )
    }

    private fun drawNextNumber(canvas: Canvas?) {
        // The next digit is drawn one view height above the current one, so it slides into the
        // center as the current digit slides out below.
        canvas?.drawText(
            nextNumber.toString(),
            (viewWidth / 2f) - (mTextPaint.measureText(nextNumber.toString()) / 2),
            viewHeight / 2f - viewHeight + scrollOffset % viewHeight + textHeight / 2,
            mTextPaint
        )
    }

    private var endListener: OnAnimatorEndListener? = null

    interface OnAnimatorEndListener {
        fun onEnd()
    }

    fun setOnAnimatorEndListener(listener: OnAnimatorEndListener) {
        endListener = listener
    }
}
