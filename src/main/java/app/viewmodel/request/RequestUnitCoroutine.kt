/*
 * Wraps a suspend request so that success and failure are both reported through the view model's
 * LiveData. The block's response data is decrypted, parsed with Gson and posted to data. With
 * showLoading, the dialog LiveData receives -1 before the call and 0 once either outcome has been
 * handled. Server error responses go to onError when it is non-null, otherwise to the base error
 * LiveData; any other exception goes to externalExceptionProcess.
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
 *带loading弹窗数据请求
 * @receiver CoroutineScope
 * @param showLoading Boolean
 * @param model CoreBaseViewModel
 * @param block Function1<CoroutineScope, BaseResponse>
 * @param data MutableLiveData<Unit>
 * @param onError Function1<ErrorDataBean?, Unit>/null
 */
suspend fun CoroutineScope.RequestUnitCoroutine(
    showLoading: Boolean,
    model: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<Unit>,
    onError: ((ErrorDataBean?) -> Unit)?
) {
    val requestResult: Result<BaseResponse> = kotlin.runCatching {
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(-1)
        }
        // runCatching turns every throwable from the block, including server errors, into a failed
        // Result, so this function does not rethrow.
        block.invoke(this)
    }
    requestResult.onSuccess {
        val parseResult: Result<Unit?> = kotlin.runCatching {
            data.postValue(GsonUtils.gson.fromJson(decrypt(it.data), Unit::class.java))
        }
        // The loading status becomes 1 only after a successful parse; a failed parse is routed to
        // externalExceptionProcess below.
        if (parseResult.isSuccess) {
            model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }
        parseResult.exceptionOrNull()
            ?.let { externalExceptionProcess(it, model.mLoadingStatusLiveData) }
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }
    }.onFailure {
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }
        // A safe cast splits server errors, which carry a code and message, from all other
        // failures.
        val throwable = it as? ResponseErrorException
        if (throwable != null) {
            if (onError == null) {
                model.mBaseErrorLiveData.postValue(ErrorDataBean(throwable.code, throwable.errorMessage))
            } else {
                onError.invoke(ErrorDataBean(throwable.code, throwable.errorMessage))
            }
        } else {
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }
    }
}
