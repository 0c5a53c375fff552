/*
 * Forwards callbacks from a CashOutConfirmDialog2 to the activity and closes that dialog on either
 * path.
 */
package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.bean.response.RespConfirmCashOutData
import com.xz.fksj.utils.callback.IDialogClickBtnListener

import app.dialog.reward2.CashOutConfirmDialog2

class FreezeDialogListener(
    private val activity: ReceivePiggyBankActivity,
    private val dialog: CashOutConfirmDialog2
) : IDialogClickBtnListener {
    override fun onCashOutFreezeCallBack(data: RespConfirmCashOutData, money: Int) {
        // The freeze confirmation is shown before the current dialog is dismissed.
        activity.showFreezeConfirmOf(data, money)
        dialog.dismissAllowingStateLoss()
    }

    override fun onRightButtonClick(msg: String) {
        dialog.dismissAllowingStateLoss()
        // The dialog is dismissed first, then msg is submitted with a fixed 1.
        activity.submitCashOutMessage(msg, 1)
    }
}
