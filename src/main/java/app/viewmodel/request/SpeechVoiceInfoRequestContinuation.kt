/*
 * Wraps the voice distribution API call for a single modelId.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.ReqSpeechVoiceInfoBean

/**
 * 发起请求
 * 语音任务分发
 */
internal class SpeechVoiceInfoRequestContinuation(
    private val modelId: Int,
) {
    /**
     * Each call sends a new ReqSpeechVoiceInfoBean and returns the BaseResponse without decrypting
     * or parsing it.
     */
    suspend operator fun invoke(): BaseResponse =
        ApiHolder.api.distributeVoice(ReqSpeechVoiceInfoBean(modelId))
}
