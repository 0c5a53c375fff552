/*
 * Runs a caller-supplied suspending request, decrypts its data, parses it into a
 * SpeechVoiceInfoBean, posts that to the given live data and reports status through the model's
 * live data. When showLoading is true, the loading dialog status is set to -1 before the call and
 * to 0 once it ends, on success or on failure.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.SpeechVoiceInfoBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.SpeechVoiceRequest(
    showLoading: Boolean,
    model: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<SpeechVoiceInfoBean?>,
    onError: ((ErrorDataBean) -> Unit)? = null
) {
    kotlin.runCatching {
        //设置外面请求的时候需要转菊花
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(-1)
        }
        block()
    }.onSuccess {
        // A parse failure here does not reach the outer onFailure, so it is never passed to
        // onError.
        runCatching {
            data.postValue(GsonUtils.gson.fromJson(it.data.decrypt(), SpeechVoiceInfoBean::class.java))
        }.onSuccess {
            model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }.onFailure {
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }
        //设置外面请求的时候需要转菊花
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }
    }.onFailure { e ->
        //设置外面请求的时候需要转菊花
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }
        if (e is ResponseErrorException) {
            // invoke returns Unit, which is not null, so mBaseErrorLiveData gets the error only
            // when no onError handler was passed.
            onError?.invoke(ErrorDataBean(e.code, e.errorMessage)) ?: model.mBaseErrorLiveData
                .postValue(
                    ErrorDataBean(e.code, e.errorMessage)
                )
        } else {
            externalExceptionProcess(e, model.mLoadingStatusLiveData)
        }
    }
}
