/*
 * Runs a request block on the coroutine scope and, when isShowDialog is set, shows the loading
 * dialog (-1) first and hides it (0) on either outcome. A successful response is decrypted, parsed
 * by Gson as clazz, given a copy of extendData and posted to data; RequestStatusBean(1) then goes
 * to mLoadingStatusLiveData, while a decrypt or parse error goes to externalExceptionProcess. A
 * failed request that is a ResponseErrorException becomes an ErrorDataBean with extendData and is
 * sent to onError, or to mBaseErrorLiveData when onError is null; other failures go to
 * externalExceptionProcess.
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
 * 协程请求接口处理(可携带额外数据返回到 ViewModel层)
 * @param data  请求结果返回到ViewModel层的LiveData
 * @param extendData 与ViewModel层数据交换的额外数据值(不确定有多少个参数传递 用vararg 修饰)
 * @param onError 自行处理错误时传入 传null时错误数据发送到mBaseErrorLiveData
 */
suspend fun <T : ResponseExtendDataClass> CoroutineScope.ExtendDataRequestCoroutineAlt(
        isShowDialog: Boolean,
        model: CoreBaseViewModel,
        block: suspend CoroutineScope.() -> BaseResponse,
        data: MutableLiveData<T>,
        clazz: Class<T>,
        vararg extendData: Any?,
        onError: ((T) -> Unit)? = null) {
    runCatching {
        //显示弹窗
        if (isShowDialog) model.mLoadingDialogStatusLiveData.postValue(-1)
        //请求接口
        block()
    }.onSuccess {
        runCatching {
            // The body is parsed as clazz, the type of data. copyOf keeps the caller's later array
            // changes out of the posted value.
            data.postValue(GsonUtils.gson.fromJson(decrypt(it.data),
                    clazz).also { its -> its.extendData = extendData.copyOf() })
        }.onSuccess {
            //请求成功
            model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }.onFailure { e ->
            externalExceptionProcess(e, model.mLoadingStatusLiveData)
        }
        //关闭弹窗
        if (isShowDialog) model.mLoadingDialogStatusLiveData.postValue(0)
    }.onFailure {
        //关闭弹窗
        if (isShowDialog) model.mLoadingDialogStatusLiveData.postValue(0)
        // Request failures and parse failures take separate routes: only this branch can reach
        // onError.
        if (it is ResponseErrorException) {
            //正常错误数据处理
            (ErrorDataBean(it.code, it.errorMessage) as T).also { data -> data.extendData = extendData }.let { data ->
                onError?.invoke(data) ?: let {
                    // Reached only when onError is null, since invoke returns non-null Unit; the
                    // cast to T is unchecked.
                    model.mBaseErrorLiveData.postValue(data as ErrorDataBean)
                }
            }
        } else {
            //异常错误数据处理
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }
    }
}
