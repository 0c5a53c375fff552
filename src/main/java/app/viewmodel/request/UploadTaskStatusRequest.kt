/*
 * Wraps one CPA task-status report: taskId and taskStatus are fixed when the object is built.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestCpaTaskStatusBean

/**
 * 描述:上传CPA任务状态request
 */
class UploadTaskStatusRequest constructor(
    private val taskId: Int,
    private val taskStatus: Int,
) {
    /**
     * Each call sends a new RequestCpaTaskStatusBean and returns the server's BaseResponse
     * unparsed, leaving error handling to the caller.
     */
    suspend operator fun invoke(): BaseResponse {
        return ApiHolder.api.reportKeepTask(RequestCpaTaskStatusBean(taskId, taskStatus))
    }
}
