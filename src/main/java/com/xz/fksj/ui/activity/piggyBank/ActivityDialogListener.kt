/*
 * Turns a dialog button press into opening the piggy bank upgrade dialog, built from the
 * activity's current upgrade list.
 */
package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.utils.callback.IDialogClickBtnListener
import app.dialog.reward2.PiggyBankUpgradeDialog

class ActivityDialogListener(private val activity:PiggyBankActivity):IDialogClickBtnListener{
    override fun onButtonClick() {
        activity.showDialogFragment(PiggyBankUpgradeDialog.newInstance(activity.upgradeListOf()))
    }
}
