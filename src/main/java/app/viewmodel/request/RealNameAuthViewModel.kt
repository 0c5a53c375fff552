/*
 * Loads the user's account and security data and submits a real-name identity binding, each on an
 * IO coroutine in viewModelScope. A successful response is decrypted, parsed with Gson and posted
 * to this class's LiveData, then a RequestStatusBean(1) is posted to the inherited loading status.
 * Server errors (ResponseErrorException) go to the inherited error LiveData, and every other
 * failure goes through externalExceptionProcess.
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
import com.xz.fksj.bean.request.RequestBindIdentityBean
import com.xz.fksj.bean.response.AccountAndSecurityBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.business.ReceiveRewardHelper
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RealNameAuthViewModel : ErrorViewModel() {

    /**
     * Created lazily, and the same instance is returned by both the mutable and the read-only
     * getters, so a value posted here reaches observers of getAccount.
     */
    private val accountLiveData by lazy { MutableLiveData<AccountAndSecurityBean>() }
    private val unitLiveData by lazy { MutableLiveData<Unit>() }

    fun getResult(): LiveData<Unit> {
        return getMutableResult()
    }

    fun getMutableResult(): MutableLiveData<Unit> {
        return unitLiveData
    }

    fun getMutableAccount(): MutableLiveData<AccountAndSecurityBean> {
        return accountLiveData
    }

    fun getAccount() : LiveData<AccountAndSecurityBean> {
        return getMutableAccount()
    }

    /**
     * 加载账号数据
     */
    fun requestAccountAndSecurityMainData() {
        val data = getMutableAccount()
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                ApiHolder.api.getUserAccount()
            }.onSuccess { response ->
                runCatching {
                    // postValue rather than setValue because this runs on an IO thread; a decrypt
                    // or parse failure is caught by the inner runCatching, so status 1 is posted
                    // only after the data.
                    data.postValue(GsonUtils.gson.fromJson(decrypt(response.data), AccountAndSecurityBean::class.java))
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure { e ->
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
            }.onFailure { e ->
                if (e is ResponseErrorException) {
                    // Server-reported errors post only the error bean and leave the loading status
                    // untouched.
                    mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
                } else {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
            }
        }
    }

    fun requestBindIdentity(realName:String, identityNumber:String, type:Int) {
        val data = getMutableResult()
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // 显示加载弹窗
                mLoadingDialogStatusLiveData.postValue(-1)
                ApiHolder.api.bindIdCard(RequestBindIdentityBean(realName,identityNumber,type))
            }.onSuccess { response ->
                runCatching {
                    // The parsed Unit carries no data; posting it only signals getResult observers
                    // that binding succeeded.
                    data.postValue(GsonUtils.gson.fromJson(decrypt(response.data), Unit::class.java))
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure { e ->
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
                // Runs after the inner block whether parsing succeeded or not, so the dialog
                // opened with -1 is always closed; the failure branch does the same.
                mLoadingDialogStatusLiveData.postValue(0)
            }.onFailure { e ->
                mLoadingDialogStatusLiveData.postValue(0)
                if (e is ResponseErrorException) {
                    val error = ErrorDataBean(e.code, e.errorMessage)
                    // Each server error goes to exactly one stream: reward-related codes to
                    // unPeekLiveData, all others to mBaseErrorLiveData.
                    if(ReceiveRewardHelper.isReceiveRewardErrorCode(error.code)) {
                        // 需要弹领取奖励弹窗的错误码特殊处理
                        unPeekLiveData.postValue(error)
                    }else{
                        mBaseErrorLiveData.postValue(error)
                    }
                } else {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
            }
        }
    }
}
