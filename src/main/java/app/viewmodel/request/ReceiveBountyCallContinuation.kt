/*
 * Wraps one receive-bounty API call: adId and id are fixed when the object is built.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestReceiveBountyBean

/**
 * 描述:领取赏金request
 */
class ReceiveBountyCallContinuation constructor(
    private val adId: Int,
    private val id: Int,
) {
    /**
     * Each call builds a fresh RequestReceiveBountyBean and returns the server's BaseResponse as
     * is; nothing is cached between calls.
     */
    suspend operator fun invoke(): BaseResponse {
        return ApiHolder.api.receiveFragment(RequestReceiveBountyBean(adId, id))
    }
}
