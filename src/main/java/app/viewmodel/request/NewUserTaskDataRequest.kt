/*
 * Performs a caller-supplied suspend request, decrypts its data field and parses it with Gson into
 * new-user task data, which is posted to the given LiveData. If isShowDialog is set, the dialog
 * status receives -1 first and 0 at the end on every path. A ResponseErrorException is passed
 * either to the error callback or, when that is null, to the view model's shared error LiveData.
 * Any other exception, including one thrown while decrypting or parsing, is handed to
 * externalExceptionProcess along with the loading status LiveData.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.NewUserTaskDataBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.NewUserTaskDataRequest(
    isShowDialog: Boolean,
    model: CoreBaseViewModel,
    method: suspend CoroutineScope.() -> BaseResponse,
    liveData: MutableLiveData<NewUserTaskDataBean?>,
    error: ((ErrorDataBean) -> Unit)?
) {
    runCatching {
        if (isShowDialog) model.mLoadingDialogStatusLiveData.postValue(-1)
        method()
    }.apply {
        onSuccess {
            // Kept in its own runCatching so that a decrypt or parse error is reported as a local
            // failure. It then leaves the LiveData untouched.
            runCatching {
                liveData.postValue(GsonUtils.gson.fromJson(it.data.decrypt(), NewUserTaskDataBean::class.java))
            }.apply {
                onSuccess {
                    model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }
                onFailure {
                    it.externalExceptionProcess(model.mLoadingStatusLiveData)
                }
            }
            if (isShowDialog) model.mLoadingDialogStatusLiveData.postValue(0)
        }
        onFailure {
            if (isShowDialog) model.mLoadingDialogStatusLiveData.postValue(0)
            when (it) {
                is ResponseErrorException -> {
                    if (null == error)
                        model.mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                    else
                        error(ErrorDataBean(it.code, it.errorMessage))
                }

                else -> {
                    it.externalExceptionProcess(model.mLoadingStatusLiveData)
                }
            }
        }
    }
}
