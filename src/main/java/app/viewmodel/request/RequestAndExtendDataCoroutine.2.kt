package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.corelibrary.core.net.ResponseExtendDataClass
import com.xz.fksj.bean.response.CrazyBountyDetailBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * 请求接口，并为结果附加扩展数据
 * @param showLoading 是否显示loading
 * @param model 请求的VM
 * @param block 挂起函数
 * @param data  ResponseData回调
 * @param extendData 扩展的数据
 * @param onError 自行处理错误，[onError]为null时，直接post到mBaseErrorLiveData
 */
suspend fun requestAndExtendDataCoroutine(
    showLoading: Boolean,
    model: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<ResponseExtendDataClass>,
    extendData: Array<Any?>,
    onError: ((ResponseExtendDataClass) -> Unit)? = null
){
    // Any exception from block, including one from a child in its coroutineScope, reaches
    // onFailure below. Loading is hidden on both paths.
    runCatching {
        if (showLoading){ model.mLoadingDialogStatusLiveData.postValue(-1) }
        coroutineScope { block() }
    }.onSuccess {
        it?.run {
            //请求成功，继续解密data数据，解密失败，走解析错误回调，成功将data转bean回调
            runCatching {
                // The data is always parsed as CrazyBountyDetailBean, whatever endpoint block
                // calls.
                val responseData = GsonUtils.gson.fromJson(decrypt(this.data), CrazyBountyDetailBean::class.java)
                // The posted bean gets its own shallow copy of the array, so later writes to the
                // caller's array do not show in it.
                responseData.extendData = extendData.copyOf()
                data?.postValue(responseData)
            }.onSuccess {
                model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))   //请求和解析成功
            }.onFailure {
                // A decrypt or parse failure is reported here, not through onError.
                externalExceptionProcess(it, model.mLoadingStatusLiveData)
            }
            //隐藏loading
            if (showLoading){ model.mLoadingDialogStatusLiveData.postValue(0) }
        }
    }.onFailure {
        //隐藏loading
        if (showLoading){ model.mLoadingDialogStatusLiveData.postValue(0) }
        if (it is ResponseErrorException){
            //已知错误
            val error = ErrorDataBean(it.code,it.errorMessage)
            // On this path the caller's array itself is attached, not a copy.
            error.extendData = extendData
            // If onError is given, mBaseErrorLiveData is not posted.
            onError?.run { this.invoke(error) }?: run { model.mBaseErrorLiveData.postValue(error) }
        } else {
            //未知异常
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }
    }
}
