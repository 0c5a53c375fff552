/*
 * Follows the same flow as requestAndExtendCoroutine, but is fixed to SpeechVoiceInfoBean and
 * takes no extra arguments. It runs block, decrypts the response data, parses it and posts it to
 * data. The view model passed as mode gets the loading dialog state before and after the call,
 * status 1 once parsing succeeds, and errors otherwise.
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

suspend fun CoroutineScope.requestCoroutine2(
    showLoadingDialog: Boolean,
    mode: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<SpeechVoiceInfoBean>,
    onError: ((ErrorDataBean) -> Unit)? = null
) {
    // 执行 请求
    runCatching {
        if (showLoadingDialog) {// 弹出加载框
            mode.mLoadingDialogStatusLiveData.postValue(-1)
        }
        block()
    }
        .onSuccess { r -> // 请求正常进入
            runCatching { // 包一层异常处理防止 对返回数据处理出问题影响判断
                // Decrypting, parsing and posting run as one step, so a failure in any of them
                // skips status 1 and goes to externalExceptionProcess.
                data.postValue(GsonUtils.gson.fromJson(r.data.decrypt(), SpeechVoiceInfoBean::class.java))
            }.onSuccess {
                mode.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
            }.onFailure {// 该 处理 是为了防止 上面 初始化数据 出问题 而导致 请求正常，但 数据加载出问题的错误
                it.externalExceptionProcess(mode.mLoadingStatusLiveData)
            }

            // The close is posted even when parsing failed.
            if (showLoadingDialog) {// 结束加载
                mode.mLoadingDialogStatusLiveData.postValue(0)
            }
        }
        .onFailure {
            // The close is posted before either kind of error is dispatched.
            if (showLoadingDialog) {// 结束加载
                mode.mLoadingDialogStatusLiveData.postValue(0)
            }

            when (it) {
                is ResponseErrorException -> {
                    // Without onError, the error goes to the view model's shared base error
                    // LiveData instead of the caller.
                    if (onError == null) {// 不对错误进行自定义处理
                        mode.mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                    } else {// 对错误进行自定义处理
                        onError(ErrorDataBean(it.code, it.errorMessage))
                    }
                }
                else -> {// 请求或者 初始化数据 异常
                    it.externalExceptionProcess(mode.mLoadingStatusLiveData)
                }
            }
        }
}
