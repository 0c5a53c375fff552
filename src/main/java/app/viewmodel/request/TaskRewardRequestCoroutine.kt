/*
 * Runs a suspending task-reward request and posts its decrypted, Gson-parsed data to a LiveData
 * typed to the reward dispatch response. Parse success sets the loading status to 1, and a parse
 * failure goes to externalExceptionProcess. Server errors go to onError when it is given and to
 * the model's shared error LiveData when it is not. With showLoading set, the dialog status is
 * posted as -1 before the call and 0 after either outcome.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.GetTaskRewardDispatchResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope

/**
 * Not generic, so no reified type is needed, and block is left as a plain inlined parameter.
 */
suspend inline fun CoroutineScope.TaskRewardRequestCoroutine(
    showLoading: Boolean,
    model: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<GetTaskRewardDispatchResponseBean>,
    noinline onError: ((ErrorDataBean) -> Unit)?
) {
    kotlin.runCatching {
        if (showLoading)
            model.mLoadingDialogStatusLiveData.postValue(-1)
        block.invoke(this)
    }.onSuccess {
        kotlin.runCatching {
            // The decrypted JSON is always read as GetTaskRewardDispatchResponseBean, whatever
            // endpoint the block called.
            data.postValue(
                GsonUtils.gson.fromJson(
                    decrypt(it.data),
                    GetTaskRewardDispatchResponseBean::class.java
                )
            )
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
        // Cancellation is not rethrown, so it reaches externalExceptionProcess as a non-server
        // failure.
        if (it is ResponseErrorException) {
            // without a callback the error goes to the model's shared error LiveData
            if (onError == null) {
                model.mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
            } else {
                onError.invoke(
                    ErrorDataBean(it.code, it.errorMessage)
                )
            }
        } else {
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }
    }
}
