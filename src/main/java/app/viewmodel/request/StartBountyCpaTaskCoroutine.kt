package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestCpaTaskBean

/**
 * 开始任务
 * @param taskId 任务id
 */
suspend fun startBountyCpaTaskCoroutine(taskId: Int): BaseResponse =
    ApiHolder.api.startKeepTask(RequestCpaTaskBean(taskId))
