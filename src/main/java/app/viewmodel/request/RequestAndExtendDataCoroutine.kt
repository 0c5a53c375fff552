/*
 * Three variants of one request cycle: run the suspending block, decrypt the response data, parse
 * it with Gson into a bean, attach the caller's extra values and post the bean to a LiveData. When
 * loading is requested, -1 is posted to mLoadingDialogStatusLiveData before the call and 0 after
 * it on every path. RequestStatusBean(1) is posted only after a good parse. A
 * ResponseErrorException becomes an ErrorDataBean carrying the extra values, which goes to onError
 * or, without one, to mBaseErrorLiveData; other throwables go to externalExceptionProcess.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.corelibrary.core.net.ResponseExtendDataClass
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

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
    // The loading post and block share one runCatching, so any throwable from block, the server
    // error included, lands in onFailure instead of escaping.
    runCatching {
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(-1)
        }
        block()
    }.onSuccess {
        //这里之所以用runCatching包裹，是为了处理解析异常出现的兜底方案
        runCatching {
            // Decryption and parsing sit in an inner runCatching, so a bad payload is reported
            // through externalExceptionProcess and the outer failure branch never sees it.
            val baseBean =
                GsonUtils.gson.fromJson(decrypt(it.data), TaskRewardBean::class.java)
            baseBean.apply {
                // copyOf gives the bean its own shallow copy of the vararg array; the elements
                // themselves are shared.
                this.extendData = extendData.copyOf()
            }
            data.postValue(baseBean)
        }.onSuccess {
            model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }.onFailure {
             externalExceptionProcess(it,model.mLoadingStatusLiveData)
        }
        // The dialog is hidden only after the parse outcome has been posted, whether it succeeded
        // or failed.
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }

    }.onFailure {
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }
        if (it is ResponseErrorException) {
            // onError?.invoke returns Unit when a handler exists, so the elvis fallback to
            // mBaseErrorLiveData runs only when onError is null.
            ErrorDataBean(it.code, it.errorMessage).apply {
                this.extendData = extendData
            }.also { errorDataBean ->
                onError?.invoke(errorDataBean) ?: model.apply {
                    //默认交给CoreBaseViewModel中统一处理
                    mBaseErrorLiveData.postValue(errorDataBean)
                }
            }
        } else {
             // Throwables from block other than ResponseErrorException are reported here, with no
             // ErrorDataBean and no onError call.
             externalExceptionProcess(it,model.mLoadingStatusLiveData)
        }
    }
}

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
    clazz: Class<out ResponseExtendDataClass>,
    extendData: Array<Any?>,
    onError: ((ResponseExtendDataClass) -> Unit)? = null
){
    runCatching {
        if (showLoading){ model.mLoadingDialogStatusLiveData.postValue(-1) }
        // coroutineScope gives block a child scope and waits for every coroutine it launches, so a
        // failing child surfaces here and is caught.
        coroutineScope { block() }
    }.onSuccess {
        it?.run {
            //请求成功，继续解密data数据，解密失败，走解析错误回调，成功将data转bean回调
            runCatching {
                // The data is parsed as clazz, the type the caller expects from block's endpoint.
                val responseData = GsonUtils.gson.fromJson(decrypt(this.data), clazz)
                responseData.extendData = extendData.copyOf()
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
        if (it is ResponseErrorException){
            //已知错误
            val error = ErrorDataBean(it.code,it.errorMessage)
            error.extendData = extendData
            // ErrorDataBean is passed where onError expects a ResponseExtendDataClass, so one
            // handler type covers both cases; the run fallback posts to mBaseErrorLiveData only
            // when onError is null, since invoke yields Unit.
            onError?.run { this.invoke(error) }?: run { model.mBaseErrorLiveData.postValue(error) }
        } else {
            //未知异常
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }
    }
}

/**
 * 请求网络并通过liveData传递数据(返回自定义扩展数据bean)
 */
suspend fun <T : Any> CoreBaseViewModel.requestAndExtendDataCoroutine(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<T>,
    clazz: Class<out ResponseExtendDataClass>,
    needLoading: Boolean = false,
    vararg extendData: Any?,
    onError: ((ResponseExtendDataClass) -> Unit)? = null
) {
    runCatching {
        if (needLoading) {
            mLoadingDialogStatusLiveData.postValue(-1)
        }
        // block runs with the passed scope as receiver, so coroutines it launches belong to that
        // scope rather than to a child scope awaited here.
        scope.block()
    }.onSuccess {
        runCatching {
            // Spreading into arrayOf builds a fresh array, so the bean does not share the vararg
            // array.
            val temp = arrayOf(*extendData)
            // The parsed object is cast to T unchecked, so the caller must pass a clazz whose
            // instances fit data's type; clazz and T are not compared here.
            data.postValue(
                GsonUtils.gson.fromJson(
                    decrypt(it.data),
                    clazz
                )
                    .apply { this.extendData = temp } as T)
        }.onSuccess {
            mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }.onFailure {
            externalExceptionProcess(it, mLoadingStatusLiveData)
        }
        if (needLoading) {
            mLoadingDialogStatusLiveData.postValue(0)
        }
    }.onFailure {
        if (needLoading) {
            mLoadingDialogStatusLiveData.postValue(0)
        }
        if (it is ResponseErrorException) {
            // The error bean gets the vararg array itself, and the null check below sends it
            // either to onError or to mBaseErrorLiveData, never both.
            val errorData = ErrorDataBean(it.code, it.errorMessage).apply { this.extendData = extendData }
            if (onError == null) {
                mBaseErrorLiveData.postValue(errorData)
            } else {
                onError(errorData)
            }
        } else {
            externalExceptionProcess(it, mLoadingStatusLiveData)
        }
    }
}
