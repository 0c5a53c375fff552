/*
 * Handles the two buttons of the bounty retain dialog. The left button closes the dialog and exits
 * the app. The right button closes it and posts "cancel" on the showTaskDispatchDialog channel.
 */
package com.xz.fksj.ui.activity.main

import app.dialog.bounty_retain.BountyRetainDialog
import com.blankj.utilcode.util.AppUtils as AppHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 * 描述: 悬赏挽留弹窗的按钮点击事件
 */

class DismissDialogClickListener(private val dialog: BountyRetainDialog) : IDialogClickBtnListener {
    override fun onLeftButtonClick() {
        // The dialog is dismissed allowing state loss, so the call does not throw if the host's
        // state is already saved.
        dialog.dismissAllowingStateLoss()
        AppHelper.exitApp()
    }

    override fun onRightButtonClick() {
        dialog.dismissAllowingStateLoss()
        LiveEventBus.get<Any>("showTaskDispatchDialog").post("cancel")
    }
}
