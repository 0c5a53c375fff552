/*
 * Runs a suspend request for a ViewModel and routes the outcome to LiveData, with the target type
 * given by the reified T. The block's BaseResponse has its data passed through decrypt, parsed by
 * Gson into T and posted to successLiveData. A failure in that step, or any
 * non-ResponseErrorException from the block, goes to externalExceptionProcess. A
 * ResponseErrorException goes to reqErrorCallBack if one is given, else to the base error
 * LiveData. With isNeedLoading set, the dialog status gets -1 before the request and 0 on both the
 * success and failure branches.
 */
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * 采用协程的请求方法，无额外操作
 *@param isNeedLoading 是否需要弹出正在加载弹窗
 *@param block suspend函数请求数据，必须是suspend函数
 *@param successLiveData 成功请求后的数据，这里不是固定data类，可以给任意类
 *@param reqErrorCallBack 自定义错误处理，为空时错误交给mBaseErrorLiveData
 */
suspend inline fun <reified T : Any> CoreBaseViewModel.BaseRequestCoroutine(
    isNeedLoading: Boolean = true,
    crossinline block: suspend CoroutineScope.() -> BaseResponse,
    successLiveData: MutableLiveData<T>,
    noinline reqErrorCallBack: ((error: ErrorDataBean) -> Unit)? = null
) {
    runCatching {
        //判断是否需要显示弹窗
        if (isNeedLoading) {
            getMLoadingDialogStatusLiveData().postValue(-1)
        }
        // coroutineScope gives the block its CoroutineScope receiver and returns only after any
        // children it launches finish.
        coroutineScope { block() }
    }.onSuccess { response ->
        runCatching {
            val decryptStr = decrypt(response.data)
            successLiveData.postValue(GsonUtils.gson.fromJson(decryptStr,T::class.java))
        }.onSuccess {
            getMLoadingStatusLiveData().postValue(RequestStatusBean(1))
        }.onFailure {
            externalExceptionProcess(it, getMLoadingStatusLiveData())
        }
        if (isNeedLoading) {
            getMLoadingDialogStatusLiveData().postValue(0)
        }
    }.onFailure {
        if (isNeedLoading) {
            getMLoadingDialogStatusLiveData().postValue(0)
        }
        if (it is ResponseErrorException) {
            if (reqErrorCallBack == null) {
                getMBaseErrorLiveData().postValue(ErrorDataBean(it.code, it.errorMessage))
            } else {
                reqErrorCallBack(ErrorDataBean(it.code, it.errorMessage))
            }
        } else {
            externalExceptionProcess(it, getMLoadingStatusLiveData())
        }
    }
}
