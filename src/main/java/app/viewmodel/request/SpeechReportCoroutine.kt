package app.viewmodel.request

import app.api.ApiHolder
import com.xz.fksj.bean.response.RequestTypeBean

/**
 * 语音上报
 */
suspend fun speechReportCoroutine(
) = ApiHolder.api.reportVoiceSuccess(RequestTypeBean(2))
