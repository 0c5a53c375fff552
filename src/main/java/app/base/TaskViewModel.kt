/*
 * Runs a task's network calls on background coroutines and hands each result to the screen through
 * LiveData. Each public method follows the same path: call ApiHolder.api, decrypt the response's
 * data field, parse it with Gson into the matching bean, post it to that call's result stream,
 * then post RequestStatusBean(1) to the inherited loading-status stream. A ResponseErrorException
 * from the call goes to an error stream chosen per method, while any other failure, including a
 * decrypt or parse failure, goes to externalExceptionProcess. Calls share no state beyond these
 * streams and can be made in any order.
 */
package app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.constants.ServiceErrorCodeConstants
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.RequestCpaTaskStatusBean
import com.xz.fksj.bean.request.RequestInstalledApplicationBean
import com.xz.fksj.bean.request.RequestSubmitTaskBean
import com.xz.fksj.bean.response.CpaSubmitTaskBean
import com.xz.fksj.bean.response.CpaTaskStartResultBean
import com.xz.fksj.bean.response.CpaTaskStatusResultBean
import com.xz.fksj.bean.utils.AppInfoBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import app.api.ApiHolder
import com.google.gson.JsonArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Uses the inherited mLoadingStatusLiveData and mBaseErrorLiveData alongside the streams declared
 * here.
 */
open class TaskViewModel : ErrorViewModel() {
    //cpa开始任务结果返回
    private val mStartResultLiveData: MutableLiveData<CpaTaskStartResultBean> by lazy { MutableLiveData<CpaTaskStartResultBean>() }

    //cpa状态上报返回
    private val mStatusResultLiveData: MutableLiveData<CpaTaskStatusResultBean> by lazy { MutableLiveData<CpaTaskStatusResultBean>() }

    //cpa超时上报返回
    val anyLiveData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    //cpa提交返回
    private val mSubmitResultLiveData: MutableLiveData<CpaSubmitTaskBean> by lazy { MutableLiveData<CpaSubmitTaskBean>() }

    //上传已安装应用返回
    val unitLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    //cpa开始任务错误返回
    private val mErrorLiveData: MutableLiveData<ErrorDataBean> by lazy { MutableLiveData<ErrorDataBean>() }

    //cpa提交错误返回
    private val mUnPeekErrorLiveData: UnPeekLiveData<ErrorDataBean> by lazy { UnPeekLiveData<ErrorDataBean>() }

    /**
     * The override makes the base type's error accessor return the start-task error stream, so
     * only errors that startTask picks out reach observers of getErrorLiveData().
     */
    override fun getErrorLiveData() = mErrorLiveData

    fun getUnPeekErrorLiveData() = mUnPeekErrorLiveData

    /**
     * These read-only views and the get… functions above return the same objects, so observing
     * either sees the same values.
     */
    val errorLiveDataPublic: LiveData<ErrorDataBean> get() = mErrorLiveData

    val unPeekErrorLiveDataPublic: LiveData<ErrorDataBean> get() = mUnPeekErrorLiveData

    val startResultLiveDataPublic: LiveData<CpaTaskStartResultBean> get() = mStartResultLiveData

    val statusResultLiveDataPublic: LiveData<CpaTaskStatusResultBean> get() = mStatusResultLiveData

    val submitResultLiveDataPublic: LiveData<CpaSubmitTaskBean> get() = mSubmitResultLiveData

    fun getStartResultLiveData() = mStartResultLiveData

    fun getSubmitResultLiveData() = mSubmitResultLiveData

    fun getStatusResultLiveData() = mStatusResultLiveData

