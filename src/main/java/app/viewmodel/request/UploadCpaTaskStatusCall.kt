/*
 * Sends the task id and status to the CPA report endpoint in a request bean whose third field is
 * fixed at 1. It returns the raw response undecoded.
 */
package app.viewmodel.request

import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestCpaTaskStatusBean
import app.api.ApiHolder

suspend fun UploadCpaTaskStatusCall(taskId: Int, taskStatus: Int): BaseResponse {
    return ApiHolder.api.reportCpaApp(
        RequestCpaTaskStatusBean(
            taskId,
            taskStatus,
            1
        )
    )
}
