/*
 * Fetches the account-and-security data on an IO coroutine, decrypts the response payload, parses
 * it with Gson into AccountAndSecurityBean and publishes it through one lazily created LiveData.
 * When the network call fails, a ResponseErrorException becomes an ErrorDataBean on
 * mBaseErrorLiveData, and any other error goes to externalExceptionProcess with
 * mLoadingStatusLiveData. Decrypt or parse failures take that second path as well.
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
import com.xz.fksj.bean.response.AccountAndSecurityBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *<pre>
 *
 *  desc   : 账号与安全的VM
 *</pre>
 */
class AccountAndSecurityViewModel :ErrorViewModel(){

    /**
     * Created on first access; both getters hand out this same instance, so a value posted by the
     * request reaches observers of either getter.
     */
    private val liveData:MutableLiveData<AccountAndSecurityBean> by lazy {
        MutableLiveData<AccountAndSecurityBean>()
    }

    fun getMutableAccountData() :MutableLiveData<AccountAndSecurityBean>{
        return liveData
    }

    /**
     * Returns the same object typed as LiveData, so callers only see the read-only type.
     */
    fun getAccountData() :LiveData<AccountAndSecurityBean>{
        return getMutableAccountData()
    }

    /**
     * description: 请求账号与安全的数据
     *
     */
    fun requestAccountAndSecurityMainData(){
        val liveData = getMutableAccountData()
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                ApiHolder.api.getUserAccount()
            }.onSuccess { response ->
                // 解密并解析返回的数据
                runCatching {
                    // postValue is used because this runs on an IO thread, and LiveData delivers
                    // the value later on the main thread. If decrypt or fromJson throws, nothing
                    // is posted and the onFailure below handles it.
                    liveData.postValue(GsonUtils.gson.fromJson(decrypt(response.data),AccountAndSecurityBean::class.java))
                }.onSuccess {
                    // RequestStatusBean(1) is posted only after the parsed value has been queued.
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
