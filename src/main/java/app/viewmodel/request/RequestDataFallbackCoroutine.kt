/*
 * Runs a suspending request block inside runCatching, decrypts the response's data field and
 * parses it with Gson into T for the caller's LiveData, then sets the loading status to 1. Server
 * errors go to onError or the shared error LiveData, and every other failure goes to
 * externalExceptionProcess. With showLoading set, the dialog status is posted as -1 before the
 * call and 0 after either outcome.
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
import kotlinx.coroutines.CoroutineScope

/**
 * block is crossinline, so a caller's lambda cannot make a non-local return out of this function.
 */
suspend inline fun <reified T : Any> CoroutineScope.RequestDataFallbackCoroutine(
    showLoading: Boolean,
    model: CoreBaseViewModel,
    crossinline block: suspend CoroutineScope.() -> BaseResponse,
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
        // A CancellationException is not rethrown here, so it falls to externalExceptionProcess
        // like any other non-server failure.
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
