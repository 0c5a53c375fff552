/*
 * Claims the new-user task reward through the shared API, returning its raw response.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse

suspend fun ReceiveTaskRewardCoroutine(): BaseResponse = ApiHolder.api.receiveNewUserTask()
