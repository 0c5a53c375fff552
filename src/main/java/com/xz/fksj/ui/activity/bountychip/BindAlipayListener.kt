/*
 * Answers the Alipay binding check by opening the binding screen, showing a tip dialog built from
 * the check result, or composing the bounty when no binding is needed.
 */
package com.xz.fksj.ui.activity.bountychip

import app.dialog.paycheck.AliPayCheckDialog
import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import com.xz.fksj.utils.business.AlipayHelper

/**
 * 绑定支付宝监听
 */
class BindAlipayListener(
    private val activity: BountyChipActivity,
    private val index: Int
) : AlipayHelper.IAlipayCheckListener {

    override fun bindAlipay() = UserAliPayCheckActivity.start(activity)

    override fun showBindTipDialog(data: AliPayCheckResultBean) =
        activity.showDialogFragment(AliPayCheckDialog.newInstance(data))

    override fun unnecessaryBind() {
        // Composes the bounty at the index fixed when this listener was built, with 0 as the
        // second argument.
        BountyChipActivity.getBountyViewModel(activity).composeBounty(index, 0)
    }
}
