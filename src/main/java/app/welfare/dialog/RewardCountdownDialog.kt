/*
 * Shows a reward amount with a live countdown and one button that closes the dialog only while
 * time remains. newInstance stores leftTime and reward as arguments; initView reads them, fills in
 * the amount and starts a CountDownTextView timer whose ticks rewrite its text. On the over-time
 * callback the listener sets timeOver, shows an ended message, cancels the timer and notifies the
 * host through onTextClick. After that the button no longer dismisses. Both dismiss() and the
 * button cancel the timer before closing.
 */
package app.welfare.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import app.base.ClickableBaseDialog
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.TimeUtils
import com.xz.fksj.utils.callback.ITimeTickListener
import com.xz.fksj.widget.CountDownTextView
import com.xz.fksj.widget.SpecialNumberTextView

class RewardCountdownDialog : ClickableBaseDialog() {

    companion object Factory {
        fun newInstance(
            leftTime: Long,
            reward: String
        ) = RewardCountdownDialog().apply {
            arguments = Bundle().apply {
                putLong("leftTime", leftTime)
                putString("reward", reward)
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_reward_countdown
    }

    /**
     * Set only in isOverTime; once true, button taps still pass the debounce but do nothing.
     */
    private var timeOver = false

    override fun initListener() {
        val dialogViewBtn = view?.findViewById<View>(R.id.dialog_view_btn)
        dialogViewBtn!!.setOnClickListener(
            SingleClickListener(
                dialogViewBtn,
                800,
                this
            )
        )
    }

    override fun dismiss() {
        view?.findViewById<CountDownTextView>(R.id.dialog_tv_countdown)?.cancelTimer()
        super.dismiss()
    }

    class SingleClickListener(
        private val target: View,
        private val delay: Long,
        private val dialog: RewardCountdownDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - target.getLastClickTime() > delay || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)

                // The timer is cancelled here as well, because dismissAllowingStateLoss is a
                // separate call from the overridden dismiss().
                if (!dialog.timeOver) {
                    dialog.view?.findViewById<CountDownTextView>(R.id.dialog_tv_countdown)?.cancelTimer()
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun initView() {
        cantCloseDialog()
        arguments?.run {
            val leftTime = getLong("leftTime")
            getString("reward")?.let {
                view?.findViewById<SpecialNumberTextView>(R.id.dialog_reward_tv)!!.apply {
                    setLeftText("¥")
                    boldLeftText()
                    setCenterText(it)
                }
            }

            // getLong returns 0 when the key is absent, so a missing, 0 or 1 leftTime starts no
            // timer, and timeOver stays false.
            if (leftTime > 1) {
                view?.findViewById<CountDownTextView>(R.id.dialog_tv_countdown)!!.startCountDown(leftTime, object : ITimeTickListener {
                    @SuppressLint("SetTextI18n")
                    override fun timeOnTick(millLong: Long) {
                        super.timeOnTick(millLong)
                        // Despite its name, minutes holds whole hours, so day is whole days. For
                        // millLong 90,061,000 this gives 25 hours and day 1; subtracting
                        // 86,400,000 leaves 3,661,000 ms for the h:m:s part.
                        val minutes = millLong / 1000 / 60 / 60
                        val day = minutes / 24

                        // Whole days are shown separately; the remainder is formatted as h:m:s
                        val millisecond = millLong - day * 8640_0L * 1000
                        val logTime = TimeUtils.formatTimeWithAllTimes(millisecond)
                        if (day > 0) {
                            view?.findViewById<CountDownTextView>(R.id.dialog_tv_countdown)?.text = "剩余时间："+day + "天 " +logTime.hours+":"+logTime.minute+":"+logTime.second
                        } else {
                            view?.findViewById<CountDownTextView>(R.id.dialog_tv_countdown)?.text ="剩余时间："+ logTime.hours+":"+logTime.minute+":"+logTime.second
                        }
                    }

                    // Marks the dialog as over so the button stops closing it, then reports to the
                    // host through onTextClick rather than onButtonClick.
                    override fun isOverTime() {
                        super.isOverTime()
                        timeOver = true
                        view?.findViewById<CountDownTextView>(R.id.dialog_tv_countdown)?.text = "当前活动已结束"
                        ToastUtils.showShort("当前活动已结束")
                        view?.findViewById<CountDownTextView>(R.id.dialog_tv_countdown)?.cancelTimer()
                        clickListener?.onTextClick()
                    }

                    override fun isFinishTask() {
                        super.isFinishTask()
                    }
                })
            }
        }
    }
}
