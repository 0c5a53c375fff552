/*
 * Loads the sign-in red packet details and the voice red packet audio, and submits a sign-in
 * claim, exposing each result through its own UnPeekLiveData. All three requests go through
 * signLaunch, which runs the API call on the IO dispatcher, decrypts the response data, parses it
 * with Gson and posts the bean. Failures are routed to the page-level error data, the inherited
 * common error data or the loading status, depending on the error type and whether the caller
 * supplied an error handler.
 */
package app.viewmodel.request

import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.ReqSignParamBean
import com.xz.fksj.bean.request.ReqSpeechVoiceInfoBean
import com.xz.fksj.bean.response.RespSignRedPacketData
import com.xz.fksj.bean.response.SpeechVoiceInfoBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SignRedPacketViewModel : ErrorViewModel() {

    //领取签到红包
    private val signRedPacketLiveData by lazy { UnPeekLiveData<RespSignRedPacketData>() }
    //获取语音送红包音频
    private val speechVoiceInfoLiveData by lazy { UnPeekLiveData<SpeechVoiceInfoBean>() }
    //签到奖励
    private val taskRewardLiveData by lazy { UnPeekLiveData<TaskRewardBean>() }

    /**
     * Only receives the error codes filtered in signReceive; every other request error goes to the
     * inherited mBaseErrorLiveData.
     */
    private val errorLiveData by lazy { UnPeekLiveData<ErrorDataBean>() }

    /**
     * Returns the page-level errorLiveData, not the inherited mBaseErrorLiveData, despite the
     * name.
     */
    fun getBaseErrorLiveData() = errorLiveData
    fun getTaskRewardData(): UnPeekLiveData<TaskRewardBean> = taskRewardLiveData
    fun getSignRedPacketData(): UnPeekLiveData<RespSignRedPacketData> = signRedPacketLiveData
    fun getSpeechVoiceInfoData(): UnPeekLiveData<SpeechVoiceInfoBean> = speechVoiceInfoLiveData

    /**
     * 获取签到红包
     */
    fun requestSignData() {
        // The success callback runs on the IO coroutine, so results are published with postValue
        // rather than setValue.
        signLaunch({ ApiHolder.api.getSignDetail() }, { data ->
            signRedPacketLiveData.postValue(
                GsonUtils.gson.fromJson(
                    data.decrypt(),
                    RespSignRedPacketData::class.java
                )
            )
        })
    }

    /**
     * 获取语音
     */
    fun requestSpeechVoiceInfo() {
        signLaunch({ ApiHolder.api.distributeVoice(ReqSpeechVoiceInfoBean(5)) }, { data ->
            speechVoiceInfoLiveData.postValue(
                GsonUtils.gson.fromJson(
                    data.decrypt(),
                    SpeechVoiceInfoBean::class.java
                )
            )
        })
    }

    /**
     * 签到提交
     */
    fun signReceive(id: Int, extendData: Boolean = true, showLoading: Boolean = false) {
        // The flag is wrapped in an array so it can be attached to the error bean on failure. On
        // success, a copy of it is attached to the reward bean.
        val extendArray = arrayOf<Any>(extendData)
        signLaunch({ ApiHolder.api.receiveSignV2(ReqSignParamBean(id)) }, { data ->
            taskRewardLiveData.postValue(
                GsonUtils.gson.fromJson(
                    data.decrypt(),
                    TaskRewardBean::class.java
                ).apply {
                    this.extendData = extendArray.copyOf()
                }
            )
        }, isLoadingDialog = showLoading, extendData = extendArray, onError = {
            // these error codes are handled by the page itself, all others go to the common error data
            when (it.code) {
                // Only these codes reach errorLiveData. For example, code 1010 goes to the page,
                // while code 2000 falls through to mBaseErrorLiveData.
                1009, 1010, 1707, 1012, 1011 -> errorLiveData.postValue(it)
                else -> mBaseErrorLiveData.postValue(it)
            }
        })
    }

    /**
     * Runs the request on the IO dispatcher, hands the response data to [onSuccess] and
     * reports parse failures to the loading status and request failures to [onError]
     * (or the common error data when there is none).
     */
    private fun signLaunch(
        request: suspend CoroutineScope.() -> BaseResponse,
        onSuccess: (String) -> Unit,
        isLoadingDialog: Boolean = false,
        extendData: Array<out Any>? = null,
        onError: ((ErrorDataBean) -> Unit)? = null
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any exception thrown by the request, including a ResponseErrorException for a server
            // error code, lands in the outer onFailure below.
            runCatching {
                if (isLoadingDialog) {
                    // Posted before the request starts. It is reset to 0 on both the success path
                    // and the failure path, so the dialog is closed whatever the outcome.
                    mLoadingDialogStatusLiveData.postValue(-1)
                }
                request()
            }.onSuccess { response ->
                runCatching {
                    // Decryption and Gson parsing happen inside this callback, so a malformed
                    // payload is caught here rather than crashing the coroutine. Such a failure is
                    // reported to the loading status instead of the error data.
                    onSuccess(response.data)
                }.onSuccess {
                    // The success status is posted only after the parsed bean has been posted.
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
                if (isLoadingDialog) {
                    mLoadingDialogStatusLiveData.postValue(0)
                }
            }.onFailure {
                if (isLoadingDialog) {
                    mLoadingDialogStatusLiveData.postValue(0)
                }
                if (it is ResponseErrorException) {
                    val error = ErrorDataBean(it.code, it.errorMessage)
                    if (extendData != null) {
                        error.extendData = extendData
                    }
                    // Only signReceive supplies onError, so sign details and voice requests always
                    // report server errors to the common error data.
                    if (onError == null) {
                        mBaseErrorLiveData.postValue(error)
                    } else {
                        onError(error)
                    }
                } else {
                    // Exceptions that are not server error responses, such as network failures, go
                    // to the shared exception handler along with the loading status.
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }
}
