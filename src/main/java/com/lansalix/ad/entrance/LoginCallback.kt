/*
 * Handles the login result. On success it stores the returned token, new-user flag, track id and
 * channel name and logo through AppUtils.putValue under fixed keys. With mOpenPageFlag 2 or 3 it
 * then requests detail data, which flows on to the detail callback. Both paths set mLoginBack to
 * true.
 */
package com.lansalix.ad.entrance

import com.lansalix.ad.bean.response.LoginResult
import com.lansalix.ad.replacelib.ofs.AppUtils
import com.lansalix.ad.replacelib.ofs.DataCallback
import com.lansalix.ad.replacelib.ofs.DebugConfig

/**
 * 登录结果回调
 *
 */
class LoginCallback : DataCallback {
    override fun getDataSuccess(data: Any?) {
        SpeechVoice.mLoginBack = true
        // Null or data of another type yields null here, so nothing is stored and no detail
        // request is made.
        val baseBean = data as? LoginResult
        if (baseBean != null) {
            AppUtils.putValue("speech_token", baseBean.data.token)
            AppUtils.putValue("speech_is_new_user", baseBean.data.isNewUser)
            AppUtils.putValue("speech_track_id", baseBean.data.trackId)
            AppUtils.putValue("channel_app_name", baseBean.data.resourceName)
            AppUtils.putValue("channel_app_logo", baseBean.data.resourceLogo)
            // Only these flags need detail data. For others, login ends after the values are
            // stored.
            if (SpeechVoice.mOpenPageFlag == 2 || SpeechVoice.mOpenPageFlag == 3) {
                SpeechVoice.getDetailData()
            }
        }
    }

    override fun getDataFail(msg: String?, code: Int) {
        SpeechVoice.dismissLoading()
        // Failure is reported as code 1001 with an empty message. If no listener is set, nothing
        // is reported.
        SpeechVoice.mVoiceResultListener?.voiceError(
            1001,
            ""
        )
        SpeechVoice.mLoginBack=true
        if (DebugConfig.isDebug) {
            AppUtils.logError(msg)
        }
    }
}
