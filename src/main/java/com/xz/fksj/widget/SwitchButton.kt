/*
 * Draws a custom toggle: a rounded track in the background paint and a round thumb in the
 * foreground paint. Both follow the long axis, vertical when height >= width. mSwitchStatus is 1
 * for off and 2 for on. A click, if enabled, reaches animateToStatus through ClickFastListener,
 * which flips the state. The thumb position and track color are animated for 300 ms, and only the
 * end listener of the position animator commits the new state and notifies the
 * OnSwitchChangeListener. Animators are created lazily on first use. onSizeChanged keeps their
 * endpoints matched to the current size, and onDetachedFromWindow drops the position animators so
 * they are rebuilt later.
 */
package com.xz.fksj.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.xz.fksj.R
import com.xz.fksj.utils.getDp
import kotlin.math.max
import kotlin.math.min

class SwitchButton : AppCompatButton {
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        val ta = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.SwitchButton,
            defStyleAttr,
            0
        )
        // 0: 打开时的背景色，1: 圆球颜色，2: 是否响应点击
        onColor = ta.getColor(0, Color.parseColor("#44DB5E"))
        // The track starts in the off grey; onColor is only reached through setOnState or the
        // color animators.
        mBackgroundPaint.color = Color.parseColor("#DEDEDE")
        mForegroundPaint.color = ta.getColor(1, Color.WHITE)
        clickEnabled = ta.getBoolean(2, true)
        ta.recycle()

        if (clickEnabled) {
            // Clicks within 800 ms of the previous recorded one are ignored; with clickEnabled
            // false, no listener is set and the switch changes only through code.
            setOnClickListener(ClickFastListener(this, 800, this))
        }
    }

    /**
     * Cached from onSizeChanged and 0 until the first size pass; the drawing and animator
     * endpoints all use these rather than the View getters.
     */
    private var height = 0
    private var width = 0

    /**
     * 圆球（thumb）移动动画相关
     */
    private var onPositionAnimator: ValueAnimator? = null
    private var onColorAnimator: ValueAnimator? = null
    private var offPositionAnimator: ValueAnimator? = null
    private var offColorAnimator: ValueAnimator? = null

    private var thumbPosition = 0f

    private var switchListener: OnSwitchChangeListener? = null
    private var onColor: Int = 0
    /**
     * Written only by setOffState and setOnState, so during an animation it still holds the
     * previous state.
     */
    var mSwitchStatus = 1// 1代表关，2代表开

    interface OnSwitchChangeListener {
        fun onSwitchChanged(status: Int)
    }

    private var offAnimatorSet: AnimatorSet =
        AnimatorSet()
    private var onAnimatorSet: AnimatorSet =
        AnimatorSet()
    private val animationDuration: Long = 300
    private var clickEnabled = true

    private val mBackgroundPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val mForegroundPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }


    private fun drawBackground(canvas: Canvas?) {
        // The corner radius is half the shorter side, so both ends of the track are semicircles.
        if (height >= width) {
            canvas?.drawRoundRect(
                0f, 0f, width.toFloat(), height.toFloat(),
                width / 2f,
                width / 2f, mBackgroundPaint
            )
        } else {
            canvas?.drawRoundRect(
                0f, 0f, width.toFloat(), height.toFloat(),
                height / 2f,
                height / 2f, mBackgroundPaint
            )
        }
    }

    private fun drawThumb(canvas: Canvas?) {
        // The thumb is centered on the short axis, with a radius of half the short side minus
        // 1.getDp(); thumbPosition moves it along the long axis.
        if (height >= width) {
            canvas?.drawCircle(
                width.toFloat() / 2, thumbPosition,
                width.toFloat() / 2 - 1.getDp(), mForegroundPaint
            )
        } else {
            canvas?.drawCircle(
                thumbPosition, height.toFloat() / 2,
                height.toFloat() / 2 - 1.getDp(), mForegroundPaint
            )
        }
    }

    /**
     * 切换按钮状态的时候使用动画
     *
     * @param status 当前按钮的状态
     */
    fun animateToStatus(status: Int = 1) {
        // Cancelling a running position animator also fires its end listener, so an interrupted
        // move first commits and reports its own end state; the comparison below sees that updated
        // status.
        offPositionAnimator?.cancel()
        onPositionAnimator?.cancel()
        onAnimatorSet.cancel()
        offAnimatorSet.cancel()
        // With the default status 1: if the switch is off (1), they match and it animates on; if
        // it is on (2), it animates off.
        if (mSwitchStatus == status) {
            animateToOn()
        } else {
            animateToOff()
        }
    }

    /**
     * 关闭时的动画
     */
    private fun animateToOff() {
        // Animators are built once and cached. ?: returns the cached one as is, so its listeners
        // are never added twice. Its endpoints are updated in onSizeChanged.
        offPositionAnimator ?: ValueAnimator.ofFloat(
            max(height, width) - min(height, width) / 2f,
            min(height, width) / 2f
        )?.apply {
            // Each frame moves the thumb and asks for a redraw; postInvalidate also works off the
            // UI thread.
            addUpdateListener {
                thumbPosition = it.animatedValue as Float
                postInvalidate()
            }

            // Only the position animator commits the state, so the listener hears of the change
            // when the move ends.
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    setOffState()
                }
            })
        }.also {
            offPositionAnimator = it
        }
        offColorAnimator ?: ValueAnimator.ofArgb(onColor, Color.parseColor("#DEDEDE"))
            ?.apply {
                addUpdateListener {
                    mBackgroundPaint.color = it.animatedValue as Int
                    postInvalidate()
                }
            }.also {
                offColorAnimator = it
            }
        // Color and position run together, and the set's duration overrides each child's; with no
        // position animator, the state is set at once without animation.
        offPositionAnimator?.let {
            offColorAnimator?.let { color ->
                offAnimatorSet.playTogether(color, it)
                offAnimatorSet.play(offPositionAnimator)
            }
            offAnimatorSet.duration = animationDuration
            if (offAnimatorSet.isRunning) {
                offAnimatorSet.cancel()
            }
            offAnimatorSet.start()
        } ?: setOffState()

    }


    /**
     * 打开时的动画
     */
    private fun animateToOn() {
        onPositionAnimator ?: ValueAnimator.ofFloat(
            min(height, width) / 2f,
            max(height, width) - min(height, width) / 2f
        )?.apply {
            addUpdateListener {
                thumbPosition = it.animatedValue as Float
                postInvalidate()
            }
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    setOnState()
                }
            })
        }.also {
            onPositionAnimator = it
        }
        onColorAnimator ?: ValueAnimator.ofArgb(Color.parseColor("#DEDEDE"), onColor)
            ?.apply {
                addUpdateListener {
                    mBackgroundPaint.color = it.animatedValue as Int
                    postInvalidate()
                }
            }.also {
                onColorAnimator = it
            }
        onPositionAnimator?.let {
            onColorAnimator?.let { color ->
                onAnimatorSet.playTogether(color, it)
                onAnimatorSet.play(onPositionAnimator)
            }
            onAnimatorSet.duration = animationDuration
            if (onAnimatorSet.isRunning) {
                onAnimatorSet.cancel()
            }
            onAnimatorSet.start()
        } ?: setOnState()
    }

    private fun setOffState() {
        // Off puts the thumb center half the short side from the start. Example: 100x40 gives 20
        // for off and 80 for on, as set in setOnState.
        thumbPosition = min(height, width) / 2f
        mSwitchStatus = 1
        mBackgroundPaint.color = Color.parseColor("#DEDEDE")
        postInvalidate()

        switchListener?.onSwitchChanged(mSwitchStatus)
    }

    private fun setOnState() {
        thumbPosition = max(height, width) - min(height, width) / 2f
        mBackgroundPaint.color = onColor
        mSwitchStatus = 2
        postInvalidate()

        switchListener?.onSwitchChanged(mSwitchStatus)
    }


    /**
     * The position animators are cleared so they are rebuilt with the then-current size, and fresh
     * sets drop the old children.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (onPositionAnimator != null) {
            onPositionAnimator?.cancel()
            onPositionAnimator = null
        }
        if (offPositionAnimator != null) {
            offPositionAnimator?.cancel()
            offPositionAnimator = null
        }
        onAnimatorSet = AnimatorSet()
        offAnimatorSet = AnimatorSet()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawThumb(canvas)
    }

    /**
     * The thumb resets to the off position on every resize, whatever the current status.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        thumbPosition = min(width, height) / 2f
        // Cached animators get the same endpoints as setOnState and setOffState, so a resize after
        // first use still animates between the right points.
        onPositionAnimator?.setFloatValues(min(width, height) / 2f, max(width, height) - min(width, height) / 2f)
        offPositionAnimator?.setFloatValues(max(width, height) - min(width, height) / 2f, min(width, height) / 2f)

    }

    fun setOnSwitchChangeListener(listener: OnSwitchChangeListener) {
        this.switchListener = listener
    }
}
