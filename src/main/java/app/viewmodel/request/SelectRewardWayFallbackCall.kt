/*
 * Builds the same RequestTaskRewardDispatchBean from taskId and rewardType, sends it to
 * startCpaVideoReward instead and returns its result.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.fksj.bean.request.RequestTaskRewardDispatchBean

internal class SelectRewardWayFallbackCall(
    private val taskId: Int,
    private val rewardType: Int,
) {
    suspend fun call() = ApiHolder.api.startCpaVideoReward(
        RequestTaskRewardDispatchBean(
            taskId,
            rewardType
        )
    )
}
