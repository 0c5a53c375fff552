package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.corelibrary.core.net.ResponseExtendDataClass
import com.xz.fksj.bean.response.NewUserTaskDataBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * 采用协程的请求方法,服务器返回NewUserTaskDataBean
 *@param isNeedLoading 是否需要弹出正在加载弹窗
 *@param block suspend函数请求数据，必须是suspend函数
 *@param successLiveData 成功请求后的数据
 *@param extendData 附加数据，成功和失败的结果都会带上
 *@param reqErrorCallBack 自定义错误处理，为空时错误交给mBaseErrorLiveData
 */
suspend fun CoreBaseViewModel.ExtendDataRequestCoroutine(
    isNeedLoading: Boolean = true,
    block: suspend CoroutineScope.() -> BaseResponse,
    successLiveData: MutableLiveData<ResponseExtendDataClass>,
    vararg extendData: Any,
    reqErrorCallBack: ((error: ResponseExtendDataClass) -> Unit)? = null
) {
    // Parameters after the vararg extendData must be passed by name, or reqErrorCallBack as a
    // trailing lambda.
    runCatching {
        //判断是否需要显示弹窗
        if (isNeedLoading) {
            getMLoadingDialogStatusLiveData().postValue(-1)
        }
        // Child coroutines of block must complete before decoding starts.
        coroutineScope { block() }
    }.onSuccess { response ->
        runCatching {
            val decryptStr = decrypt(response.data)

            // The body is always parsed as NewUserTaskDataBean, then posted through the
            // ResponseExtendDataClass LiveData.
            var convertVar: NewUserTaskDataBean=GsonUtils.gson.fromJson(decryptStr, NewUserTaskDataBean::class.java)
            // The spread makes a new array, so the posted bean does not share the vararg array
            // used on the error path.
            convertVar.extendData = arrayOf(*extendData)
            successLiveData.postValue(convertVar)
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
                val errorDataBean = ErrorDataBean(it.code, it.errorMessage)
                // The vararg array itself is attached here, so both error routes carry the same
                // extra values as the success bean.
                errorDataBean.extendData = extendData
                getMBaseErrorLiveData().postValue(errorDataBean)
            } else {
                val errorDataBean = ErrorDataBean(it.code, it.errorMessage)
                errorDataBean.extendData = extendData
                reqErrorCallBack(errorDataBean)
            }
        } else {
            externalExceptionProcess(it, getMLoadingStatusLiveData())
        }
    }
}
