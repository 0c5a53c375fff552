/*
 * Turns one suspend request into LiveData updates: block runs under runCatching, a success is
 * decoded and posted to data, and a failure goes to the error or status LiveData of model. The
 * LiveData fields of model are state shared with observers, and all writes use postValue, so run
 * may be called off the main thread.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import com.xz.fksj.utils.GsonUtils
import kotlinx.coroutines.CoroutineScope

// Runs [block], decrypts the response data into [data] and reports loading and error state on [model].
class RequestCoroutineA (
    private val showLoading: Boolean,
    private val model: CoreBaseViewModel,
    private val block: suspend CoroutineScope.() -> BaseResponse,
    private val data: MutableLiveData<Unit>,
    private val onError: ((ErrorDataBean) -> Unit)?
) {

    suspend fun CoroutineScope.run() {

        // Exceptions thrown by block are captured into result instead of leaving run, so the
        // caller sees outcomes only through LiveData.
        val result = kotlin.runCatching {
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(-1)
            }
            block()
        }
        result.onSuccess {
            // A second runCatching keeps decode failures apart from request failures, so a bad
            // payload goes to externalExceptionProcess and never reaches onError.
            kotlin.runCatching {
                data.postValue(
                    GsonUtils.gson.fromJson(decrypt(it.data), Unit::class.java)
                )
            }.onSuccess {
                // Status 1 is posted only after data has been posted.
                model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
            }.onFailure { e ->
                e.externalExceptionProcess(model.mLoadingStatusLiveData)
            }
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(0)
            }
        }
        result.onFailure {
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(0)
            }
            if (it is ResponseErrorException) {

                val beanError = ErrorDataBean(it.code, it.errorMessage)

                // A caller-supplied onError replaces mBaseErrorLiveData, so only one of them
                // receives a given server error.
                if (onError == null) {
                    model.mBaseErrorLiveData.postValue(beanError)
                } else {
                    onError.invoke(beanError)
                }
            } else {
                it.externalExceptionProcess(model.mLoadingStatusLiveData)
            }
        }
    }
}
