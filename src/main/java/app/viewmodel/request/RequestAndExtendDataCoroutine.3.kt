package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.corelibrary.core.net.ResponseExtendDataClass
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope

/**
 * 请求网络并通过liveData传递数据(返回自定义扩展数据bean)
 */
suspend fun <T : Any> CoreBaseViewModel.requestAndExtendDataCoroutine(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<T>,
    needLoading: Boolean = false,
    vararg extendData: Any?,
    onError: ((ResponseExtendDataClass) -> Unit)? = null
) {
    runCatching {
        if (needLoading) {
            mLoadingDialogStatusLiveData.postValue(-1)
        }
        scope.block()
    }.onSuccess {
        // A separate runCatching keeps decrypt or parse failures out of the outer onFailure, so
        // they never reach onError or mBaseErrorLiveData.
        runCatching {
            // The spread copies the vararg into a new array before it is attached to the parsed
            // bean.
            val temp = arrayOf(*extendData)
            data.postValue(
                GsonUtils.gson.fromJson(
                    decrypt(it.data),
                    CheckHaveUnderwayCPATaskResponseBean::class.java
                )
                    .apply { this.extendData = temp } as T)
        }.onSuccess {
            mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }.onFailure {
            externalExceptionProcess(it, mLoadingStatusLiveData)
        }
        // Reached whether parsing succeeded or failed, so the dialog opened above is closed either
        // way.
        if (needLoading) {
            mLoadingDialogStatusLiveData.postValue(0)
        }
    }.onFailure {
        if (needLoading) {
            mLoadingDialogStatusLiveData.postValue(0)
        }
        // Only ResponseErrorException goes to onError, or to mBaseErrorLiveData when onError is
        // null. Every other failure goes to externalExceptionProcess.
        if (it is ResponseErrorException) {
            val errorData = ErrorDataBean(it.code, it.errorMessage).apply { this.extendData = extendData }
            if (onError == null) {
                mBaseErrorLiveData.postValue(errorData)
            } else {
                onError(errorData)
            }
        } else {
            externalExceptionProcess(it, mLoadingStatusLiveData)
        }
    }
}
