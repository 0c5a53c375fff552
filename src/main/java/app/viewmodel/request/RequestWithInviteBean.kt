/*
 * Runs one suspend request for a CoreBaseViewModel and routes the outcome into that model's
 * LiveData. The data field of the block's BaseResponse is decrypted, parsed by Gson into a
 * CheckInviteDoubleStatusResponseBean and posted to data. A ResponseErrorException goes to onError
 * when one is given, otherwise to mBaseErrorLiveData. Any other failure is passed to
 * externalExceptionProcess.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.CheckInviteDoubleStatusResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope

internal class RequestWithInviteBean(
    private val showLoading: Boolean,
    private val model: CoreBaseViewModel,
    private val block: suspend CoroutineScope.() -> BaseResponse,
    private val data: MutableLiveData<CheckInviteDoubleStatusResponseBean>,
    private val onError: ((error: ErrorDataBean) -> Unit)?
) {
    suspend fun request(coroutineScope: CoroutineScope) {
        // Anything thrown in this lambda, including by block, lands in the outer onFailure.
        runCatching {
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(-1)
            }
            block.invoke(coroutineScope)
        }.onSuccess {
            // Decrypt and parse errors are caught here on their own, so they never reach onError.
            runCatching {
                data.postValue(
                    GsonUtils.gson.fromJson(
                        it.data.decrypt(), CheckInviteDoubleStatusResponseBean::class.java
                    )
                )
            }.onSuccess {
                // The success status is posted only after the bean was parsed and posted.
                model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
            }.onFailure {
                it.externalExceptionProcess(model.mLoadingStatusLiveData)
            }
            // The value 0 is posted after either parse outcome, pairing with the -1 posted before
            // block ran.
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(0)
            }
        }.onFailure {
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(0)
            }
            when (it) {
                is ResponseErrorException -> {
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
