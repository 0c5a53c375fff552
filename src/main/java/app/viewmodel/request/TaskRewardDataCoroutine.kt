/*
 * Builds a RequestGetTaskRewardBean from taskId, rewardWay, a fixed 1 and rewardType, sends it to
 * receiveCpaReward and returns the raw response.
 */
package app.viewmodel.request

import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestGetTaskRewardBean
import app.api.ApiHolder

/**
 * 领取奖励 协程
 */
suspend fun TaskRewardDataCoroutine(taskId: Int,rewardWay: Int,rewardType: Int): BaseResponse {
     return ApiHolder.getApi().receiveCpaReward(RequestGetTaskRewardBean(taskId,rewardWay, 1, rewardType));
}
