/*
 * Draws a round hold-to-press button: a gray disc spanning the width, an inner disc that shrinks
 * while pressed, and a progress ring that sweeps clockwise from the top for up to 10 seconds.
 * Touch down starts a linear ValueAnimator from 0 to duration over duration milliseconds, so
 * progress equals the elapsed milliseconds. Release or cancel cancels the animator. Its end
 * callback clears pressed and passes the progress reached to the listener, whether the hold was
 * released early or ran the full time.
 */
package com.xz.fksj.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import app.loading.ForegroundPaintFactory
import app.loading.GrayFillPaintFactory
import app.loading.ProgressRingPaintFactory
import com.xz.fksj.utils.getDp

class CameraButtonView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) :
    View(context, attrs, defStyleAttr) {

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var normalRadius = 0f
    private var pressedRadius = 0f
    private var pressed = false
    /**
     * Used both as the animator's end value and as its length in milliseconds.
     */
    private val duration = 10000
    private var animator: ValueAnimator? = null
    private var progress = 0

    fun setOnAnimatorEndListener(listener: OnAnimatorEndListener) {
        animatorEndListener = listener
    }

    interface OnAnimatorEndListener {
        /**
         * Receives the progress reached in milliseconds, not the configured duration.
         */
        fun onAnimationEnd2(duration: Int)
        fun onAnimationStart2()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var animatorEndListener: OnAnimatorEndListener? = null

    var strokeWidth: Float = getDp(4F)

    private val mBackgroundPaint: Paint by lazy(GrayFillPaintFactory.INSTANCE)
    private val mForegroundPaint: Paint by lazy(ForegroundPaintFactory)
    private val mProgressPaint: Paint by lazy(ProgressRingPaintFactory(this))
    /**
     * The animator is built once and reused. Later presses only restart it, and a press while it
     * is running is ignored.
     */
    private fun startAnimator() {
        if (animator == null) {
            animator = ValueAnimator.ofInt(
                0,
                duration
            ).apply {
                addUpdateListener {
                    progress = it.animatedValue as Int
                    postInvalidate()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator?) {
                        pressed = false
                        postInvalidate()
                        // ValueAnimator.cancel also ends the animation, so an early release
                        // reaches this callback too. A hold released after 2.5 s reports about
                        // 2500, and a full hold reports 10000.
                        animatorEndListener?.onAnimationEnd2(progress)
                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {
                        animatorEndListener?.onAnimationStart2()
                    }
                })
                setDuration(duration.toLong())
                interpolator = LinearInterpolator()
            }
        }
        if (animator?.isRunning == false) {
            animator?.start()
        }
    }

    fun cancelAnimator() {
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawCircle(
            viewWidth / 2f,
            viewHeight / 2f,
            viewWidth / 2f,
            mBackgroundPaint
        )// 背景

        if (pressed) {
            canvas?.drawCircle(
                viewWidth / 2f,
                viewHeight / 2f,
                pressedRadius,
                mForegroundPaint
            )

            // The oval is inset by half of strokeWidth on each side, so a stroke that wide,
            // centred on it, stays inside the view. A progress of 2500 sweeps 359 * 2500 / 10000 =
            // 89.75 degrees clockwise from 270, which is the top.
            canvas?.drawArc(
                0f + strokeWidth / 2,
                0f + strokeWidth / 2,
                viewWidth - strokeWidth / 2,
                viewHeight - strokeWidth / 2,
                270f,
                359f * progress / duration,
                false,
                mProgressPaint
            )///////外置圆环
        } else {
            canvas?.drawCircle(
                viewWidth / 2f,
                viewHeight / 2f,
                normalRadius,
                mForegroundPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Sizes come from the measure specs. With a width of 200 px, the background radius is 100,
        // the idle disc 73 and the pressed disc 34.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        normalRadius = viewWidth * 0.73f / 2
        pressedRadius = viewWidth * 0.34f / 2
    }


    /**
     * Returning true for every event keeps the down, move and up sequence coming to this view.
     * Moves are ignored.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                pressed = true
                startAnimator()
                postInvalidate()
            }

            MotionEvent.ACTION_MOVE -> {

            }

            MotionEvent.ACTION_CANCEL -> {
                pressed = false
                cancelAnimator()
                postInvalidate()
            }

            MotionEvent.ACTION_UP -> {
                pressed = false
                cancelAnimator()
                postInvalidate()
            }
        }
        return true
    }
}
