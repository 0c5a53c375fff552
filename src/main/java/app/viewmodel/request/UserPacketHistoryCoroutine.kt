/*
 * Requests one page of draw-reward history by wrapping page in a RequestPageBean and returns the
 * unprocessed BaseResponse to the caller.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestPageBean
import kotlinx.coroutines.CoroutineScope

internal class UserPacketHistoryCoroutine(
    private val page: Int
) {
    suspend operator fun CoroutineScope.invoke(): BaseResponse {
        return ApiHolder.api.getDrawRewardList(RequestPageBean(page))
    }
}
