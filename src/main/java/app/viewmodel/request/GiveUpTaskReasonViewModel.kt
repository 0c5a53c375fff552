/*
 * Fetches give-up reason details and submits a chosen reason for an order, each on an
 * IO-dispatcher coroutine in viewModelScope. Both requests nest two runCatching blocks: the outer
 * one guards the network call, and the inner one guards decrypting the response's data and parsing
 * it with Gson before posting it. Success and failure are reported through status and error
 * LiveData from ErrorViewModel, while the UI observes the results through read-only LiveData
 * views.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.RequestGiveUpReasonBean
import com.xz.fksj.bean.response.GiveUpReasonDetailResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GiveUpTaskReasonViewModel : ErrorViewModel() {
    /**
     * Created by ReasonLiveDataInit on first access rather than at construction.
     */
    private val reasonDetailLiveData: MutableLiveData<GiveUpReasonDetailResponseBean> by
    lazy(ReasonLiveDataInit)

    private val submitResultLiveData: MutableLiveData<Unit> by
    lazy(SubmitResultLiveDataInit)

    fun getReasonDetailObservable(): LiveData<GiveUpReasonDetailResponseBean> {
        return reasonDetailLiveData
    }

    fun getSubmitResultObservable(): LiveData<Unit> = submitResultLiveData

    fun requestGiveUpReasonDetailData() {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // A ResponseErrorException from this call goes to mBaseErrorLiveData with its code
                // and message; other failures go to externalExceptionProcess.
                ApiHolder.api.getCpaGiveUpPage()
            }.onSuccess { apiResponse ->
                runCatching {
                    // postValue, not setValue, because this runs on an IO thread; a decrypt or
                    // parse failure is caught by the inner block and never reaches the
                    // server-error branch.
                    reasonDetailLiveData.postValue(
                        GsonUtils.gson.fromJson(
                            apiResponse.data.decrypt(),
                            GiveUpReasonDetailResponseBean::class.java
                        )
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }.onFailure { e ->
                if (e is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
                } else {
                    e.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    fun requestUploadReason(orderId: Int, reasonId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // -1 is posted before the call, and both outcome branches later post 0.
                mLoadingDialogStatusLiveData.postValue(-1)
                ApiHolder.api.getCpaGiveUpReason(
                    RequestGiveUpReasonBean(orderId, reasonId)
                )
            }.onSuccess { apiResponse ->
                runCatching {
                    submitResultLiveData.postValue(
                        GsonUtils.gson.fromJson(
                            apiResponse.data.decrypt(),
                            Unit::class.java
                        )
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
                // Runs even when parsing failed, since the inner runCatching catches that failure.
                mLoadingDialogStatusLiveData.postValue(0)
            }.onFailure { e ->
                mLoadingDialogStatusLiveData.postValue(0)
                if (e is ResponseErrorException) {
                    // Server errors here go to errorLiveData, unlike the detail request.
                    errorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
                } else {
                    e.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }
}
