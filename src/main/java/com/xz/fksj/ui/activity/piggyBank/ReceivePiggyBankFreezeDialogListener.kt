/*
 * Handles clicks on the freeze-plan confirm dialog: each action dismisses it, then reopens a
 * confirm dialog, opens a second cash-out dialog, or starts a cash-out through the activity's view
 * model.
 */
package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.bean.response.RespConfirmCashOutData
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import app.dialog.reward2.CashOutConfirmDialog2
import app.dialog.reward2.ConfirmCashOutDialog

class ReceivePiggyBankFreezeDialogListener(
    private val dialog: ConfirmCashOutDialog,
    private val activity: ReceivePiggyBankActivity,
    private val data: RespConfirmCashOutData
) : IDialogClickBtnListener {
    /**
     * The parameter shadows the constructor field, so the newly selected plan's data drives the
     * replacement dialog.
     */
    override fun onSelectFreezePlanCallBack(data: RespConfirmCashOutData) {
        ReceivePiggyBankActivity.showConfirmDialogOf(activity, data)
        dialog.dismissAllowingStateLoss()
    }

    override fun onLeftButtonClick() {
        super.onLeftButtonClick()
        dialog.dismissAllowingStateLoss()

        // Built from the constructor's data rather than any later selection, and wired to its own
        // listener before being shown.
        val cashOutDialog = CashOutConfirmDialog2.factory.create(data)
        cashOutDialog.clickListener = FreezeDialogListener(activity, cashOutDialog)
        activity.showDialogFragment(cashOutDialog)
    }

    /**
     * The second argument to cashOut is always 1 here.
     */
    override fun onRightButtonClick(type: Int) {
        dialog.dismissAllowingStateLoss()
        ReceivePiggyBankActivity.activityViewModelOf(activity).cashOut(type, 1)
    }
}
