/*
 * Forwards the auth-code dialog's buttons to the activity's bindMobileViewModel. Binding sends the
 * number, the code, the fixed value 3 and this rule bean together. The two code requests differ
 * only in AuthCodeType: text or voice.
 */
package com.xz.fksj.ui.activity.task

import com.xz.fksj.bean.response.CPLTaskDetailBean
import com.xz.fksj.bean.utils.AuthCodeType
import com.xz.fksj.utils.callback.IDialogClickBtnListener

class AuthCodeDialogListener(
    private val activity: CPLTaskActivity,
    private val bean: CPLTaskDetailBean.TaskList.RuleBean
) : IDialogClickBtnListener {

    override fun onBindMobile(
        mobile: String,
        authCode: String
    ) {
        activity.bindMobileViewModel.requestBindMobileAndExtendData(mobile, authCode, 3, bean)
    }

    override fun onGetAuthCode(mobile: String) {
        activity.bindMobileViewModel.requestGetAuthCode(mobile, AuthCodeType.txt)
    }

    override fun onGetVoiceAuthCode(mobile: String) {
        activity.bindMobileViewModel.requestGetAuthCode(mobile, AuthCodeType.voice)
    }
}
