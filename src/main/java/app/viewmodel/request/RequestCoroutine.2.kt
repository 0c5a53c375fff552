package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.NewUserTaskRewardBean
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
 * @param data MutableLiveData<NewUserTaskRewardBean>
 * @param onError Function1<ErrorDataBean?, Unit>/null
 */
suspend fun CoroutineScope.RequestCoroutine(
    showLoading: Boolean,
    model: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<NewUserTaskRewardBean>,
    onError: ((ErrorDataBean?) -> Unit)?
) {
    val block1: Result<BaseResponse> = kotlin.runCatching {
        if (showLoading) {
            // Posted before the request starts. Every later path posts 0 when showLoading is true,
            // so the dialog is always closed again.
            model.mLoadingDialogStatusLiveData.postValue(-1)
        }
        block.invoke(this)
    }
    block1.onSuccess {
        val block2: Result<Unit?> = kotlin.runCatching {
            // Decryption and parsing have their own runCatching, so a bad payload goes to
            // externalExceptionProcess, never to onError.
            data.postValue(GsonUtils.gson.fromJson(decrypt(it.data), NewUserTaskRewardBean::class.java))
        }
        if (block2.isSuccess) {
            // Success status is posted only if parsing worked, not merely because the call
            // returned.
            model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }
        block2.exceptionOrNull()?.let {
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }
    }.onFailure {
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }
        // Only ResponseErrorException carries a code and errorMessage. Any other throwable goes to
        // externalExceptionProcess.
        val throwable = it as? ResponseErrorException
        if (throwable != null) {
            // If onError is given, it replaces the shared mBaseErrorLiveData post. The two never
            // both fire.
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
