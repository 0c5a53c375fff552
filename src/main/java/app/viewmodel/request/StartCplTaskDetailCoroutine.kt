/*
 * Starts the CPL task with the given id through the shared API, always passing 1 as the second
 * argument.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestCPLTaskDetailBean

suspend fun StartCplTaskDetailCoroutine(
    taskId: Int
): BaseResponse = ApiHolder.api.startCplTask(RequestCPLTaskDetailBean(taskId, 1))
