package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.MellaFenUserPacketHisResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope

/**
 * Runs one request and posts its decrypted, Gson-parsed result to liveData, reporting progress and
 * errors through model.
 */
internal class RequestCoroutine(
    private val showLoading: Boolean,
    private val model: CoreBaseViewModel,
    private val request: suspend CoroutineScope.() -> BaseResponse,
    private val liveData: MutableLiveData<MellaFenUserPacketHisResponseBean>,
    private val onError: ((ErrorDataBean) -> Unit)?
) {
    suspend operator fun CoroutineScope.invoke() {
        runCatching {
            if (showLoading) {
                // -1 shows the loading dialog; both paths below post 0 to hide it, so it never
                // stays open.
                model.mLoadingDialogStatusLiveData.postValue(-1)
            }
            request.invoke(this)
        }.onSuccess {
            // A decrypt or parse failure is caught here, apart from request failures, and routed
            // like any non-server error.
            runCatching {
                liveData.postValue(
                    GsonUtils.gson.fromJson(
                        decrypt(it.data),
                        MellaFenUserPacketHisResponseBean::class.java
                    )
                )
            }.onSuccess {
                // Status 1 is posted only after the parsed bean was posted.
                model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
            }.onFailure {
                externalExceptionProcess(it, model.mLoadingStatusLiveData)
            }
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(0)
            }
        }.onFailure {
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(0)
            }
            // Server errors go to onError when given, otherwise to the shared error LiveData;
            // anything else goes to externalExceptionProcess.
            if (it is ResponseErrorException) {
                val redc = ErrorDataBean(it.code, it.errorMessage)
                if (onError == null) {
                    model.mBaseErrorLiveData.postValue(redc)
                } else {
                    onError.invoke(redc)
                }
            } else {
                externalExceptionProcess(it, model.mLoadingStatusLiveData)
            }
        }
    }
}
