/*
 * Reports the task id and status to the CPL report endpoint with a fixed third field of 1. It
 * returns the BaseResponse as received.
 */
package app.viewmodel.request

import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestCPLTaskStatusBean
import app.api.ApiHolder

suspend fun UploadCplTaskStatusCall(taskId: Int, taskStatus: Int): BaseResponse {
    return ApiHolder.api.reportCplApp(
        RequestCPLTaskStatusBean(
            taskId,
            taskStatus,
            1
        )
    )
}
