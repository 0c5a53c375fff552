/*
 * Runs network calls for a CoreBaseViewModel in viewModelScope and routes each outcome into the
 * view model's LiveData. The request family (request, requestAndExtendData, requestAsync,
 * requestDelay, requestNoFilter) shares one path: post -1 to mLoadingDialogStatusLiveData, run the
 * block, decrypt and parse response.data with Gson, post the result, then post
 * RequestStatusBean(1) to mLoadingStatusLiveData and 0 to hide the dialog. Server errors
 * (ResponseErrorException) go to a fail callback or to mBaseErrorLiveData. Any other failure goes
 * to externalExceptionProcess, which turns it into a status code and message. The overloads differ
 * only in argument order and defaults.
 */
package com.xz.fksj.utils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.corelibrary.core.net.ResponseExtendDataClass

import com.blankj.utilcode.util.LogUtils

import com.google.gson.JsonParseException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 在BaseViewModel中做处理的必要文件
 *
 */

//异常处理
val errorHandler = CoroutineExceptionHandler { _, e ->
    LogUtils.e("捕获到的异常为+${e.message}   $e  $e}")
}

//会一直阻塞等主线程你的耗时操作结束才会进行下面步骤
suspend fun <T> CoreBaseViewModel.await(block: suspend CoroutineScope.() -> BaseResponse?) : String? {
    // The block runs in the Main dispatcher, not on a background thread. A ResponseErrorException
    // is posted with its own code and message. Any other throwable is posted with code -1 and its
    // localized message, or the fallback text when that message is null. The result is null after
    // any failure and when the block returns null.
    return withContext(Dispatchers.Main.plus(errorHandler)) {
        runCatching {
            block()
        }.onFailure {
            when (it) {
                is ResponseErrorException -> {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                }
                else -> {
                    val errorMsg = it.localizedMessage ?: "返回异常"
                    mBaseErrorLiveData.postValue(
                        ErrorDataBean(
                            -1,
                            errorMsg
                        )
                    )
                }
            }
        }
    }.getOrNull()?.data
}

//不会阻塞主线程
fun CoreBaseViewModel.launchSync(block: suspend CoroutineScope.() -> Unit) {
    // Returns at once without waiting for the block, which runs on Dispatchers.IO and is cancelled
    // with viewModelScope.
    viewModelScope.launch(Dispatchers.IO) { block() }
}


fun CoreBaseViewModel.launchUI(block: suspend CoroutineScope.() -> Unit) {
    // Same as launchSync, but the block runs on the main dispatcher, so it may touch LiveData with
    // setValue.
    viewModelScope.launch(Dispatchers.Main) { block() }
}



/**
 * 所有网络请求都在 viewModelScope 域中启动，当页面销毁时会自动
 * 取消请求
 * 构建入参为闭包
 *
 */

