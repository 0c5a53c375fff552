/*
 * On the task dialog's button, dismisses the dialog before running the activity's close action, so
 * the dialog is gone when that action starts.
 */
package com.xz.fksj.ui.activity.task

import com.xz.fksj.utils.callback.IDialogClickBtnListener
import app.reward.dialog.TaskDialog

class CloseActionDialogListener(
    private val dialog: TaskDialog, private val activity: CPLTaskActivity,
) : IDialogClickBtnListener {

    override fun onButtonClick() {
        dialog.dismissAllowingStateLoss()
        activity.performCloseAction()
    }

}
