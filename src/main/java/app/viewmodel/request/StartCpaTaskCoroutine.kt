/*
 * Starts the CPA task with the given id through the shared API, passing a fixed 1.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestCpaTaskBean

suspend fun StartCpaTaskCoroutine(
    taskId: Int
): BaseResponse = ApiHolder.api.startCpaTask(RequestCpaTaskBean(taskId, 1))
