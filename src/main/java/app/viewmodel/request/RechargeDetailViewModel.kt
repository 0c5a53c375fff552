/*
 * Fetches the recharge detail on the IO dispatcher and publishes it through a lazily created
 * UnPeekLiveData. The response's data string is passed through decrypt, then parsed by Gson into
 * RespRechargeDetailBean. Callers observe detailLiveData or getDetail, then call
 * requestDetailData, and each call launches a new coroutine.
 */
package app.viewmodel.request

import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.RespRechargeDetailBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RechargeDetailViewModel : ErrorViewModel() {

    val detailLiveData: UnPeekLiveData<RespRechargeDetailBean> by lazy { UnPeekLiveData<RespRechargeDetailBean>() }

    fun getDetail(): UnPeekLiveData<RespRechargeDetailBean> {
        return detailLiveData
    }

    fun requestDetailData() {
        // Captured before the launch, so the coroutine posts into this instance; reading it here
        // also creates the lazy value on the calling thread.
        val eventLiveData = detailLiveData
        viewModelScope.launch(Dispatchers.IO) {
            // This request runs without the loading dialog
            val requestLoading = false
            runCatching {
                if (requestLoading) {
                    mLoadingDialogStatusLiveData.postValue(-1)
                }
                ApiHolder.api.getCplRechargeDetail()
            }.onSuccess {
                // This inner runCatching keeps decrypt and Gson failures apart from request
                // failures, so they go to externalExceptionProcess and never to
                // mBaseErrorLiveData.
                runCatching {
                    val data = it.data
                    val bean =
                        GsonUtils.gson.fromJson(decrypt(data), RespRechargeDetailBean::class.java)
                    // postValue is needed because this runs on an IO thread; RequestStatusBean(1)
                    // is posted only after the bean.
                    eventLiveData.postValue(bean)
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure { error ->
                    error.externalExceptionProcess(mLoadingStatusLiveData)
                }
                if (requestLoading) {
                    mLoadingDialogStatusLiveData.postValue(0)
                }
            }.onFailure { e ->
                if (requestLoading) {
                    mLoadingDialogStatusLiveData.postValue(0)
                }
                // Only a ResponseErrorException reaches mBaseErrorLiveData, with its code and
                // message; any other exception goes to externalExceptionProcess.
                if (e is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
                } else {
                    e.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }
}
