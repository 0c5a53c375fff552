/*
 * Fetches reward-binding details and claims a first red-packet reward on an IO coroutine, posting
 * the results to LiveData for observers. Both requests take the same path: call the API, decrypt
 * the response's data, parse it with Gson, post the bean, then post RequestStatusBean(1) as the
 * loading status. Server errors go to mBaseErrorLiveData and other failures go through
 * externalExceptionProcess. Only the claim request drives the loading-dialog status inherited from
 * ErrorViewModel.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.RequestMellaFenRewardBean
import com.xz.fksj.bean.response.BindRewardToResponseBean
import com.xz.fksj.bean.response.MellaFenFirstRewardResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 绑定奖励方式
 */
class BindRewardMethodViewModel : ErrorViewModel(){

    /**
     * 绑定详情数据
     */
    val bindRewardLiveData: MutableLiveData<BindRewardToResponseBean> by lazy {
        MutableLiveData()
    }

    /**
     * 首个红包奖励数据
     */
    val mellaFenLiveData: MutableLiveData<MellaFenFirstRewardResponseBean> by lazy {
        MutableLiveData()
    }

    /**
     * 加载绑定详情
     */
    fun getDetail(){
        val liveData = bindRewardLiveData
        viewModelScope.launch(Dispatchers.IO) {
            // The outer runCatching covers only the network call, so a failed request and a failed
            // decode are reported separately.
            runCatching {
                ApiHolder.api.getBindRewardToDetail()
            }.onSuccess {
                // The success status 1 is posted only after decryption and parsing succeed; a bad
                // payload goes to externalExceptionProcess instead.
                runCatching {
                    liveData.postValue(
                        GsonUtils.gson.fromJson(
                            it.data.decrypt(),
                            BindRewardToResponseBean::class.java
                        )
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }.onFailure {
                // Only ResponseErrorException carries a code and message for mBaseErrorLiveData;
                // any other throwable is handled as a loading failure.
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(
                        ErrorDataBean(it.code,it.errorMessage)
                    )
                }else{
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 获取绑定详情回调
     */
    fun getBindRewardResult() = bindRewardLiveData

    /**
     * 获取首个红包奖励回调
     */
    fun getMellaFenResult() = mellaFenLiveData

    /**
     * 领取首个红包奖励
     */
    fun receiveFirstPacketReward(rewardId:Int) {
        val liveData = mellaFenLiveData
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // This value is posted before the request, so observers show the dialog while the
                // call runs.
                mLoadingDialogStatusLiveData.postValue(-1)
                ApiHolder.api.receiveDrawFirstReward(
                    RequestMellaFenRewardBean(rewardId)
                )
            }.onSuccess {
                runCatching {
                    liveData.postValue(
                        GsonUtils.gson.fromJson(
                            it.data.decrypt(),
                            MellaFenFirstRewardResponseBean::class.java
                        )
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
                // The dialog is reset to 0 after the decode, whether or not parsing succeeded.
                mLoadingDialogStatusLiveData.postValue(0)
            }.onFailure {
                // The dialog is closed first, so it never stays open when the request itself
                // fails.
                mLoadingDialogStatusLiveData.postValue(0)
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(
                        ErrorDataBean(it.code,it.errorMessage)
                    )
                }else{
                    it.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

}
