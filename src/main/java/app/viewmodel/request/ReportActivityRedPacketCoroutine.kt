/*
 * Calls ApiHolder.api.getActivityRedPacket and returns its BaseResponse undecoded.
 */
package app.viewmodel.request

import com.xz.corelibrary.core.net.BaseResponse
import app.api.ApiHolder

/**
 * @Description 上报并获取红包
 */
suspend fun reportAndGetActivityRedPacket(): BaseResponse {
    return ApiHolder.api.getActivityRedPacket()
}
