/*
 * Dismisses the task dialog, then starts uninstalling the advertised package through
 * uninstallAppForResult with the activity and request code 101.
 */
package com.xz.fksj.ui.activity.task

import com.xz.fksj.bean.response.CPLTaskDetailBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.uninstallAppForResult
import app.reward.dialog.TaskDialog

class UninstallDialogListener(
    private val dialog: TaskDialog,
    private val activity: CPLTaskActivity,
    private val bean: CPLTaskDetailBean,
) : IDialogClickBtnListener {

    override fun onButtonClick() {
        dialog.dismissAllowingStateLoss()
        uninstallAppForResult(activity, bean.advert.packageName,
            101
        )
    }

}
