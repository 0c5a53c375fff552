/*
 * Draws a pill-shaped progress bar under the TextView's own text. A full rounded background is
 * drawn first, then the same rounded shape in the foreground paint, shifted left so only progress
 * percent of it shows. Progress is a whole number 0–100. It is set directly by setProgress, or
 * animated by animateProgress (from 0) or animateProgressRange (from a given start); both cancel
 * any running animation first. onSizeChanged caches the size and builds the gradient shader, so
 * drawing always uses the last reported size.
 */
package com.xz.fksj.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.xz.fksj.R

class CustomTextProgressBar(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /** 背景Paint。 */
    private val mBackgroundPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /** 前景Paint。 */
    private val mForegroundPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /** 进度。 */
    private var progress = 100
    /**
     * Stays 0 until the first onSizeChanged, so any draw before that paints zero-size shapes.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    /** 为true时使用软件层绘制。 */
    private var hardwareLayer = true


    /** 渐变方向。 */
    private var gradientVertical: Boolean = false

    /** 渐变启用。 */
    private var gradientEnabled: Boolean = false

    /** 渐变起始色。 */
    @ColorInt
    private var gradientStartColor: Int = 0

    /** 渐变结束色。 */
    @ColorInt
    private var gradientEndColor: Int = 0


    private var animator: ValueAnimator? = null

    init {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.CustomTextProgressBar, defStyleAttr, 0)

        gradientVertical = ta.getBoolean(5, false)
        hardwareLayer = ta.getBoolean(6, true)

        // When index 6 is true, which is the default, the view draws on a software layer.
        if (hardwareLayer) setLayerType(LAYER_TYPE_SOFTWARE, mForegroundPaint)

        // Background color comes from index 0, with a color resource as the fallback.
        mBackgroundPaint.color = ta.getColor(0, context.resources.getColor(R.color.color_custom_mella_fen_progress_bar_2))



        gradientEnabled = ta.getBoolean(4, false)
        // With a gradient, only the two colors are stored here, because the shader spans the view
        // size and is built in onSizeChanged. Without a gradient, the plain color goes directly on
        // the foreground paint.
        if (gradientEnabled) {
            gradientStartColor = ta.getColor(7, Color.parseColor("#ff9c1f"))
            gradientEndColor = ta.getColor(1, Color.parseColor("#FF1D3B"))
        } else {
            mForegroundPaint.color = ta.getColor(2, context.resources.getColor(R.color.color_custom_mella_fen_progress_bar_1))
        }

        ta.getDimension(3, 0f)
        ta.recycle()

        this.gravity = Gravity.CENTER
    }

    /**
     * Both bars are drawn before super.onDraw, so the text stays on top. A corner radius of half
     * the height gives fully round ends.
     */
    override fun onDraw(canvas: Canvas?) {
        //bg
        canvas?.drawRoundRect(0F, 0F, viewWidth.toFloat(), viewHeight.toFloat(), viewHeight.toFloat() / 2f, viewHeight.toFloat() / 2f, mBackgroundPaint)

        canvas?.save()
        // Shifts the full-width foreground left by (1 - progress/100) of the width. For example,
        // width 200 and progress 30 give a shift of -140, leaving 60 px visible. A horizontal
        // gradient shifts with the canvas.
        canvas?.translate(-viewWidth.toFloat() + progress / 100f * viewWidth, 0F)
        //progress
        canvas?.drawRoundRect(0F, 0F, viewWidth.toFloat(), viewHeight.toFloat(), viewHeight.toFloat() / 2f, viewHeight.toFloat() / 2f, mForegroundPaint)

        // Undoes the translation so the text drawn by super is not shifted.
        canvas?.restore()

        super.onDraw(canvas)
    }




    /**
     * Animates from `from` to `to` over 500 ms, then notifies listener. Only `to` is clamped, and
     * an out-of-range value becomes 100 rather than the nearest bound (-5 gives 100). `from` is
     * used as given.
     */
    fun animateProgressRange(from: Int, to: Int, listener: OnFinishListener?) {
        val fromProgress = from
        val toProgress = if (to > 100 || to < 0) 100 else to

        animator?.let {
            // Cancelling keeps the old animator from overwriting progress. If the old animator had
            // started, cancel also fires its onAnimationEnd, so its finish callback runs here.
            it.cancel()
            animator = null
        }
        // The animator runs over fractions: 20→80 becomes 0.2f→0.8f and is turned back into whole
        // percents on each update.
        animator = ValueAnimator.ofFloat(fromProgress / 100f, toProgress / 100f)
        animator?.addUpdateListener {
            this.animateRangeUpdate(this, it)
        }

        animator?.addListener(AnimationEndListener(listener))
        animator?.duration = 500
        animator?.start()
    }

    private fun animateRangeUpdate(customTextProgressBar: CustomTextProgressBar, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        // Truncates toward zero: 0.456f gives 45.
        customTextProgressBar.progress = (value * 100).toInt()
        // postInvalidate schedules a redraw and may be called from any thread.
        customTextProgressBar.postInvalidate()
    }

    /**
     * Always starts at 0, runs for 1500 ms, has no finish callback, and clamps out-of-range
     * targets to 100.
     */
    fun animateProgress(progress: Int) {
        val toProgress = if (progress > 100 || progress < 0) 100 else progress

        animator?.cancel()
        animator = null
        animator = ValueAnimator.ofFloat(0F, toProgress / 100f)
        animator?.addUpdateListener {
            this.animateProgressUpdate(this, it)
        }
        animator?.duration = 1500
        animator?.start()
    }

    private fun animateProgressUpdate(customTextProgressBar: CustomTextProgressBar, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        customTextProgressBar.progress = (value * 100).toInt()
        customTextProgressBar.postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h

        mBackgroundPaint.strokeWidth = viewHeight / 2f
        mForegroundPaint.strokeWidth = viewHeight / 2f

        // The gradient spans the whole width or height, so it must be rebuilt after every size
        // change. Horizontally over width 200, it runs from the start color at x=0 to the end
        // color at x=200 and is clamped beyond that.
        if (gradientEnabled) {
            val gradient = if (gradientVertical) {
                LinearGradient(0F, 0F, 0F, viewHeight.toFloat(), gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP)
            } else {
                LinearGradient(0F, 0F, viewWidth.toFloat(), 0F, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP)
            }
            mForegroundPaint.shader = gradient
        }
    }

    /**
     * 传入进度
     */
    fun setProgress(progress: Int) {
        // Negative values and values of 100 or more all become 100, so -1 shows a full bar.
        this.progress = if (progress < 0 || progress >= 100) 100 else progress
        postInvalidate()
    }

    /**
     * Called when an animateProgressRange animation ends, whether it ran to completion or was
     * cancelled after starting.
     */
    interface OnFinishListener {
        fun onFinished()
    }
}
