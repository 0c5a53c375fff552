/*
 * Wraps taskId and rewardType in a RequestTaskRewardDispatchBean, suspends on
 * startCpaInviteMultiReward and returns its result.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.fksj.bean.request.RequestTaskRewardDispatchBean

internal class SelectRewardWayCall(
    private val taskId: Int,
    private val rewardType: Int,
) {
    suspend fun call() = ApiHolder.api.startCpaInviteMultiReward(
        RequestTaskRewardDispatchBean(
            taskId,
            rewardType
        )
    )
}
