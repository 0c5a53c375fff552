/*
 * Performs one request whose decrypted body is parsed with Gson into SpeechVoiceInfoBean and
 * posted to data. Around that, the view model's LiveData fields carry the loading dialog flag and
 * a status of 1 once parsing succeeds. Errors go to onError when it is supplied, otherwise to the
 * shared error LiveData.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.SpeechVoiceInfoBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope

private class RequestWithLoadingContinuation(
    private val showLoading: Boolean,
    private val model: CoreBaseViewModel,
    private val block: suspend CoroutineScope.() -> BaseResponse,
    private val data: MutableLiveData<SpeechVoiceInfoBean>,
    private val onError: ((error: ErrorDataBean) -> Unit)?,
) {
    /**
     * Both this object and a CoroutineScope must be receivers at the call site; the scope becomes
     * block's receiver.
     */
    suspend operator fun CoroutineScope.invoke() {
        kotlin.runCatching {
            if (showLoading) model.mLoadingDialogStatusLiveData.postValue(-1)
            block()//发起请求
        }.onSuccess { response ->//请求成功
            runCatching {
                data.postValue(GsonUtils.gson.fromJson(response.data.decrypt(), SpeechVoiceInfoBean::class.java))
            }.onSuccess {//解析数据成功
                // This is posted only when decrypting, parsing and posting data all completed
                // without throwing.
                model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))//发送请求成功状态
            }.onFailure {//解析数据失败
                externalExceptionProcess(it, model.mLoadingStatusLiveData)//解析数据时可能发生的异常处理
            }
            if (showLoading) model.mLoadingDialogStatusLiveData.postValue(0)
        }.onFailure {
            //请求失败
            if (showLoading) model.mLoadingDialogStatusLiveData.postValue(0)
            // Only a ResponseErrorException carries code and errorMessage; any other throwable
            // goes to externalExceptionProcess with mLoadingStatusLiveData.
            if (it is ResponseErrorException) {//接口相关异常
                if (null == onError) model.mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                else onError.invoke(ErrorDataBean(it.code, it.errorMessage))
            } else {//其他异常，不仅仅是请求可能发生的异常，还有可能是代码中存在的异常，本库暂不区分处理
                externalExceptionProcess(it, model.mLoadingStatusLiveData)
            }
        }
    }
}
