/*
 * Keeps the three ids that receiveCplReward needs and issues that call when invoked.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestGetTaskRewardBean

/**
 * 发起请求
 * 领取奖励
 */
internal class TaskRewardRequestContinuation(
    private val taskId: Int,
    private val invoice: Int,
    private val listId: Int,
) {
    /**
     * The third argument of RequestGetTaskRewardBean is always the constant 1, and the
     * BaseResponse is returned unchanged.
     */
    suspend operator fun invoke(): BaseResponse =
        ApiHolder.api.receiveCplReward(RequestGetTaskRewardBean(taskId, invoice, 1, listId))
}
