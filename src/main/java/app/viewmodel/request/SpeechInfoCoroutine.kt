package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.ReqSpeechVoiceInfoBean

/**
 * Sends a ReqSpeechVoiceInfoBean built with the fixed value 3 and returns the undecoded
 * BaseResponse.
 */
suspend fun speechInfoCoroutine(
): BaseResponse {
    return ApiHolder.api.distributeVoice(ReqSpeechVoiceInfoBean(
        3
    ))
}
