/*
 * Sends a give-up request for one task id through giveUpCpaTask and returns the unprocessed
 * BaseResponse; callable only as a suspend extension on a CoroutineScope.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestGiveUpTaskBean
import kotlinx.coroutines.CoroutineScope

internal class GiveUpTaskCoroutine(
    private val taskId: Int
) {
    suspend operator fun CoroutineScope.invoke(): BaseResponse {
        return ApiHolder.api.giveUpCpaTask(RequestGiveUpTaskBean(taskId))
    }
}