inline fun <reified T> CoreBaseViewModel.request(
    liveData: MutableLiveData<T>,
    noinline block: suspend CoroutineScope.() -> BaseResponse,
    isShowLoadingDialog: Boolean = false,
    noinline fail: ((ErrorDataBean) -> Unit)? = null,

    ) {
    // Every branch runs on Dispatchers.IO, so all LiveData updates use postValue. Because
    // postValue coalesces values posted before the main thread runs, a fast request may deliver
    // only the 0 (hide) to the dialog observer and never the -1.
    viewModelScope.launch(Dispatchers.IO) {
        runCatching {
            //显示请求动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(-1)
            //请求体
            block()
        }.onSuccess { response ->
            //解密并解析返回数据
            runCatching {
                // T::class.java needs a reified T, which is why these functions are inline. block
                // and fail are used inside the launch lambda, so they must be noinline.
                val data = GsonUtils.getGson().fromJson(decrypt(response.data), T::class.java)
                liveData.postValue(data)
            }.onSuccess {
                // The success status is posted only after the parsed data, so an observer of
                // mLoadingStatusLiveData sees state 1 once the data has been queued.
                mLoadingStatusLiveData.postValue(RequestStatusBean(1))
            }.onFailure {
                // A decrypt or parse failure, such as a JsonParseException, never reaches fail or
                // mBaseErrorLiveData. It becomes a type 2 status through externalExceptionProcess.
                externalExceptionProcess(it, mLoadingStatusLiveData)
            }
            //隐藏加载动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(0)
        }.onFailure {
            //隐藏加载动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(0)
            // Cancellation is rethrown after the dialog is hidden, so a destroyed page ends the
            // coroutine as cancelled instead of reporting a network error.
            if (it is CancellationException) throw it
            when (it) {
                is ResponseErrorException -> {
                    // A non-null fail replaces mBaseErrorLiveData entirely. It is invoked on the
                    // IO thread, so it must not touch views directly.
                    if (fail == null) {
                        mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                    } else {
                        fail.invoke(ErrorDataBean(it.code, it.errorMessage))
                    }
                }
                else -> {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }
}

/**
 * request in the shape some view models call it: the loading flag and the view model first.
 */
inline fun <reified T> request(
    isShowLoadingDialog: Boolean,
    viewModel: CoreBaseViewModel,
    noinline block: suspend CoroutineScope.() -> BaseResponse,
    liveData: MutableLiveData<T>,
    noinline fail: ((ErrorDataBean) -> Unit)?
) {
    // Reorders the arguments for the receiver form. Every behaviour, including the fail fallback,
    // comes from the main request.
    viewModel.request(liveData, block, isShowLoadingDialog, fail)
}

/**
 * The same view-model-first shape without a fail callback: errors go to mBaseErrorLiveData.
 */
inline fun <reified T> request(
    isShowLoadingDialog: Boolean,
    viewModel: CoreBaseViewModel,
    noinline block: suspend CoroutineScope.() -> BaseResponse,
    liveData: MutableLiveData<T>
) {
    // Passing null makes server errors go to mBaseErrorLiveData.
    viewModel.request(liveData, block, isShowLoadingDialog, null)
}

/**
 * request with the loading flag first: request(showLoading, block, liveData[, fail]).
 */
inline fun <reified T> CoreBaseViewModel.request(
    isShowLoadingDialog: Boolean,
    noinline block: suspend CoroutineScope.() -> BaseResponse,
    liveData: MutableLiveData<T>,
    noinline fail: ((ErrorDataBean) -> Unit)? = null
) = request(liveData, block, isShowLoadingDialog, fail)

/**
 * request with the loading flag first and the LiveData before the block: request(showLoading, liveData, block).
 */
inline fun <reified T> CoreBaseViewModel.request(
    isShowLoadingDialog: Boolean,
    liveData: MutableLiveData<T>,
    noinline block: suspend CoroutineScope.() -> BaseResponse
) = request(liveData, block, isShowLoadingDialog, null)

/**
 * request with the block first: request(api, liveData[, showLoading, errorLiveData]).
 */
inline fun <reified T> CoreBaseViewModel.request(
    noinline api: suspend CoroutineScope.() -> BaseResponse,
    liveData: MutableLiveData<T>,
    showLoading: Boolean = false,
    noinline errorLiveData: ((ErrorDataBean) -> Unit)? = null
) = request(liveData, api, showLoading, errorLiveData)

/**
 * request with the block last, so it can follow as a trailing lambda: request(liveData, showLoading, errorListener) { block }.
 */
inline fun <reified T> CoreBaseViewModel.request(
    liveData: MutableLiveData<T>,
    showLoading: Boolean = false,
    noinline errorListener: ((ErrorDataBean) -> Unit)? = null,
    noinline block: suspend CoroutineScope.() -> BaseResponse
) = request(liveData, block, showLoading, errorListener)

//请求失败时把extendData带回到错误信息中
inline fun <reified T : ResponseExtendDataClass> CoreBaseViewModel.requestAndExtendData(
    liveData: MutableLiveData<T>,
    noinline block: suspend CoroutineScope.() -> BaseResponse,
    isShowLoadingDialog: Boolean = false,
    noinline fail: ((ErrorDataBean) -> Unit)? = null,
    vararg extendData: Any
) {
    // Follows the same flow as request. The extendData array is attached to the parsed data and to
    // any ErrorDataBean built from a ResponseErrorException. Statuses from
    // externalExceptionProcess do not carry it.
    viewModelScope.launch(Dispatchers.IO) {
        runCatching {
            //显示请求动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(-1)
            //请求体
            block()
        }.onSuccess { response ->
            //解密并解析返回数据
            runCatching {
                val data = GsonUtils.getGson().fromJson(decrypt(response.data), T::class.java)
                // The vararg arrives as an array. For example, requestAndExtendData(ld, block,
                // false, null, position, id) gives data.extendData = [position, id], so the
                // observer can tell which item the response belongs to.
                data.extendData = extendData
                liveData.postValue(data)
            }.onSuccess {
                mLoadingStatusLiveData.postValue(RequestStatusBean(1))
            }.onFailure {
                externalExceptionProcess(it, mLoadingStatusLiveData)
            }
            //隐藏加载动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(0)
        }.onFailure {
            //隐藏加载动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(0)
            if (it is CancellationException) throw it
            when (it) {
                is ResponseErrorException -> {
                    if (fail == null) {
                        // The same array is attached to the error, so a failed call can still
                        // identify its originating item.
                        mBaseErrorLiveData.postValue(
                            ErrorDataBean(it.code, it.errorMessage).apply { this.extendData = extendData }
                        )
                    } else {
                        fail.invoke(ErrorDataBean(it.code, it.errorMessage).apply { this.extendData = extendData })
                    }
                }
                else -> {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }
}

/**
 * requestAndExtendData with the loading flag first and the extra data as one array:
 * requestAndExtendData(showLoading, block, liveData, arrayOf(...)[, errorLiveData]).
 */
inline fun <reified T : ResponseExtendDataClass> CoreBaseViewModel.requestAndExtendData(
    isShowLoadingDialog: Boolean,
    noinline block: suspend CoroutineScope.() -> BaseResponse,
    liveData: MutableLiveData<T>,
    extendData: Array<out Any>,
    noinline errorLiveData: ((ErrorDataBean) -> Unit)? = null
) = requestAndExtendData(liveData, block, isShowLoadingDialog, errorLiveData, *extendData)

/**
 * requestAndExtendData with the loading flag first and the LiveData before the block:
 * requestAndExtendData(showLoading, liveData, block, extra...).
 */
inline fun <reified T : ResponseExtendDataClass> CoreBaseViewModel.requestAndExtendData(
    isShowLoadingDialog: Boolean,
    liveData: MutableLiveData<T>,
    noinline block: suspend CoroutineScope.() -> BaseResponse,
    vararg extendData: Any
) = requestAndExtendData(liveData, block, isShowLoadingDialog, null, *extendData)

/**
 * requestAndExtendData in the shape of the view-model-first request: (showLoading, viewModel, block, liveData, extra array).
 */
inline fun <reified T : ResponseExtendDataClass> requestAndExtendData(
    isShowLoadingDialog: Boolean,
    viewModel: CoreBaseViewModel,
    noinline block: suspend CoroutineScope.() -> BaseResponse,
    liveData: MutableLiveData<T>,
    extendData: Array<out Any>,
    noinline fail: ((ErrorDataBean) -> Unit)? = null
) = viewModel.requestAndExtendData(liveData, block, isShowLoadingDialog, fail, *extendData)

/**
 * requestAndExtendData with the block first: (api, liveData[, showLoading, errorLiveData], extra...).
 */
inline fun <reified T : ResponseExtendDataClass> CoreBaseViewModel.requestAndExtendData(
    noinline api: suspend CoroutineScope.() -> BaseResponse,
    liveData: MutableLiveData<T>,
    showLoading: Boolean = false,
    noinline errorLiveData: ((ErrorDataBean) -> Unit)? = null,
    vararg extendData: Any
) = requestAndExtendData(liveData, api, showLoading, errorLiveData, *extendData)

/**
 * requestAndExtendData with the block last, so it can follow as a trailing lambda:
 * requestAndExtendData(liveData, showLoading, errorListener, extra...) { block }.
 */
inline fun <reified T : ResponseExtendDataClass> CoreBaseViewModel.requestAndExtendData(
    liveData: MutableLiveData<T>,
    showLoading: Boolean = false,
    noinline errorListener: ((ErrorDataBean) -> Unit)? = null,
    vararg extendData: Any,
    noinline block: suspend CoroutineScope.() -> BaseResponse
) = requestAndExtendData(liveData, block, showLoading, errorListener, *extendData)

inline fun <reified T> CoreBaseViewModel.requestAsync(
    liveData: MutableLiveData<T>,
    noinline block:  (CoroutineScope.()->  Deferred<BaseResponse>),
    isShowLoadingDialog: Boolean = false,
    noinline fail: ((ErrorDataBean) -> Unit)? = null,
) {
    // The block is not suspending and only has to return a Deferred. errorHandler catches whatever
    // escapes both runCatching branches, for example an exception thrown by fail.
    viewModelScope.launch(Dispatchers.IO.plus(errorHandler)) {
        runCatching {
            //显示请求动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(-1)
            LogUtils.e("1111")
            block()
        }.onSuccess { deferred ->
            //等待结果后解密并解析返回数据
            runCatching {
                // The await happens inside the inner runCatching. A ResponseErrorException thrown
                // by the deferred's work therefore goes to externalExceptionProcess as a type 2
                // status, not to fail or mBaseErrorLiveData. Only an exception thrown while the
                // block creates the Deferred reaches the outer branch.
                val response = deferred.await()
                val data = GsonUtils.getGson().fromJson(decrypt(response.data), T::class.java)
                liveData.postValue(data)
            }.onSuccess {
                mLoadingStatusLiveData.postValue(RequestStatusBean(1))
            }.onFailure {
                LogUtils.e("asd:${it.localizedMessage}")
                externalExceptionProcess(it, mLoadingStatusLiveData)
            }
            //隐藏加载动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(0)
        }.onFailure {
            LogUtils.e("ddd:${it.localizedMessage}")
            //隐藏加载动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(0)
            if (it is CancellationException) throw it
            when (it) {
                is ResponseErrorException -> {
                    if (fail == null) {
                        mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                    } else {
                        fail.invoke(ErrorDataBean(it.code, it.errorMessage))
                    }
                }
                else -> {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }
}

//延迟800毫秒后再发起请求
inline fun <reified T> CoreBaseViewModel.requestDelay(
    noinline block: suspend CoroutineScope.() -> BaseResponse,
    liveData: MutableLiveData<T>,
    isShowLoadingDialog: Boolean = false,
    noinline fail: ((ErrorDataBean) -> Unit)? = null,
) {
    viewModelScope.launch(Dispatchers.IO) {
        runCatching {
            //显示请求动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(-1)
            // The 800 ms wait happens after the dialog is shown. A cancellation during the wait
            // goes to onFailure, which hides the dialog and rethrows.
            delay(800L)
            //请求体
            block()
        }.onSuccess { response ->
            //解密并解析返回数据
            val parsed = runCatching {
                val data = GsonUtils.getGson().fromJson(decrypt(response.data), T::class.java)
                liveData.postValue(data)
            }.onFailure {
                externalExceptionProcess(it, mLoadingStatusLiveData)
            }
            //隐藏加载动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(0)
            // Unlike request, the dialog is hidden before the success status is posted. State 1 is
            // posted only when decrypting and parsing succeeded.
            if (parsed.isSuccess) mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }.onFailure {
            //隐藏加载动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(0)
            if (it is CancellationException) throw it
            when (it) {
                is ResponseErrorException -> {
                    if (fail == null) {
                        mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                    } else {
                        fail.invoke(ErrorDataBean(it.code, it.errorMessage))
                    }
                }
                else -> {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }
}


/**
 * No decrypting or parsing happens here. Whatever the block returns is posted as is, so T needs no
 * reification and the function is not inline.
 */
fun <T> CoreBaseViewModel.requestNoFilter(
    liveData: MutableLiveData<T>,
    block: suspend CoroutineScope.() -> T,
    isShowLoadingDialog: Boolean = false,
    fail: ((ErrorDataBean) -> Unit)? = null
) {
    viewModelScope.launch(Dispatchers.IO) {
        runCatching {
            //显示请求动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(-1)
            //请求体
            block()
        }.onSuccess {
            // Order on success: the value, then dialog 0, then status 1.
            liveData.postValue(it)
            //隐藏加载动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(0)
            mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }.onFailure {
            //隐藏加载动画
            if (isShowLoadingDialog) mLoadingDialogStatusLiveData.postValue(0)
            // Rethrown so that cancellation stops the coroutine rather than being reported as a
            // request error.
            if (it is CancellationException) throw it
            when (it) {
                //进入错误的处理分支
                is ResponseErrorException -> {
                    if (fail == null) {
                        mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                    }else{
                        fail.invoke(ErrorDataBean(it.code, it.errorMessage))
                    }

                }
                else -> {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }


            }
        }
    }
}



//根据异常类型来判断展示的异常信息，并发送到加载状态中
fun externalExceptionProcess(
    it: Throwable,
    loadingStatusLiveData: MutableLiveData<RequestStatusBean>
) {
    // Type 2 is the default. Only a SocketTimeoutException changes it to 3. Connection and
    // unknown-host failures keep type 2 with the network check message. For example,
    // UnknownHostException gives RequestStatusBean(2, network message).
    var type = 2
    val desc = when (it) {
        is SocketTimeoutException -> {
            // A SocketTimeoutException is matched first and is the only case that gets type 3.
            type = 3
            "网络连接超时，请重试"
        }
        is ConnectException, is UnknownHostException -> {
            "请确认网络连接是否正常"
        }
        //更多异常判断
        is JsonParseException -> {
            "数据解析错误，请联系客服:$it"
        }
        else -> {
            "请求异常,请联系客服：$it"
        }

    }
    // postValue allows this to be called from IO coroutines. Several failures posted before the
    // main thread runs deliver only the last one.
    loadingStatusLiveData.postValue(
        RequestStatusBean(
            type,
            desc
        )
    )
}



//await 会真正启用线程并在await的时候阻塞获取到结果
suspend fun <T> withContextAsync(
    model: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse
): Deferred<BaseResponse> = withContext(Dispatchers.Main.plus(errorHandler)) {
    // withContext does not return until its child async finishes, so the Deferred comes back
    // already completed. A failure in block also fails the surrounding withContext and is thrown
    // from this call.
    async(Dispatchers.IO) { block() }
}

/**
 * Receiver form of externalExceptionProcess, for e.externalExceptionProcess(liveData).
 */
@JvmName("externalExceptionProcessOf")
fun Throwable.externalExceptionProcess(loadingStatusLiveData: MutableLiveData<RequestStatusBean>) {
    // @JvmName is required because this receiver form and the top-level function both compile to a
    // static method taking (Throwable, MutableLiveData) in the same file class. The call inside
    // resolves to the two-argument top-level function.
    externalExceptionProcess(this, loadingStatusLiveData)
}
