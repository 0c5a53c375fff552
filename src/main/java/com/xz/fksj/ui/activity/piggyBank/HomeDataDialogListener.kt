/*
 * Chains piggy bank dialogs: the text link opens the grade dialog for the activity's home data,
 * and both that dialog's button and this listener's own button open the upgrade dialog.
 */
package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.utils.callback.IDialogClickBtnListener
import app.dialog.reward2.PiggyBankGradeDialog
import app.dialog.reward2.PiggyBankUpgradeDialog

private class HomeDataDialogListener(private val activity:PiggyBankActivity):IDialogClickBtnListener{

    override fun onTextClick() {
        // homeData must be set before the text is clicked, or the !! throws.
        val dialog = PiggyBankGradeDialog.newInstance(activity.homeData!!)
        dialog.setListener(HomeDataDialogInnerListener(activity))
        activity.showDialogFragment(dialog)
    }

    override fun onButtonClick() {
        super.onButtonClick()
        activity.showDialogFragment(PiggyBankUpgradeDialog.newInstance(activity.upgradeListOf()))
    }

    private class HomeDataDialogInnerListener(private val activity:PiggyBankActivity):IDialogClickBtnListener{

        override fun onButtonClick() {
            activity.showDialogFragment(PiggyBankUpgradeDialog.newInstance(activity.upgradeListOf()))
        }
    }
}
