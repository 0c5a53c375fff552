/*
 * Wraps the reward id in a SignRewardRequestBean and returns ApiHolder.api's raw, undecoded
 * response.
 */
package app.viewmodel.request

import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.SignRewardRequestBean
import app.api.ApiHolder

/**
 * @Description 领取签到奖励请求
 */
suspend fun receiveSignReward(id: Int): BaseResponse {
    return ApiHolder.api.receiveSignReward(SignRewardRequestBean(id))
}
