package com.xz.fksj.utils

import android.os.CountDownTimer
import com.xz.fksj.utils.callback.ITimeTickListener

/**
 * One shared countdown, ticking each second: ticks go to timeOnTick with the milliseconds left,
 * the end to isFinishTask. Starting again replaces the running countdown.
 */
object CountDownTimerUtils {

    private var timer: CountDownTimer? = null

    fun start(millisInFuture: Long, listener: ITimeTickListener) {
        release()
        timer = object : CountDownTimer(millisInFuture.coerceAtLeast(0), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                listener.timeOnTick(millisUntilFinished)
            }

            override fun onFinish() {
                timer = null
                listener.isFinishTask()
            }
        }.start()
    }

    fun release() {
        timer?.cancel()
        timer = null
    }
}
