/*
 * Saves the chosen number on the activity, then dismisses the dialog; isBound is unused and an
 * empty number reaches setPhone unchanged.
 */
package com.xz.fksj.ui.activity.task

import com.xz.fksj.utils.callback.IBindMobileListener
import app.ui.dialog.BindMobileDialog

class BindMobileCallbackListener(
    private val activity: CPLTaskActivity,
    private val dialog: BindMobileDialog,
) : IBindMobileListener {
    override fun bindMobile(mobile: String, isBound: Boolean) {
        activity.setPhone(mobile)
        dialog.dismissAllowingStateLoss()
    }
}
