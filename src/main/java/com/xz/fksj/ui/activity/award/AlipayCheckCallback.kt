/*
 * Routes each outcome of an Alipay binding check back into the invite reward screen. It opens the
 * binding screen, shows a tip dialog built from the check result, or, when no binding is needed,
 * asks the screen's reward view model for the task reward using the stored request code.
 */
package com.xz.fksj.ui.activity.award

import app.dialog.paycheck.AliPayCheckDialog
import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import com.xz.fksj.utils.business.AlipayHelper

class AlipayCheckCallback(
    private val activity: InviteDoubleTaskRewardActivity,
    private val requestCode: Int
) : AlipayHelper.IAlipayCheckListener {

    override fun bindAlipay() {
        UserAliPayCheckActivity.start(activity)
    }

    override fun showBindTipDialog(data: AliPayCheckResultBean) {
        activity.showDialogFragment(
            AliPayCheckDialog.newInstance(
                data
            )
        )
    }

    /**
     * The activity's taskId and ruleId are read at the moment this runs, so they must already hold
     * the task being claimed.
     */
    override fun unnecessaryBind() {
        activity.rewardViewModel.requestGetTaskReward(
            activity.taskId,
            activity.ruleId,
            requestCode
        )
    }

}
