/*
 * Fetches two server results and exposes each as live data: whether a forced-keep task exists, and
 * the list of reward ways for a base amount. Each public request method passes an API call and a
 * decrypt-then-Gson parser to one private helper. That helper runs on the IO dispatcher, posts the
 * parsed bean into the matching live data, and reports status or errors through live data
 * inherited from ErrorViewModel. Callers observe the read-only getters and then trigger the
 * request methods. Results arrive through postValue, so observers receive them later on the main
 * thread.
 */
package app.account.bind

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.corelibrary.core.net.ResponseExtendDataClass
import com.xz.fksj.bean.request.RequestRewardToListData
import com.xz.fksj.bean.response.CheckHaveForceKeepTaskResponseBean
import com.xz.fksj.bean.response.SelectRewardWayResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RewardCheckViewModel : ErrorViewModel() {

    /**
     * Created on first access; the mutable and read-only getters both return this same instance,
     * so posting to one is seen through the other.
     */
    private val checkForceKeepLiveData by lazy { UnPeekLiveData<CheckHaveForceKeepTaskResponseBean>() }
    private val selectRewardWayLiveData by lazy { UnPeekLiveData<SelectRewardWayResponseBean>() }

    fun checkHaveForceKeepTask() {
        getCheckForceKeepMutableLiveData().apply {
            netRequestWithDecrypt(this,
                source = {
                    ApiHolder.api.isKeepTaskForce()
                },
                convert = {
                    GsonUtils.gson.fromJson(
                        decrypt(it),
                        CheckHaveForceKeepTaskResponseBean::class.java
                    )
                })
        }
    }

    fun getCheckForceKeepLiveData(): LiveData<CheckHaveForceKeepTaskResponseBean> =
        getCheckForceKeepMutableLiveData()

    fun getCheckForceKeepMutableLiveData() = checkForceKeepLiveData

    fun getSelectRewardWayMutableLiveData() = selectRewardWayLiveData

    fun getSelectRewardWayLiveData(): LiveData<SelectRewardWayResponseBean> =
        getSelectRewardWayMutableLiveData()

    /**
     * pageNum and pageSize default to 0 and are sent unchanged in the request body alongside
     * baseMoney.
     */
    fun requestSelectRewardWay(baseMoney: String, pageNum: Int = 0, pageSize: Int = 0) {
        getSelectRewardWayMutableLiveData().apply {
            netRequestWithDecrypt(
                livedata = this,
                source = {
                    ApiHolder.api.getPiggyBankRewardToList(
                        RequestRewardToListData(
                            baseMoney,
                            pageNum,
                            pageSize
                        )
                    )
                },
                convert = {
                    GsonUtils.gson.fromJson(
                        decrypt(it),
                        SelectRewardWayResponseBean::class.java
                    )
                })
        }
    }

    // Runs the request on the IO dispatcher, parses the encrypted payload into the live data
    // and reports loading state and errors through the base view model's live data.
    private fun <T : ResponseExtendDataClass> netRequestWithDecrypt(
        livedata: MutableLiveData<T>,
        source: suspend CoroutineScope.() -> BaseResponse,
        convert: (String) -> T,
        isShowLoading: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The outer runCatching covers only the network call, so a ResponseErrorException from
            // the server lands in the outer onFailure below.
            runCatching {
                if (isShowLoading) {
                    mLoadingDialogStatusLiveData.postValue(-1)
                }
                source()
            }.onSuccess { response ->
                runCatching {
                    // Decrypt or parse failures are caught by this inner runCatching and go to
                    // externalExceptionProcess, not to the server-error branch; the parsed bean's
                    // extendData is replaced with an empty array before posting.
                    livedata.postValue(convert(response.data).apply { extendData = arrayOf() })
                }.onSuccess {
                    // Status 1 is posted only after the bean was parsed and posted.
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
                // Both callers keep isShowLoading at its false default, so the dialog status is
                // never posted for these requests.
                if (isShowLoading) {
                    mLoadingDialogStatusLiveData.postValue(0)
                }
            }.onFailure { e ->
                if (isShowLoading) {
                    mLoadingDialogStatusLiveData.postValue(0)
                }
                // Server errors keep their code and message in mBaseErrorLiveData, while any other
                // exception is reported through the loading status live data.
                if (e is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(
                        ErrorDataBean(e.code, e.errorMessage).apply { extendData = arrayOf() }
                    )
                } else {
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
            }
        }
    }

}
