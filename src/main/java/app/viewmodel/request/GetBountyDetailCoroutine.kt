package app.viewmodel.request

import app.api.ApiHolder
import com.xz.corelibrary.core.net.BaseResponse

/**
 * 获取赏金详情
 */
suspend fun getBountyDetailCoroutine(): BaseResponse = ApiHolder.api.getFragmentIndex()
