package app.viewmodel.request

import app.api.ApiHolder
import com.xz.fksj.bean.request.RequestMellaFenRewardBean

/**
 * 签到包抽奖
 */
suspend fun randDrawCall(rewardId:Int) = ApiHolder.getApi().randDrawReward(RequestMellaFenRewardBean(rewardId))
