package com.xz.fksj.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.xz.fksj.utils.TimeUtils
import com.xz.fksj.utils.callback.ITimeTickListener

/**
 * TextView that runs one countdown at a time. With a listener, each second's remaining
 * milliseconds go to timeOnTick (the listener writes the text) and isOverTime fires at the end;
 * with a plain finish block, the view shows the remaining time itself.
 */
class CountDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var countDownTimer: CountDownTimer? = null

    /**
     * Counts [seconds] down in one-second steps. A running countdown is cancelled first, so two
     * timers never write to this view. Zero or less reports isOverTime at once.
     */
    fun startCountDown(seconds: Long, listener: ITimeTickListener) {
        cancelTimer()
        if (seconds <= 0L) {
            listener.isOverTime()
            return
        }
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                listener.timeOnTick(millisUntilFinished)
            }

            override fun onFinish() {
                countDownTimer = null
                listener.isOverTime()
            }
        }.start()
    }

    fun startCountDown(seconds: Int, listener: ITimeTickListener) {
        startCountDown(seconds.toLong(), listener)
    }

    /**
     * Shows the remaining time as mm:ss, or HH:mm:ss from one hour up, and runs [onFinish] when
     * it reaches zero.
     */
    fun startCountDown(seconds: Long, onFinish: () -> Unit) {
        startCountDown(seconds, object : ITimeTickListener {
            override fun timeOnTick(millisUntilFinished: Long) {
                val time = TimeUtils.formatTimeWithAll(millisUntilFinished)
                text = if (time.hours.isEmpty()) {
                    "${time.minute}:${time.second}"
                } else {
                    "${time.hours}:${time.minute}:${time.second}"
                }
            }

            override fun isOverTime() {
                onFinish()
            }
        })
    }

    /** Stops the running countdown, if any, without calling the listener; the text stays. */
    fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /** Same as [cancelTimer]. */
    fun cancelCountDown() {
        cancelTimer()
    }
}
