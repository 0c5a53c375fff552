package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope

/**
 * @Description 封装的协程请求加参数扩展
 * 1.处理网络请求开始,结束
 * 2.处理成功失败的逻辑过程
 */
suspend fun CoroutineScope.requestAndExtendData(
    showLoading: Boolean,
    model: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<TaskRewardBean>,
    vararg extendData: Any,
    onError: ((error: ErrorDataBean) -> Unit)? = null
) {
    runCatching {
        if (showLoading) {
            // -1 shows the loading dialog; every path below posts 0 to hide it again.
            model.mLoadingDialogStatusLiveData.postValue(-1)
        }
        block()
    }.onSuccess {
        //这里之所以用runCatching包裹，是为了处理解析异常出现的兜底方案
        runCatching {
            // Decrypt or parse failures land in the inner onFailure and go to
            // externalExceptionProcess, never to onError.
            val baseBean =
                GsonUtils.gson.fromJson(decrypt(it.data), TaskRewardBean::class.java)
            baseBean.apply {
                // The bean gets its own copy of the caller's extra arguments, so they travel with
                // the result.
                this.extendData = extendData.copyOf()
            }
            data.postValue(baseBean)
        }.onSuccess {
            // Status 1 is posted only after the bean itself was posted.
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
        // Only server-reported errors reach onError; when onError is null they fall back to
        // mBaseErrorLiveData.
        if (it is ResponseErrorException) {
            ErrorDataBean(it.code, it.errorMessage).apply {
                this.extendData = extendData
            }.also { errorDataBean ->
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
