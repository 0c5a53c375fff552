/*
 * Sends a product id and task id, wrapped in one request bean, to the Cpl reward-detail endpoint
 * and returns the raw response.
 */
package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestTaskRewardDispatchBean

suspend fun CplRewardDetailSecondCoroutine(productId: Int,taskId:Int): BaseResponse =
    ApiHolder.getApi()
        .getCplReceiveRewardDetail(
            RequestTaskRewardDispatchBean(
            productId,
            taskId
        ))
