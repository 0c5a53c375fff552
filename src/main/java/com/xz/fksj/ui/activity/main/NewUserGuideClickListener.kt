/*
 * Overrides only the single-button callback and posts an empty string on the
 * show_new_user_reward_guide channel for its observers.
 */
package com.xz.fksj.ui.activity.main

import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 * 描述: 点击按钮后通知显示新手奖励引导
 */

class NewUserGuideClickListener : IDialogClickBtnListener {

    override fun onButtonClick() {
        LiveEventBus.get<Any>("show_new_user_reward_guide").post("")
    }
}
