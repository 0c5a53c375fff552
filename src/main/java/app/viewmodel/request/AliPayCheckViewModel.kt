/*
 * Sends two Alipay requests: a check for a popup and a binding of the user's Alipay account. Each
 * public action gives the shared request helper an API call and its own result LiveData. The
 * helper runs the call on the IO dispatcher, decrypts the response data, parses it with Gson and
 * posts it. Progress and failures go back to the UI through loading, status and error LiveData
 * inherited from ErrorViewModel.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.ReqBindAlipay
import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AliPayCheckViewModel : ErrorViewModel() {

    private val checkResult by lazy { UnPeekLiveData<AliPayCheckResultBean>() }
    @get:JvmName("bindResultValue") private val bindResult by lazy { UnPeekLiveData<AliPayCheckResultBean>() }

    fun getCheckResult(): MutableLiveData<AliPayCheckResultBean> {
        return checkResultLiveData
    }

    fun getBindResult(): UnPeekLiveData<AliPayCheckResultBean> {
        return bindResultLiveData
    }

    private val checkResultLiveData: UnPeekLiveData<AliPayCheckResultBean>
        get() = checkResult

    private val bindResultLiveData: UnPeekLiveData<AliPayCheckResultBean>
        get() = bindResult

    fun requestAlipayCheck() {
        val data: MutableLiveData<AliPayCheckResultBean> = checkResultLiveData
        // The check runs without a loading dialog, and its parsed result is posted to checkResult.
        request(false, { ApiHolder.api.checkAlipayPop() }, data)
    }

    fun bindAlipay(
        alipayNo: String,
        realName: String,
        idCard: String,
        phone: String
    ) {
        val data: MutableLiveData<AliPayCheckResultBean> = bindResultLiveData
        // Binding shows the loading dialog, and the four fields are sent together as one
        // ReqBindAlipay body.
        request(
            true,
            { ApiHolder.api.bindUserAlipay(ReqBindAlipay(alipayNo, realName, idCard, phone)) },
            data
        )
    }

    private fun request(
        isShowLoading: Boolean = false,
        block: suspend () -> BaseResponse,
        data: MutableLiveData<AliPayCheckResultBean>
    ) {
        // The work runs off the main thread, so every LiveData update below uses postValue.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                //如果需要弹窗 通知Activity/fragment弹窗
                if (isShowLoading) {
                    // A value of -1 asks the UI to show the dialog, and the later 0 closes it.
                    mLoadingDialogStatusLiveData.postValue(-1)
                }
                block()
            }.onSuccess {
                // Decryption or parsing can throw even after a successful response; such errors go
                // to externalExceptionProcess rather than the server-error branch, and the dialog
                // is still closed after this step.
                runCatching {
                    data.postValue(
                        GsonUtils.gson.fromJson(decrypt(it.data), AliPayCheckResultBean::class.java)
                    )
                }.onSuccess {
                    // A status of 1 is posted only once the result has been parsed and posted.
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure { e ->
                    externalExceptionProcess(e, mLoadingStatusLiveData)
                }
                //请求成功，关闭弹窗
                if (isShowLoading) {
                    mLoadingDialogStatusLiveData.postValue(0)
                }
            }.onFailure {
                //请求失败，关闭弹窗
                if (isShowLoading) {
                    mLoadingDialogStatusLiveData.postValue(0)
                }
                // Server errors keep their code and message in mBaseErrorLiveData, and any other
                // failure goes to externalExceptionProcess.
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }
}
