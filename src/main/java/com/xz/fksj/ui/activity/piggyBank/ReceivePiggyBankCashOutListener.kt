/*
 * Closes the cash-out dialog when its right button is pressed and forwards the cash-out type and
 * entered message to the activity's view model.
 */
package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.bean.response.ReceivePiggyBankResponseBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import app.dialog.reward2.PiggyBankCashOutDialog

class ReceivePiggyBankCashOutListener(
    private val dialog: PiggyBankCashOutDialog,
    private val activity: ReceivePiggyBankActivity,
    private val cashOut: ReceivePiggyBankResponseBean.CashOut
) : IDialogClickBtnListener {
    override fun onRightButtonClick(message: String) {
        // The state-loss variant lets the dismissal go through even after the activity has saved
        // its state.
        dialog.dismissAllowingStateLoss()
        ReceivePiggyBankActivity.activityViewModelOf(activity).cashOutWithMessage(cashOut.type, message)
    }
}
