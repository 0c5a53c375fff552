/*
 * Follows the same flow as the invite request, but for replies whose payload is not needed. The
 * block runs, and its decrypted data is parsed by Gson as Unit and posted to data, so observers
 * learn only that the call finished. A ResponseErrorException goes to onError or
 * mBaseErrorLiveData, and every other failure goes to externalExceptionProcess.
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

internal class RequestWithUnitBean(
    private val showLoading: Boolean,
    private val model: CoreBaseViewModel,
    private val block: suspend CoroutineScope.() -> BaseResponse,
    private val data: MutableLiveData<Unit>,
    private val onError: ((error: ErrorDataBean) -> Unit)?
) {
    suspend fun request(coroutineScope: CoroutineScope) {
        runCatching {
            if (showLoading) {
                // postValue is used throughout, so this may run off the main thread. When
                // showLoading is set, -1 is posted before the call and 0 after it.
                model.mLoadingDialogStatusLiveData.postValue(-1)
            }
            block.invoke(coroutineScope)
        }.onSuccess {
            runCatching {
                data.postValue(
                    GsonUtils.gson.fromJson(
                        it.data.decrypt(), Unit::class.java
                    )
                )
            }.onSuccess {
                // RequestStatusBean(1) is posted only when both decrypt and parse succeed. A
                // failure at either step goes to externalExceptionProcess instead.
                model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
            }.onFailure {
                it.externalExceptionProcess(model.mLoadingStatusLiveData)
            }
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(0)
            }
        }.onFailure {
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(0)
            }
            when (it) {
                is ResponseErrorException -> {
                    // Without a callback, the code and message go to the model's shared error
                    // LiveData.
                    if (onError == null) {
                        model.mBaseErrorLiveData.postValue(
                            ErrorDataBean(
                                it.code, it.errorMessage
                            )
                        )
                    } else {
                        onError.invoke(ErrorDataBean(it.code, it.errorMessage))
                    }
                }
                else -> {
                    it.externalExceptionProcess(model.mLoadingStatusLiveData)
                }
            }
        }
    }
}
