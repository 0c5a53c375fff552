/*
 * Wraps the given id in a ReqRedPacketOpen and returns the API's BaseResponse without decrypting
 * or parsing it.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.ReqRedPacketOpen

suspend fun redPacketOpenCoroutine(
    id: Int
): BaseResponse {
    return ApiHolder.api.openRedPacket(ReqRedPacketOpen(
        id
    ))
}
