/*
 * Runs a caller-supplied request in the given scope, decodes its data into a BountyDialogBean and
 * posts it to data, while driving the view model's loading-dialog, status and error LiveData.
 * Request failures and decoding failures are handled apart: the first kind routes server errors to
 * onError or the base error LiveData, the second goes to externalExceptionProcess.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.BountyDialogBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope

suspend fun <T : CoreBaseViewModel> RequestBountyDialog(
    scope: CoroutineScope,
    showLoading: Boolean,
    model: T,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<BountyDialogBean>,
    onError: ((ErrorDataBean) -> Unit)?
) {
    kotlin.runCatching {
        // -1 shows the loading dialog, 0 dismisses it
        if (showLoading)model.mLoadingDialogStatusLiveData.postValue(-1)
        scope.block()
    }.onSuccess {
        kotlin.runCatching {
            // The response data passes through decrypt and then Gson; a throw here is caught by
            // the inner runCatching, so status 1 is posted only after a clean parse.
            data.postValue(GsonUtils.getGson().fromJson(decrypt(it.data), BountyDialogBean::class.java))
        }.onSuccess {
            model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }.onFailure {
            externalExceptionProcess(it,model.mLoadingStatusLiveData)
        }
        // Closing the dialog after the inner block means a parse error still dismisses it.
        if (showLoading)model.mLoadingDialogStatusLiveData.postValue(0)

    }.onFailure {
        if (showLoading)model.mLoadingDialogStatusLiveData.postValue(0)
        // Only ResponseErrorException carries a code and message; when onError is null they fall
        // back to mBaseErrorLiveData.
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
