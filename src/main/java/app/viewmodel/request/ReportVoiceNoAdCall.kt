/*
 * Sends only a voice id to the reportFragmentVoice endpoint and returns the undecoded base
 * response.
 */
package app.viewmodel.request

import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.VoiceReportRequestBean
import app.api.ApiHolder

suspend fun reportFragmentVoiceNoAdCall(voiceId:String): BaseResponse{
    return ApiHolder.api.reportFragmentVoice(VoiceReportRequestBean(voiceId))
}
