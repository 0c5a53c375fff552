/*
 * Runs the task-dispatch request held in block and turns its encrypted data field into a
 * TaskDispatchResponseBean, which is posted to data. A successful response is decrypted and parsed
 * in a second, nested runCatching. A parse success posts RequestStatusBean(1), and a parse failure
 * is routed to externalExceptionProcess. A failed request resets the dialog to 0 and then sends
 * the error either to onError or mBaseErrorLiveData, for a ResponseErrorException, or otherwise to
 * externalExceptionProcess.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.TaskDispatchResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope

/**
 * 任务分配
 *
 * @param block 用于请求的suspend方法
 * @param data 请求结果可变LiveData
 * @param onError 错误回调
 */
suspend fun CoroutineScope.requestTaskDispatch(
    isShowDialog: Boolean,
    model: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<TaskDispatchResponseBean>,
    onError: ((ErrorDataBean) -> Unit)?
) {
    // Every throwable from block, not only the network exceptions, ends up in the onFailure branch
    // below.
    runCatching {
        if (isShowDialog) {
            model.mLoadingDialogStatusLiveData.postValue(-1)
        }
        block()
    }.onSuccess {
        //这里需要额外捕获一波，防止data处理异常导致走onFailure逻辑
        runCatching {
            data.postValue(
                GsonUtils.gson.fromJson(
                    decrypt(it.data),
                    TaskDispatchResponseBean::class.java
                )
            )
        }.onSuccess {
            model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }.onFailure {
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }

        if (isShowDialog) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }
    }.onFailure {
        if (isShowDialog) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }
        // Only a ResponseErrorException carries code and errorMessage; these are copied into the
        // ErrorDataBean that the UI receives.
        if (it is ResponseErrorException) {
            val errorDataBean = ErrorDataBean(it.code, it.errorMessage)
            if (null == onError) {
                model.mBaseErrorLiveData.postValue(errorDataBean)
            } else {
                onError.invoke(errorDataBean)
            }
        } else {
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }
    }
}
