/*
 * On the favorite-game dialog's right button, calls the activity's doLike with 0 and only then
 * dismisses the dialog.
 */
package com.xz.fksj.ui.activity.task

import com.xz.fksj.utils.callback.IDialogClickBtnListener
import app.ui.dialog.FavoriteGameDialog

class ConfirmDialogListener(
    private val activity: CPLTaskActivity,
    private val dialog: FavoriteGameDialog,
) : IDialogClickBtnListener {

    override fun onRightButtonClick() {
        activity.doLike(0)
        dialog.dismissAllowingStateLoss()
    }

}
