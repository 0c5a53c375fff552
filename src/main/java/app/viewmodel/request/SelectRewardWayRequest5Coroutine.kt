/*
 * Sends taskId and rewardWay in a RequestTaskRewardDispatchBean to startCplVideoReward and returns
 * the undecoded BaseResponse.
 */
package app.viewmodel.request

import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestTaskRewardDispatchBean
import app.api.ApiHolder

suspend fun SelectRewardWayRequest5Coroutine(taskId : Int,rewardWay: Int): BaseResponse {
    return ApiHolder.getApi().startCplVideoReward(RequestTaskRewardDispatchBean(taskId,rewardWay));
}
