/*
 * Returns getNewUserTaskIndex()'s BaseResponse; the CoroutineScope receiver matches the request
 * helpers' block parameter.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.NewUserTaskCoroutine(): BaseResponse {
    return ApiHolder.api.getNewUserTaskIndex()
}
