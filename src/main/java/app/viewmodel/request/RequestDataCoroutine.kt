/*
 * Runs a suspending request block and turns its outcome into LiveData updates on the view model.
 * On success the response's data field is decrypted, parsed by Gson into T and posted to the
 * caller's LiveData, and the loading status is then set to 1. Server errors reach onError or the
 * model's shared error LiveData. Any other failure, including a parse failure, goes to
 * externalExceptionProcess. With showLoading set, the dialog status is posted as -1 before the
 * block and 0 after either outcome.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * 协程包装过的通用请求
 */
suspend inline fun <reified T : Any> CoroutineScope.RequestDataCoroutine(
    showLoading: Boolean,
    model: CoreBaseViewModel,
    noinline block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<T>,
    noinline onError: ((ErrorDataBean) -> Unit)?
) {
    kotlin.runCatching {
        if (showLoading)
            model.mLoadingDialogStatusLiveData.postValue(-1)
        block.invoke(this)
    }.onSuccess {
        kotlin.runCatching {
            data.postValue(GsonUtils.gson.fromJson(decrypt(it.data), T::class.java))
        }.onSuccess {
            model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }.onFailure {
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }
        if (showLoading)
            model.mLoadingDialogStatusLiveData.postValue(0)
    }.onFailure {
        if (showLoading)
            model.mLoadingDialogStatusLiveData.postValue(0)
        // runCatching also catches cancellation, so it is rethrown here to keep the coroutine
        // cancelling instead of being reported as an error.
        if (it is CancellationException) throw it
        if (it is ResponseErrorException) {
            // without a callback the error goes to the model's shared error LiveData
            if (onError == null) {
                model.mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
            } else {
                onError.invoke(ErrorDataBean(it.code, it.errorMessage))
            }
        } else {
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }
    }
}
