/*
 * Handles a confirm dialog's two actions: the text closes it and opens QQ customer service, and
 * the button closes it and posts to the reset_start_download_app event bus channel.
 */
package com.xz.fksj.ui.activity.task

import app.reward.dialog.ConfirmDialogFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.openQQUserService

/**
 * 确认弹窗回调：文字联系QQ客服，按钮通知重新开始下载
 */
class ConfirmDialogActionListener (private val dialog: ConfirmDialogFragment): IDialogClickBtnListener {
    override fun onTextClick() {
        dialog.dismissAllowingStateLoss()
        openQQUserService(dialog.requireContext())
    }

    override fun onButtonClick() {

        dialog.dismissAllowingStateLoss()
        LiveEventBus.get<Any>("reset_start_download_app").post("")
    }

}
