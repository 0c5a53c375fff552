/*
 * Sends a voice id and count to the server's reportVoice endpoint and returns the raw response.
 */
package app.viewmodel.request

import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestVoiceSuccessDataBean
import app.api.ApiHolder

suspend fun reportVoiceCall(voiceId:String, count:Int):BaseResponse{
    return ApiHolder.api.reportVoice(RequestVoiceSuccessDataBean(voiceId, count))
}
