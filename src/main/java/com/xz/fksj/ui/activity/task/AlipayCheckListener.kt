/*
 * Handles the three outcomes that AlipayHelper's Alipay check reports for CPLTaskActivity. It
 * opens the bind screen, or shows a tip dialog built from the check result, or claims the reward
 * when no binding is needed.
 */
package com.xz.fksj.ui.activity.task

import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import com.xz.fksj.utils.business.AlipayHelper
import app.dialog.paycheck.AliPayCheckDialog

class AlipayCheckListener (private val activity: CPLTaskActivity, private val firstValue: Int, private val secondValue: Int) : AlipayHelper.IAlipayCheckListener {

    override fun bindAlipay() {
        UserAliPayCheckActivity.start(activity)
    }

    override fun showBindTipDialog(data: AliPayCheckResultBean) {
        activity.showDialogFragment(AliPayCheckDialog.newInstance(data))
    }

    override fun unnecessaryBind() {
        // The two values captured at construction are passed straight through, in the same order.
        activity.receiveReward(firstValue, secondValue)
    }
}
