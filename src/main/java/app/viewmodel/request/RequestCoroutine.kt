package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * @Description 封装的协程请求扩展
 * 1.处理网络请求开始,结束
 * 2.处理成功失败的逻辑过程
 * 3 onError = null 则交给baseViewModel 处理 己经判空处理
 */
suspend fun CoroutineScope.request(
    showLoading: Boolean,
    model: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<Unit>,
    onError: ((error: ErrorDataBean) -> Unit)? = null
) {
    runCatching {
        // -1 shows the loading dialog; both outcomes below post 0 to hide it.
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(-1)
        }
        block()
    }.onSuccess {
        //这里之所以用runCatching包裹，是为了处理解析异常出现的兜底方案
        runCatching {
            // Data is parsed as Unit, so observers only get a notification; decrypt or parse
            // errors still bypass onError.
            val baseBean =
                GsonUtils.gson.fromJson(decrypt(it.data), Unit::class.java)
           data.postValue(baseBean)
        }.onSuccess {
            // RequestStatusBean(1) follows only a successful post.
            model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }.onFailure {
             externalExceptionProcess(it,model.mLoadingStatusLiveData)
        }
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }

    }.onFailure {
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }
        if (it is CancellationException) throw it
        // onError replaces the mBaseErrorLiveData default; other failures always go to
        // externalExceptionProcess.
        if (it is ResponseErrorException) {
            ErrorDataBean(it.code, it.errorMessage).also { errorDataBean ->
                onError?.invoke(errorDataBean) ?: model.apply {
                    //默认交给CoreBaseViewModel中统一处理
                    mBaseErrorLiveData.postValue(errorDataBean)
                }
            }
        } else {
             externalExceptionProcess(it,model.mLoadingStatusLiveData)
        }
    }
}
