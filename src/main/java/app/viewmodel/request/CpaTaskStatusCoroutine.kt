/*
 * Fetches the state of a task with the given suspend request and posts the decrypted and parsed
 * CpaTaskStatusResultBean to the data LiveData. A failed request is split by exception type: a
 * ResponseErrorException becomes an ErrorDataBean that goes to onError, or to mBaseErrorLiveData
 * when onError is null, and any other failure goes to externalExceptionProcess. When showLoading
 * is true, the loading dialog status is set to -1 first and reset to 0 on both the success path
 * and the failure path.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.CpaTaskStatusResultBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * 获取任务的状态
 * @param showLoading 是否显示loading
 * @param model 请求的VM
 * @param block 挂起函数
 * @param data ResponseData回调
 * @param onError 自行处理错误，[onError]为null时，直接post到mBaseErrorLiveData
 */
suspend fun cpaTaskStatusCoroutine(
    showLoading: Boolean,
    model: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<CpaTaskStatusResultBean>,
    onError: ((ErrorDataBean) -> Unit)? = null
){
    runCatching {
        if (showLoading){ model.mLoadingDialogStatusLiveData.postValue(-1) }
        // Running block inside coroutineScope makes a failed child coroutine throw into this
        // runCatching and not into the caller's scope.
        coroutineScope { block() }
    }.onSuccess {
        it?.run {
            //请求成功，继续解密data数据，解密失败，走解析错误回调，成功将data转bean回调
            runCatching {
                // A decrypt or Gson failure is caught by the inner runCatching and never reaches
                // the outer onFailure, so it is reported as an unknown error and not as an
                // ErrorDataBean.
                val responseData = GsonUtils.gson.fromJson(decrypt(this.data),  CpaTaskStatusResultBean::class.java)
                data?.postValue(responseData)
            }.onSuccess {
                model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))   //请求和解析成功
            }.onFailure {
                externalExceptionProcess(it, model.mLoadingStatusLiveData)
            }
            //隐藏loading
            if (showLoading){ model.mLoadingDialogStatusLiveData.postValue(0) }
        }
    }.onFailure {
        //隐藏loading
        if (showLoading){ model.mLoadingDialogStatusLiveData.postValue(0) }
        // Only ResponseErrorException carries the code and errorMessage that an ErrorDataBean is
        // built from.
        if (it is ResponseErrorException){
            //已知错误
            val error = ErrorDataBean(it.code,it.errorMessage)
            onError?.run { this.invoke(error) }?: run { model.mBaseErrorLiveData.postValue(error) }
        } else {
            //未知异常
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }
    }
}
