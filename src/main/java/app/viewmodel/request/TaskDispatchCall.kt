package app.viewmodel.request

import app.api.ApiHolder
import com.xz.fksj.bean.request.RequestMellaFenRewardBean

/**
 * 任务分配接口
 */
suspend fun taskDispatchCall(taskId: Int) =
    ApiHolder.getApi().distributeDraw(RequestMellaFenRewardBean(taskId))
