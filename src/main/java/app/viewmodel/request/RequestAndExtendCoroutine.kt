/*
 * Runs a suspend request block, then decrypts its data, parses it into the ResponseExtendDataClass
 * subtype given as clazz, attaches the extra arguments and posts the result to data. Nothing is
 * returned: each outcome is reported through the LiveData of the view model passed as mode,
 * covering the loading dialog, the loading status and base errors. A ResponseErrorException from
 * the server goes to onError when given, otherwise to the base error LiveData. Any other failure,
 * whether in the request or in parsing, goes to externalExceptionProcess. Because onError follows
 * the vararg, callers must pass it by name.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.corelibrary.core.net.ResponseExtendDataClass
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope

/**
 * 自定义扩展函数处理请求
 */
suspend fun CoroutineScope.requestAndExtendCoroutine(
    showLoadingDialog: Boolean,
    mode: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<ResponseExtendDataClass>,
    clazz: Class<out ResponseExtendDataClass>,
    vararg extendData: Any?,
    onError: ((ResponseExtendDataClass) -> Unit)? = null
) {
    // 执行 请求
    runCatching {
        if (showLoadingDialog) {// 弹出加载框
            mode.mLoadingDialogStatusLiveData.postValue(-1)
        }
        // Anything block throws, including network failures, is caught here and handled by the
        // outer onFailure.
        block()
    }
        .onSuccess { r -> // 请求正常进入
            runCatching { // 包一层异常处理防止 对返回数据处理出问题影响判断
                // The spread copies the vararg into a new array, so the parsed object holds its
                // own Array<Any?>.
                val extendData = arrayOf(*extendData)
                val dataClas = GsonUtils.gson.fromJson(r.data.decrypt(), clazz)
                dataClas.extendData = extendData
                data.postValue(dataClas)
            }.onSuccess {
                mode.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
            }.onFailure {// 该 处理 是为了防止 上面 初始化数据 出问题 而导致 请求正常，但 数据加载出问题的错误
                // A failure in decrypting, parsing or posting skips status 1 and lands here.
                it.externalExceptionProcess(mode.mLoadingStatusLiveData)
            }

            // The dialog is closed after parsing, whether or not parsing succeeded.
            if (showLoadingDialog) {// 结束加载
                mode.mLoadingDialogStatusLiveData.postValue(0)
            }
        }
        .onFailure {
            if (showLoadingDialog) {// 结束加载
                mode.mLoadingDialogStatusLiveData.postValue(0)
            }

            when (it) {
                is ResponseErrorException -> {
                    val redc = ErrorDataBean(it.code, it.errorMessage)
                    // The error bean gets the same extra arguments as the success path.
                    redc.extendData = extendData
                    if (onError == null) {// 不对错误进行自定义处理
                        mode.mBaseErrorLiveData.postValue(redc)
                    } else {// 对错误进行自定义处理
                        onError(redc)
                    }
                }
                else -> {// 请求或者 初始化数据 异常
                    it.externalExceptionProcess(mode.mLoadingStatusLiveData)
                }
            }
        }
}
