/*
 * On an accepted click, reads the activity's money as a float. It opens the withdrawal screen when
 * the amount is at least 0.3 and otherwise shows the minimum-amount toast.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class WithdrawClickListener(private val clickView: View, private val interval: Long, private val activity: PiggyBankActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - clickView.getLastClickTime() > interval || clickView is Checkable) {
            clickView.setLastClickTime(currentTime)
            clickView as TextView
            // If toFloat() throws, the amount becomes 0.0f, which always leads to the toast.
            val money = try {
                activity.money.toFloat()
            } catch (e: Exception) {
                0.0f
            }
            // "0.3" parses to the same float as 0.3f, so exactly 0.3 is allowed through.
            if (money >= 0.3f) {
                // 提现页面
                ReceivePiggyBankActivity.start(activity)
            } else {
                ToastUtils.showShort("存钱罐最低提取金额为0.3元，请存够再来提取")
            }
        }
    }
}
