/*
 * Two suspend helpers run a request block, decrypt and Gson-parse the response data, attach the
 * caller's extra values and report the outcome through a view model's LiveData fields. When asked,
 * each posts -1 to the loading-dialog LiveData before the request and 0 after it, on both the
 * success and the failure path. A parsed result goes to the caller's LiveData, followed by
 * RequestStatusBean(1); a decrypt or parse error goes to externalExceptionProcess instead. A
 * ResponseErrorException becomes an ErrorDataBean that carries the extra values and is passed to
 * the error callback, or to mBaseErrorLiveData when there is no callback; other request errors go
 * to externalExceptionProcess.
 */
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
 * 协程数据请求 额外数据
 */
suspend fun <T : ResponseExtendDataClass> CoroutineScope.ExtendDataRequestCoroutine(
    isShowDialog: Boolean,
    model: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<T>,
    clazz: Class<T>,
    vararg extendData: Any?,
    onError: ((T) -> Unit)? = null
) {
    // The dialog post and the request share one runCatching, so an exception from either one lands
    // in the outer onFailure below.
    runCatching {
        //显示弹窗
        if (isShowDialog) {
            model.mLoadingDialogStatusLiveData.postValue(-1)
        }
        //请求接口
        block()
    }.onSuccess {
        // The nested runCatching keeps decrypt and parse errors apart from request errors, so they
        // never reach onError or mBaseErrorLiveData, and the success status is posted only after
        // postValue has been called.
        runCatching {
            // The body is parsed as clazz, the type of data. extendData is copied, so later
            // changes to the caller's array don't reach the posted value.
            data.postValue(GsonUtils.gson.fromJson(decrypt(it.data),
                clazz).also { its ->
                its.extendData = extendData.copyOf()
            })
        }.onSuccess {
            //请求成功
            model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }.onFailure { e ->
            externalExceptionProcess(e, model.mLoadingStatusLiveData)
        }
        //关闭弹窗
        if (isShowDialog) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }
    }.onFailure {
        //关闭弹窗
        if (isShowDialog) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }
        // Only a ResponseErrorException is turned into an ErrorDataBean with its code and message;
        // any other throwable is handed to externalExceptionProcess.
        if (it is ResponseErrorException) {
            //正常错误数据处理
            (ErrorDataBean(it.code, it.errorMessage) as T).also { data -> data.extendData = extendData }.let { data ->
                onError?.invoke(data) ?: let {
                    // invoke returns Unit, which is not null, so this fallback runs only when
                    // onError is null. The cast to T is unchecked, and the error bean gets the
                    // vararg array itself rather than a copy.
                    model.mBaseErrorLiveData.postValue(data as ErrorDataBean)
                }
            }
        } else {
            //异常错误数据处理
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }
    }
}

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
    runCatching {
        //判断是否需要显示弹窗
        if (isNeedLoading) {
            getMLoadingDialogStatusLiveData().postValue(-1)
        }
        // coroutineScope returns only after any coroutines that block launches have finished, so
        // their failures also reach onFailure.
        coroutineScope { block() }
    }.onSuccess { response ->
        runCatching {
            val decryptStr = decrypt(response.data)

            // The body is parsed as NewUserTaskDataBean whatever the LiveData's observers expect.
            var convertVar: NewUserTaskDataBean=GsonUtils.gson.fromJson(decryptStr, NewUserTaskDataBean::class.java)
            // Spreading into arrayOf builds a fresh array, just as copyOf does in the generic
            // helper.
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
            // Both branches build the same ErrorDataBean holding the caller's array; only its
            // destination differs.
            if (reqErrorCallBack == null) {
                val errorDataBean = ErrorDataBean(it.code, it.errorMessage)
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
