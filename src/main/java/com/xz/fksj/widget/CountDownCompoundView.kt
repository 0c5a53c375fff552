package com.xz.fksj.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.xz.fksj.utils.TimeUtils
import com.xz.fksj.utils.callback.ITimeTickListener

/**
 * Countdown shown as three boxes, hours : minutes : seconds, e.g. 01:02:05. The boxes are built
 * here, so the view needs no layout of its own.
 */
class CountDownCompoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val hoursView = createBox()
    private val minuteView = createBox()
    private val secondView = createBox()
    private var countDownTimer: CountDownTimer? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(hoursView)
        addView(createSeparator())
        addView(minuteView)
        addView(createSeparator())
        addView(secondView)
        showTime(0L)
    }

    /**
     * Counts [seconds] down, showing each second in the boxes and passing the remaining
     * milliseconds to listener.timeOnTick; isOverTime fires at zero. A running countdown is
     * replaced, and zero or less shows 00:00:00 and reports isOverTime at once.
     */
    fun startCountDown(seconds: Int, listener: ITimeTickListener) {
        cancelTimer()
        if (seconds <= 0) {
            showTime(0L)
            listener.isOverTime()
            return
        }
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                showTime(millisUntilFinished)
                listener.timeOnTick(millisUntilFinished)
            }

            override fun onFinish() {
                countDownTimer = null
                showTime(0L)
                listener.isOverTime()
            }
        }.start()
    }

    /** Stops the countdown without calling the listener; the boxes keep the last time shown. */
    fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /** Same as [cancelTimer]. */
    fun cancelCountDown() {
        cancelTimer()
    }

    private fun showTime(millis: Long) {
        val time = TimeUtils.formatTime(millis)
        hoursView.text = time.hours
        minuteView.text = time.minute
        secondView.text = time.second
    }

    private fun createBox(): TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        typeface = Typeface.DEFAULT_BOLD
        val padding = dp(3)
        setPadding(padding, 0, padding, 0)
        minWidth = dp(20)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#FF3953"))
            cornerRadius = dp(3).toFloat()
        }
    }

    private fun createSeparator(): TextView = TextView(context).apply {
        text = ":"
        setTextColor(Color.parseColor("#FF3953"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        typeface = Typeface.DEFAULT_BOLD
        val padding = dp(2)
        setPadding(padding, 0, padding, 0)
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
