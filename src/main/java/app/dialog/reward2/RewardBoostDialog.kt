/*
 * Tells the user the accumulated deposit bonus and how long until it can be collected, with a
 * single button that only closes the dialog. The factory puts the reward text and the remaining
 * time into the arguments. initView fills the amount view and appends a countdown phrase expressed
 * in the largest non-zero unit. The arithmetic treats the remaining time as seconds.
 */
package app.dialog.reward2

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Checkable
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.widget.SpecialNumberTextView

/**
 *    define reward boost dialog
 */
class RewardBoostDialog : ClickableBaseDialog() {

    override fun initListener() {

        requireView().findViewById<TextView>(R.id.dialog_btn).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 800L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    (it as TextView)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val args = arguments
        args?.let {
            val reward = args.getString("reward")
            // getLong returns 0 when the key is missing, which leads to the "0秒" phrase.
            val leftTime = args.getLong("leftTime")
            // The amount view is filled only when a reward string is present, but the countdown
            // text is always built.
            reward?.let {
                requireView().findViewById<SpecialNumberTextView>(R.id.dialog_reward_tv).setLeftText("当前加成")
                requireView().findViewById<SpecialNumberTextView>(R.id.dialog_reward_tv).setCenterText(reward)
                requireView().findViewById<SpecialNumberTextView>(R.id.dialog_reward_tv).setRightText("元")
            }

            // Whole days are rounded up when there is any remainder. For example, 90000 s gives 1
            // day plus 3600 s, so 2 days, while exactly 86400 s stays 1 day.
            var day = leftTime / (24 * 3600)
            if (day > 0) {
                if (leftTime - day * 3600 * 24 > 0) {
                    day++
                }
            }
            // Hours and minutes are rounded down. For example, 5400 s shows 1 hour.
            val hour = leftTime / (3600)
            val min = leftTime / (60)

            // The checks run in order from days to hours, minutes and seconds. For example, 59 s
            // falls through to "59秒后可领取".
            val time: String = if (day > 0) {
                "${day}天后可领取"
            } else if (hour > 0) {
                "${hour}小时后可领取"
            } else if (min > 0) {
                "${min}分钟后可领取"
            } else {
                "${leftTime}秒后可领取"
            }
            requireView().findViewById<TextView>(R.id.dialog_des).text = "累计的定存加成需在定存金额到期后统一领取,$time"
        }
        cantCloseDialog()
    }

    override fun getContentView(): Int {
        return R.layout.dialog_reward_boost
    }

    companion object {

        /**
         * @param reward 奖励
         * @param leftTime 剩余时长
         */
        fun newInstance(
            reward: String,
            leftTime: Long
        ) = RewardBoostDialog().apply {
            arguments = Bundle().apply {
                putString("reward", reward)
                putLong("leftTime", leftTime)
            }
        }
    }
}
