/*
 * Throttled click handler for the reward button, where repeat clicks within interval milliseconds
 * are ignored unless the target is Checkable. Logged-out users are sent to MainActivity's home
 * tab. Logged-in users either start an Alipay check or open the cash-out dialog.
 */
package com.xz.fksj.ui.fragment.task

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.business.LoginUtils

/**
 * 奖励按钮 防重复点击监听
 */
class RewardClickListener(
        private val clickTarget: View,
        private val interval: Long,
        private val fragment: DayTaskFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis();
        if (currentTime - clickTarget.getLastClickTime() > interval || clickTarget is Checkable) {
            clickTarget.setLastClickTime(currentTime);
            val tv = (clickTarget as TextView)
            if (!LoginUtils.isLogin()) {
                (fragment.mAttachActivity as MainActivity).selectHomeTab()
            } else {
                // Only a stored user_reward_to value of exactly 1 routes to the Alipay check on
                // the fragment's aliPayViewModel; any other value opens the exchange dialog.
                if (SpUtils.getInt("user_reward_to") == 1) {
                    fragment.aliPayViewModel.requestAlipayCheck()
                } else {
                    //进入兑换
                    fragment.showCashOutDialog()
                }
            }
        }
    }
}