    /**
     * 开始cpa任务
     * [taskId] 接口返回的cpa详情的唯一id
     * [type] 任务类型
     */
    fun startTask(
        taskId: Int,
        type: Int
    ) {
        // The coroutine is tied to viewModelScope and is cancelled when the ViewModel is cleared.
        // postValue is used because these blocks run off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // The outer runCatching catches failures of the network call itself, and its onFailure
            // below routes them by type.
            kotlin.runCatching {
                return@runCatching ApiHolder.api.startCpaTask(
                    RequestCpaTaskBean(taskId, type)
                )
            }.onSuccess { responseBean ->
                kotlin.runCatching {
                    // Decrypting and parsing run in their own runCatching, so bad response data
                    // goes to externalExceptionProcess rather than to an error stream.
                    return@runCatching mStartResultLiveData.postValue(
                        GsonUtils.gson.fromJson(decrypt(responseBean.data), CpaTaskStartResultBean::class.java)
                    )
                }.onSuccess {
                    // The loading status is posted only after the parsed result has been posted.
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                // For example, a ResponseErrorException whose code passes
                // ServiceErrorCodeConstants.isStartTaskFail goes to mErrorLiveData, while any
                // other code goes to the shared base error stream.
                when (it) {
                    is ResponseErrorException -> {
                        //开始任务失败的错误码单独返回，其余按普通错误处理
                        if (ServiceErrorCodeConstants.isStartTaskFail(it.code)) {
                            mErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                        } else {
                            mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                        }
                    }
                    else -> externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 提交cpa任务
     * [taskId] 接口返回的cpa详情的唯一id
     * [array] 任务提交的数据
     */
    fun submitTask(taskId: Int, array: JsonArray) {
        // Follows the same path as startTask, except for how server errors are routed.
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                return@runCatching ApiHolder.api.submitCpaTask(
                    RequestSubmitTaskBean(taskId, array)
                )
            }.onSuccess { responseBean ->
                kotlin.runCatching {
                    return@runCatching mSubmitResultLiveData.postValue(
                        GsonUtils.gson.fromJson(decrypt(responseBean.data), CpaSubmitTaskBean::class.java)
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                when (it) {
                    is ResponseErrorException -> {
                        // Every server error from a submit goes only to the UnPeek error stream,
                        // never to the base error stream, so observers of submit failures must
                        // watch unPeekErrorLiveDataPublic.
                        mUnPeekErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                    }
                    else -> externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 上传用户已安装应用
     * [list] 已安装应用列表
     */
    fun uploadInstalledApps(list: List<AppInfoBean>) {
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                // The app list is serialized to a JSON string with gsonToStringNoDecrypt and
                // wrapped in the request bean.
                return@runCatching ApiHolder.api.getInstalledPackages(
                    RequestInstalledApplicationBean(GsonUtils.gsonToStringNoDecrypt(list))
                )
            }.onSuccess { responseBean ->
                kotlin.runCatching {
                    // The reply is parsed as Unit, so observers of unitLiveData get only a signal
                    // that the upload finished.
                    return@runCatching unitLiveData.postValue(
                        GsonUtils.gson.fromJson(decrypt(responseBean.data), Unit::class.java)
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                when (it) {
                    is ResponseErrorException -> {
                        mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                    }
                    else -> externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 上报cpa任务状态
     * [taskId] 接口返回的cpa详情的唯一id
     * [type] 任务类型
     */
    fun uploadTaskStatus(taskId: Int, type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                // Reports the status of a task with the same id and type pair that startTask
                // sends.
                return@runCatching ApiHolder.api.reportCpaApp(
                    RequestCpaTaskStatusBean(taskId, type)
                )
            }.onSuccess { responseBean ->
                kotlin.runCatching {
                    // Observers of statusResultLiveDataPublic receive the parsed
                    // CpaTaskStatusResultBean.
                    return@runCatching mStatusResultLiveData.postValue(
                        GsonUtils.gson.fromJson(decrypt(responseBean.data), CpaTaskStatusResultBean::class.java)
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                when (it) {
                    is ResponseErrorException -> {
                        mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                    }
                    else -> externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 上报cpa任务超时
     * [taskId] 接口返回的cpa详情的唯一id
     */
    fun uploadTimeOut(taskId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                // Reuses the start-task request bean, built here from the task id alone.
                return@runCatching ApiHolder.api.reportCpaTimeout(
                    RequestCpaTaskBean(taskId)
                )
            }.onSuccess { responseBean ->
                kotlin.runCatching {
                    // Parsing into Any gives Gson's untyped form of the JSON, such as a map for an
                    // object, which is posted unchanged to anyLiveData.
                    return@runCatching anyLiveData.postValue(
                        GsonUtils.gson.fromJson(decrypt(responseBean.data), Any::class.java)
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                when (it) {
                    is ResponseErrorException -> {
                        // Server errors for status and timeout reports, like those for the app
                        // upload, all go to the shared base error stream.
                        mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                    }
                    else -> externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }
}
