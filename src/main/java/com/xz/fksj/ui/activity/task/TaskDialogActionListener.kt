/*
 * Handles a task dialog's actions: the text opens QQ customer service and closes the dialog, and
 * the button closes it and asks the activity view model to give up the detail's taskId.
 */
package com.xz.fksj.ui.activity.task

import app.reward.dialog.CpaTaskDialogFragment
import com.xz.fksj.bean.response.CpaTaskDetailBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.openQQUserService

/**
 * 任务弹窗回调：文字联系QQ客服，按钮关闭弹窗并处理任务
 */
class TaskDialogActionListener(private val dialog: CpaTaskDialogFragment,private val activity: CPATaskActivity, private val detail: CpaTaskDetailBean):
    IDialogClickBtnListener {
    override fun onTextClick() {
        // requireContext runs before dismissal, while the dialog is still attached.
        openQQUserService(dialog.requireContext())
        dialog.dismissAllowingStateLoss()
    }

    override fun onButtonClick() {
        dialog.dismissAllowingStateLoss()
        CPATaskActivity.activityViewModelOf(activity).giveUpTask(detail.taskId)
    }

}
