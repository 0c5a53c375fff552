/*
 * Runs three piggy-bank requests (freeze, freeze info, thaw), each in an IO coroutine in
 * viewModelScope: call the API, decrypt the response's data, parse it with Gson and post it to a
 * lazily created UnPeekLiveData that the matching getter returns. After a successful post, each
 * posts RequestStatusBean(1) to the inherited loading-status LiveData. A ResponseErrorException
 * from the API call goes to mBaseErrorLiveData; any other failure, including decrypt or parse
 * errors, goes to externalExceptionProcess. The methods share no state beyond these LiveData, so
 * they can be called in any order.
 */
package app.viewmodel.request

import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.ReqFreezeData
import com.xz.fksj.bean.response.PiggyBankFreezeData
import com.xz.fksj.bean.response.RespFreezeInfoBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 存钱罐冻结功能
 */
class PiggyBankFreezeViewModel : ErrorViewModel() {

    /**
     * Created on first access, whether by its getter or by its request method, so both always see
     * the same instance.
     */
    private val freezeInfoLiveData: UnPeekLiveData<RespFreezeInfoBean> by lazy {
        UnPeekLiveData()
    }
    private val thawRewardLiveData: UnPeekLiveData<Unit> by lazy {
        UnPeekLiveData()
    }
    private val piggyBankFreezeLiveData: UnPeekLiveData<PiggyBankFreezeData> by lazy {
        UnPeekLiveData()
    }

    /**
     * Observers must subscribe through these getters to receive the values the request methods
     * post.
     */
    fun getFreezeInfo() = freezeInfoLiveData
    fun getPiggyBankFreeze() = piggyBankFreezeLiveData
    fun getThawReward() = thawRewardLiveData

    /**
     * 冻结
     */
    fun requestFreeze(type: Int, value: Int = 0) {
        val liveData = piggyBankFreezeLiveData
        // postValue is used throughout because this block runs on an IO thread, where setValue is
        // not allowed.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // type and value are sent unchanged; value is 0 when the caller omits it.
                ApiHolder.api.freezePiggyBank(ReqFreezeData(type, value))
            }.onSuccess { response ->
                // 解密后解析结果
                runCatching {
                    liveData.postValue(
                        GsonUtils.gson.fromJson(response.data.decrypt(), PiggyBankFreezeData::class.java)
                    )
                }.onSuccess {
                    // Reached only if decrypt and fromJson both succeed; if either throws, nothing
                    // is posted to liveData and the exception goes to externalExceptionProcess
                    // instead.
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                // Server-reported errors keep their code and message; all other exceptions take
                // the generic path.
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 冻结信息
     */
    fun requestFreezeInfo() {
        val liveData = freezeInfoLiveData
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // Takes no arguments; the decrypted data is parsed into RespFreezeInfoBean.
                ApiHolder.api.getPiggyBankFreezeInfo()
            }.onSuccess { response ->
                // 解密后解析结果
                runCatching {
                    liveData.postValue(
                        GsonUtils.gson.fromJson(response.data.decrypt(), RespFreezeInfoBean::class.java)
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 取冻结金额
     */
    fun requestThawReward() {
        val liveData = thawRewardLiveData
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                ApiHolder.api.thawPiggyBank()
            }.onSuccess { response ->
                // 解密后解析结果
                runCatching {
                    // Parsing into Unit yields no fields, so only the arrival of a value tells
                    // observers the thaw request succeeded.
                    liveData.postValue(
                        GsonUtils.gson.fromJson(response.data.decrypt(), Unit::class.java)
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }


}
