/*
 * Calls the supplied suspend block in the given scope, then decrypts the returned data, parses it
 * with Gson as Unit and posts it to data along with loading status 1. When showLoading is true the
 * dialog LiveData gets -1 before the call and 0 afterwards on both the success and failure paths,
 * and errors are routed by kind.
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

suspend fun <T : CoreBaseViewModel> RequestVoidDataAlt(
    scope: CoroutineScope,
    showLoading: Boolean,
    model: T,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<Unit>,
    onError: ((ErrorDataBean) -> Unit)?
) {
    kotlin.runCatching {
        // -1 shows the loading dialog, 0 dismisses it
        if (showLoading)model.mLoadingDialogStatusLiveData.postValue(-1)
        scope.block()
    }.onSuccess {
        // A decrypt or Gson failure lands in the inner onFailure rather than the outer one, so the
        // request-error routing below does not see it.
        kotlin.runCatching {
            data.postValue(GsonUtils.getGson().fromJson(decrypt(it.data), Unit::class.java))
        }.onSuccess {
            model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }.onFailure {
            externalExceptionProcess(it,model.mLoadingStatusLiveData)
        }
        if (showLoading)model.mLoadingDialogStatusLiveData.postValue(0)

    }.onFailure {
        // The dialog is dismissed before error routing so it is already closed when onError or the
        // error LiveData reacts.
        if (showLoading)model.mLoadingDialogStatusLiveData.postValue(0)
        // Server-side errors keep their code and message; unrecognised throwables are handed to
        // externalExceptionProcess instead.
        if (it is ResponseErrorException) {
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
