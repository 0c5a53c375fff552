/*
 * Responds to the result of an Alipay check for one task: it opens the binding screen, shows a tip
 * dialog with the check data, or asks the activity view model for that task's reward.
 */
package com.xz.fksj.ui.activity.task

import app.dialog.paycheck.AliPayCheckDialog
import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import com.xz.fksj.utils.business.AlipayHelper

/**
 * 检查支付宝

 */
class AlipayCheckCallback(private val activity: CPATaskActivity, private val taskId: Int):
    AlipayHelper.IAlipayCheckListener {
    override fun bindAlipay() {
        UserAliPayCheckActivity.start(activity)
    }

    override fun showBindTipDialog(data: AliPayCheckResultBean) {
        activity.showDialogFragment(AliPayCheckDialog.newInstance(data))
    }

    override fun unnecessaryBind() {
        CPATaskActivity.activityViewModelOf(activity).requestTaskReward(taskId)
    }
}
