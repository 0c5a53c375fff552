/*
 * Button handlers for a CpaTaskDialogFragment shown by CPLTaskActivity. The text opens QQ user
 * service and the button reloads task data; both dismiss the dialog.
 */
package com.xz.fksj.ui.activity.task

import app.reward.dialog.CpaTaskDialogFragment
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.openQQUserService

class QqServiceDialogListener(private val dialog: CpaTaskDialogFragment, private val activity: CPLTaskActivity) : IDialogClickBtnListener {

    override fun onTextClick() {
        super.onTextClick()
        // The context is taken while the dialog is still attached, before it is dismissed.
        openQQUserService(dialog.requireContext())
        dialog.dismissAllowingStateLoss()
    }

    override fun onButtonClick() {
        super.onButtonClick()
        dialog.dismissAllowingStateLoss()
        activity.refreshTaskData()
    }
}
