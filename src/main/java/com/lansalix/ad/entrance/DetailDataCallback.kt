/*
 * Handles the result of a detail-data request, with SpeechVoice's static fields as shared state.
 * Both success and failure set mLoginBack to true. On success with non-null data and a stored
 * activity, it opens a page chosen by mOpenPageFlag and casts the data to SingleAdDetailBean.
 */
package com.lansalix.ad.entrance

import android.app.Activity
import com.lansalix.ad.bean.response.SingleAdDetailBean
import com.lansalix.ad.replacelib.ofs.AppUtils
import com.lansalix.ad.replacelib.ofs.DataCallback
import com.lansalix.ad.replacelib.ofs.DebugConfig
import com.lansalix.ad.ui.activity.SpeechVoiceActivity
import com.lansalix.ad.ui.activity.SpeechWebLocationActivity

/**
 * 获取详情数据回调
 *
 */
class DetailDataCallback : DataCallback {
    override fun getDataSuccess(data: Any?) {
        // Set before the early return, so every success call marks the round trip as finished.
        SpeechVoice.mLoginBack = true
        // With no stored activity, there is nothing to start a page from.
        if (SpeechVoice.mActivity == null) {
            return
        }
        if (data != null) {
            when (SpeechVoice.mOpenPageFlag) {
                2 -> {
                    // With flag 2 the bean is kept in mCurrentAdDetailBean before the voice page
                    // opens. The cast throws if data is some other type.
                    SpeechVoice.mCurrentAdDetailBean = data as SingleAdDetailBean
                    SpeechVoiceActivity.start(
                        SpeechVoice.mActivity!!,
                        SpeechVoice.mCurrentAdDetailBean,
                        0
                    )
                }

                3 -> {
                    val activity: Activity = SpeechVoice.mActivity!!
                    // With flag 3 the bean goes straight to the web page and is not stored. Any
                    // other flag value opens nothing.
                    SpeechWebLocationActivity.start(
                        activity,
                        "https://voiceh5.example/",
                        "",
                        "",
                        true,
                        data as SingleAdDetailBean
                    )
                }
            }
        }
    }

    override fun getDataFail(msg: String?, code: Int) {
        if (DebugConfig.isDebug) {
            AppUtils.logError(msg)
        }
        SpeechVoice.mLoginBack = true
    }
}
