/*
 * Button handlers for a ConfirmDialogFragment. The text opens QQ user service and the button
 * reloads the activity's task data; both dismiss the dialog first.
 */
package com.xz.fksj.ui.activity.task

import app.reward.dialog.ConfirmDialogFragment
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.openQQUserService

class ReloadDialogListener(private val dialog: ConfirmDialogFragment, private val activity: CPLTaskActivity) : IDialogClickBtnListener {

    override fun onTextClick() {
        super.onTextClick()
        // Here the dialog is dismissed before its context is read for the QQ service call.
        dialog.dismissAllowingStateLoss()
        openQQUserService(dialog.requireContext())
    }

    override fun onButtonClick() {
        super.onButtonClick()
        dialog.dismissAllowingStateLoss()
        activity.refreshTaskData()
    }
}
