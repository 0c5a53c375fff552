/*
 * Forwards the bind-mobile dialog's actions to the activity's CPA view model; text and voice code
 * requests differ only in the AuthCodeType passed, and binding sends the mobile and code.
 */
package com.xz.fksj.ui.activity.task

import com.xz.fksj.bean.utils.AuthCodeType
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 * 绑定手机号弹窗回调
 */
class DialogClickCallback(private val activity: CPATaskActivity):
    IDialogClickBtnListener {
    override fun onGetAuthCode(mobile: String) {
        CPATaskActivity.cpaViewModelOf (activity).requestGetAuthCode(mobile, AuthCodeType.txt)
    }

    override fun onGetVoiceAuthCode(mobile: String) {
        CPATaskActivity.cpaViewModelOf (activity).requestGetAuthCode(mobile, AuthCodeType.voice)
    }

    override fun onBindMobile(mobile: String, authCode: String) {
        CPATaskActivity.cpaViewModelOf (activity).requestBindMobileAndExtendData(mobile, authCode, 2)
    }

}
