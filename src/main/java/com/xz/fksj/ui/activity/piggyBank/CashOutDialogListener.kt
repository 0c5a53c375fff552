/*
 * Handles the demote dialog's right-button click: it closes the dialog and submits a cash-out
 * using the type of the CashOut given at construction.
 */
package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.bean.response.ReceivePiggyBankResponseBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener

import app.dialog.reward2.PiggyBankDemoteDialog

class CashOutDialogListener(
    private val dialog: PiggyBankDemoteDialog,
    private val activity: ReceivePiggyBankActivity,
    private val cashOut: ReceivePiggyBankResponseBean.CashOut
) : IDialogClickBtnListener {
    override fun onRightButtonClick(msg: String) {
        dialog.dismissAllowingStateLoss()
        // msg from the dialog is passed as the second argument, next to cashOut.type.
        activity.activityViewModelOf.submitCashOut(cashOut.type, msg)
    }
}
