package app.viewmodel.request

import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.RequestDialogDataBean
import app.api.ApiHolder

/**
 * Returns the response undecrypted; parsing it into a bean is left to the caller.
 */
suspend fun requestDialogCall(id:Int): BaseResponse{
    return ApiHolder.api.getAppointPop(RequestDialogDataBean(id))
}
