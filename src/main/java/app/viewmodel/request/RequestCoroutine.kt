/*
 * Runs the same request cycle as the extend-data helpers, but each entry point parses into one
 * fixed type and attaches no extra values. request posts Unit, the top-level RequestCoroutine
 * function posts a NewUserTaskRewardBean, and the RequestCoroutine class, built with its inputs,
 * posts a MellaFenUserPacketHisResponseBean when invoked. All three post -1 and later 0 to
 * mLoadingDialogStatusLiveData when loading is on, and RequestStatusBean(1) after a good parse.
 * Server errors reach onError or mBaseErrorLiveData; only request rethrows CancellationException.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.response.MellaFenUserPacketHisResponseBean
import com.xz.fksj.bean.response.NewUserTaskRewardBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * @Description 封装的协程请求扩展
 * 1.处理网络请求开始,结束
 * 2.处理成功失败的逻辑过程
 * 3 onError = null 则交给baseViewModel 处理 己经判空处理
 */
suspend fun CoroutineScope.request(
    showLoading: Boolean,
    model: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<Unit>,
    onError: ((error: ErrorDataBean) -> Unit)? = null
) {
    runCatching {
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(-1)
        }
        block()
    }.onSuccess {
        //这里之所以用runCatching包裹，是为了处理解析异常出现的兜底方案
        runCatching {
            // The payload is still decrypted and parsed, so a decrypt or parse failure goes to
            // externalExceptionProcess instead of being posted to data.
            val baseBean =
                GsonUtils.gson.fromJson(decrypt(it.data), Unit::class.java)
           data.postValue(baseBean)
        }.onSuccess {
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
        // Cancellation is rethrown after the dialog is hidden, so the cancelled coroutine stops
        // rather than having its cancellation reported as an error.
        if (it is CancellationException) throw it
        if (it is ResponseErrorException) {
            // Because onError?.invoke yields Unit when a handler is set, the elvis branch posts to
            // mBaseErrorLiveData only when onError is null.
            ErrorDataBean(it.code, it.errorMessage).also { errorDataBean ->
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

/**
 *带loading弹窗数据请求
 * @receiver CoroutineScope
 * @param showLoading Boolean
 * @param model CoreBaseViewModel
 * @param block Function1<CoroutineScope, BaseResponse>
 * @param data MutableLiveData<NewUserTaskRewardBean>
 * @param onError Function1<ErrorDataBean?, Unit>/null
 */
suspend fun CoroutineScope.RequestCoroutine(
    showLoading: Boolean,
    model: CoreBaseViewModel,
    block: suspend CoroutineScope.() -> BaseResponse,
    data: MutableLiveData<NewUserTaskRewardBean>,
    onError: ((ErrorDataBean?) -> Unit)?
) {
    val requestResult: Result<BaseResponse> = kotlin.runCatching {
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(-1)
        }
        // block is invoked with this function's CoroutineScope receiver, so its launches belong to
        // the caller's scope.
        block.invoke(this)
    }
    requestResult.onSuccess {
        val parseResult: Result<Unit?> = kotlin.runCatching {
            data.postValue(GsonUtils.gson.fromJson(decrypt(it.data), NewUserTaskRewardBean::class.java))
        }
        // Checking isSuccess and exceptionOrNull separately has the same effect as
        // onSuccess/onFailure: exactly one of the two posts runs.
        if (parseResult.isSuccess) {
            model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
        }
        parseResult.exceptionOrNull()?.let {
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }
    }.onFailure {
        if (showLoading) {
            model.mLoadingDialogStatusLiveData.postValue(0)
        }
        // The safe cast yields null for any other throwable, which sends it to
        // externalExceptionProcess below.
        val throwable = it as? ResponseErrorException
        if (throwable != null) {
            if (onError == null) {
                model.mBaseErrorLiveData.postValue(ErrorDataBean(throwable.code, throwable.errorMessage))
            } else {
                // onError accepts a nullable ErrorDataBean but is only given non-null ones here.
                onError.invoke(ErrorDataBean(throwable.code, throwable.errorMessage))
            }
        } else {
            externalExceptionProcess(it, model.mLoadingStatusLiveData)
        }
    }
}

/**
 * Holds one request's inputs so the call can be made later. invoke reads only these fields and
 * keeps no state between calls, so each call repeats the full request.
 */
internal class RequestCoroutine(
    private val showLoading: Boolean,
    private val model: CoreBaseViewModel,
    private val request: suspend CoroutineScope.() -> BaseResponse,
    private val liveData: MutableLiveData<MellaFenUserPacketHisResponseBean>,
    private val onError: ((ErrorDataBean) -> Unit)?
) {
    /**
     * As a member extension on CoroutineScope, invoke needs both an instance and a CoroutineScope
     * receiver, for example inside with(instance) within a launch block.
     */
    suspend operator fun CoroutineScope.invoke() {
        runCatching {
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(-1)
            }
            request.invoke(this)
        }.onSuccess {
            runCatching {
                liveData.postValue(
                    GsonUtils.gson.fromJson(
                        decrypt(it.data),
                        MellaFenUserPacketHisResponseBean::class.java
                    )
                )
            }.onSuccess {
                model.mLoadingStatusLiveData.postValue(RequestStatusBean(1))
            }.onFailure {
                externalExceptionProcess(it, model.mLoadingStatusLiveData)
            }
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(0)
            }
        }.onFailure {
            if (showLoading) {
                model.mLoadingDialogStatusLiveData.postValue(0)
            }
            if (it is ResponseErrorException) {
                // Server errors go to onError if present, otherwise to mBaseErrorLiveData, never
                // to both.
                val redc = ErrorDataBean(it.code, it.errorMessage)
                if (onError == null) {
                    model.mBaseErrorLiveData.postValue(redc)
                } else {
                    onError.invoke(redc)
                }
            } else {
                externalExceptionProcess(it, model.mLoadingStatusLiveData)
            }
        }
    }
}
