/*
 * Connects the auth-code dialog's callbacks to the activity's cashOutViewModel, sending a
 * text-code request, a voice-code request or a mobile-binding request.
 */
package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.bean.utils.AuthCodeType
import com.xz.fksj.utils.callback.IDialogClickBtnListener

class AuthCodeDialogListener(
    private val activity: ReceivePiggyBankActivity
) : IDialogClickBtnListener {
    override fun onGetAuthCode(mobile: String) {
        // The two code methods differ only in the AuthCodeType passed along with the same mobile.
        activity.cashOutViewModel.requestGetAuthCode(mobile, AuthCodeType.txt)
    }

    override fun onGetVoiceAuthCode(mobile: String) {
        activity.cashOutViewModel.requestGetAuthCode(mobile, AuthCodeType.voice)
    }

    override fun onBindMobile(mobile: String, authCode: String) {
        // The fixed 0x10 is passed unchanged with the mobile and auth code.
        activity.cashOutViewModel.requestBindMobileAndExtendData(mobile, authCode, 0x10)
    }
}
