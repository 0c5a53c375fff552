/*
 * Fetches a task's reward detail on a background coroutine, decrypts the response's data string
 * and parses it as JSON into a detail bean, which is posted to a LiveData for observers. The
 * dispatch type picks the endpoint, and both branches share the same flow. A loading status is
 * posted only after parsing succeeds. Server errors go to the inherited error LiveData, and other
 * failures go to externalExceptionProcess with the loading-status LiveData.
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
import com.xz.fksj.bean.request.RequestTaskRewardDispatchBean
import com.xz.fksj.bean.response.TomorrowReceiveMoneyDetailResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TomorrowReceiveMoneyViewModel : ErrorViewModel() {

    /**
     * Created on first access; both getters below hand out this same instance.
     */
    private val mutableDetail by lazy { MutableLiveData<TomorrowReceiveMoneyDetailResponseBean>() }
    fun getDetailData(): LiveData<TomorrowReceiveMoneyDetailResponseBean> = getMutableDetailData()

    /**
     * Callers holding this can set values directly, as requestReward does.
     */
    fun getMutableDetailData(): MutableLiveData<TomorrowReceiveMoneyDetailResponseBean> = mutableDetail

    fun requestReward(taskId: Int, dispatchType: Int) {
        // Type 0 uses its own endpoint; every other type goes to the second one
        if (dispatchType == 0) {
            // Work runs on the IO dispatcher, so results are published with postValue rather than
            // setValue, which requires the main thread.
            viewModelScope.launch(Dispatchers.IO) {
                runCatching {
                    ApiHolder.api.getCpaTomorrowRewardDetail(RequestTaskRewardDispatchBean(taskId, dispatchType))
                }.onSuccess { response ->
                    runCatching {
                        // Failures in decrypt or Gson are caught by this inner runCatching, so no
                        // success status is posted for malformed data.
                        getMutableDetailData().postValue(GsonUtils.gson.fromJson(response.data.decrypt(),
                            TomorrowReceiveMoneyDetailResponseBean::class.java))
                    }.onSuccess {
                        mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                    }.exceptionOrNull()?.externalExceptionProcess(mLoadingStatusLiveData)
                }.onFailure { e ->
                    if (e is ResponseErrorException) {
                        // Only the error code and message are forwarded here, and the loading
                        // status is left unchanged.
                        mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
                    } else {
                        e.externalExceptionProcess(mLoadingStatusLiveData)
                    }
                }
            }
        } else {
            // Same flow as the branch above; only the API method differs.
            viewModelScope.launch(Dispatchers.IO) {
                runCatching {
                    ApiHolder.api.getCplTomorrowRewardDetail(RequestTaskRewardDispatchBean(taskId, dispatchType))
                }.onSuccess { response ->
                    runCatching {
                        getMutableDetailData().postValue(GsonUtils.gson.fromJson(response.data.decrypt(),
                            TomorrowReceiveMoneyDetailResponseBean::class.java))
                    }.onSuccess {
                        mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                    }.exceptionOrNull()?.externalExceptionProcess(mLoadingStatusLiveData)
                }.onFailure { e ->
                    if (e is ResponseErrorException) {
                        mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
                    } else {
                        e.externalExceptionProcess(mLoadingStatusLiveData)
                    }
                }
            }
        }
    }
}
