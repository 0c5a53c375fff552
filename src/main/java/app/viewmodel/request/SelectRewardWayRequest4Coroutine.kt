/*
 * Wraps taskId and rewardWay in a RequestTaskRewardDispatchBean, sends it through
 * startCplInviteMultiReward and returns the undecoded BaseResponse.
 */
package app.viewmodel.request

import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestTaskRewardDispatchBean
import app.api.ApiHolder

/**
 * cpl 小程序多人领
 */
suspend fun SelectRewardWayRequest4Coroutine(taskId : Int,rewardWay: Int): BaseResponse {
    return ApiHolder.getApi().startCplInviteMultiReward(RequestTaskRewardDispatchBean(taskId,rewardWay));
}
