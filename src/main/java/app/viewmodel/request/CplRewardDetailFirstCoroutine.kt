/*
 * Sends a product id and task id, wrapped in one request bean, to the Cpa reward-detail endpoint
 * and returns the raw response.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestTaskRewardDispatchBean

suspend fun CplRewardDetailFirstCoroutine(productId: Int,taskId:Int): BaseResponse =
    ApiHolder.getApi()
        .getCpaReceiveRewardDetail(
            RequestTaskRewardDispatchBean(
            productId,
            taskId
        ))
