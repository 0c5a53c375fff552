/*
 * On the dialog's left button, calls the activity's checkAndReceiveReward with 1 and the reward
 * detail's userPrice.
 */
package com.xz.fksj.ui.activity.award

import com.xz.fksj.utils.callback.IDialogClickBtnListener

class InviteDoubleDialogListener(
    private val activity: InviteDoubleTaskRewardActivity
) : IDialogClickBtnListener {
    override fun onLeftButtonClick() {
        activity.checkAndReceiveReward(1, activity.rewardDetail.userPrice)
    }

}
