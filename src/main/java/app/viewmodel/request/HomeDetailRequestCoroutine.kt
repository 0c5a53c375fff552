/*
 * Follows the same flow as BaseRequestCoroutine, but the parse target is fixed to
 * HomeDetailResponseBean, so the function needs no inline or reified type. A request block
 * returning BaseResponse is run, and its decrypted data is parsed with Gson and posted to
 * successLiveData. Decrypt or parse failures, and non-ResponseErrorException failures from the
 * block, go to externalExceptionProcess. A ResponseErrorException goes to reqErrorCallBack when
 * present, otherwise to the base error LiveData.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.HomeDetailResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * 采用协程的请求方法,HomeDetailResponseBean
 *@param isNeedLoading 是否需要弹出正在加载弹窗
 *@param block suspend函数请求数据，必须是suspend函数
 *@param successLiveData 成功请求后的数据
 *@param reqErrorCallBack 自定义错误处理，为空时错误交给mBaseErrorLiveData
 */
suspend fun CoreBaseViewModel.HomeDetailRequestCoroutine(
    isNeedLoading: Boolean = true,
    block: suspend CoroutineScope.() -> BaseResponse,
    successLiveData: MutableLiveData<HomeDetailResponseBean>,
    reqErrorCallBack: ((error: ErrorDataBean) -> Unit)? = null
) {
    runCatching {
        //判断是否需要显示弹窗
        if (isNeedLoading) {
            getMLoadingDialogStatusLiveData().postValue(-1)
        }
        coroutineScope { block() }
    }.onSuccess { response ->
        runCatching {
            // This sits in its own runCatching, so a bad payload is reported here without reaching
            // the outer failure branch, and the dialog is still reset below.
            val decryptStr = decrypt(response.data)
            successLiveData.postValue(GsonUtils.gson.fromJson(decryptStr,HomeDetailResponseBean::class.java))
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
        // Only server-reported errors carry a code and errorMessage to build an ErrorDataBean.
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
