/*
 * Returns the raw BaseResponse from the shared API's new-user task index call.
 */
package app.viewmodel.request

import com.xz.corelibrary.core.net.BaseResponse
import app.api.ApiHolder

suspend fun RequestNewUserTaskDataCall(): BaseResponse {
    return ApiHolder.api.getNewUserTaskIndex()
}
