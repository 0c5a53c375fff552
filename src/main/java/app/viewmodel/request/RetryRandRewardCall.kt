package app.viewmodel.request

import app.api.ApiHolder
import com.xz.fksj.bean.request.RequestMellaFenRewardBean

/**
 * 重新抽取奖励
 */
suspend fun retryRandRewardCall(rewardId: Int, times: Int) =
    ApiHolder.getApi().reRandDrawReward(
        RequestMellaFenRewardBean(rewardId, times)
    )
