package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.RequestInstalledApplicationBean
import com.xz.fksj.bean.response.AppLoadResponseBean
import com.xz.fksj.bean.response.LoginBeforeCheckResponseBean
import com.xz.fksj.bean.response.LoginTypeResponseBean
import com.xz.fksj.bean.response.PreDownloadResponseBean
import com.xz.fksj.bean.utils.AppInfoBean
import com.xz.fksj.utils.EquipmentUtils
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel : ErrorViewModel() {

    /**
     * Created lazily on first access, whether through this field or the public getter below.
     */
    private val appLoadLiveData: MutableLiveData<AppLoadResponseBean> by lazy { MutableLiveData() }
    val appLoadData: LiveData<AppLoadResponseBean>
        get() = appLoadLiveData

    private val loginBeforeCheckLiveData: MutableLiveData<LoginBeforeCheckResponseBean> by lazy { MutableLiveData() }
    val loginBeforeCheckData: LiveData<LoginBeforeCheckResponseBean> get() = loginBeforeCheckLiveData

    private val booleanLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    private val loginTypeLiveData: MutableLiveData<LoginTypeResponseBean> by lazy { MutableLiveData() }
    val loginTypeData: LiveData<LoginTypeResponseBean> get() = loginTypeLiveData

    private val preDownloadLiveData: MutableLiveData<PreDownloadResponseBean> by lazy { MutableLiveData() }
    val preDownloadData: LiveData<PreDownloadResponseBean> get() = preDownloadLiveData

    private val uploadResultLiveData: MutableLiveData<Unit> by lazy { MutableLiveData() }

    /**
     * 应用加载数据接口
     */
    fun appLoadData() {
        // Runs on Dispatchers.IO, so every LiveData update here uses postValue; values posted in
        // quick succession may be merged, with only the last one delivered to observers.
        viewModelScope.launch(Dispatchers.IO) {
            // The request and the decrypt-and-parse step each have their own runCatching: a failed
            // request goes to the outer onFailure, while a failed decrypt or Gson parse goes to
            // externalExceptionProcess.
            kotlin.runCatching { ApiHolder.api.loadApp() }.onSuccess {
                runCatching {
                    appLoadLiveData.postValue(
                        GsonUtils.gson.fromJson(
                            decrypt(it.data),
                            AppLoadResponseBean::class.java
                        )
                    )
                }.onSuccess {
                    // Status 1 is posted only after the parsed bean has been posted.
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure { e ->
                    e.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }.onFailure { throwable ->
                if (throwable is ResponseErrorException) {
                    // Only ResponseErrorException carries a server code and message, and it goes
                    // to mBaseErrorLiveData instead of the loading status.
                    mBaseErrorLiveData.postValue(
                        ErrorDataBean(
                            throwable.code,
                            throwable.errorMessage
                        )
                    )
                } else {
                    // Every other failure, such as a network exception, is routed to the loading
                    // status.
                    throwable.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 登录前校验接口，是否可用登录
     */
    fun loginBeforeCheck(extendValue: Int = 0) {
        // 存放携带的参数，与请求结果一并返回
        val extendData = arrayOf<Any>(extendValue)
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                // Posted inside runCatching before the request, so the dialog opens for this call;
                // both outcome paths below post 0 to close it.
                mLoadingDialogStatusLiveData.postValue(-1)
                ApiHolder.api.getLoginBefore(
                    RequestInstalledApplicationBean(
                        GsonUtils.gsonToStringNoDecrypt(EquipmentUtils.getAllInstallApp())
                    )
                )
            }.onSuccess {
                kotlin.runCatching {
                    // The success bean gets a copy of extendData made with copyOf, so the caller's
                    // extendValue comes back with the parsed result.
                    loginBeforeCheckLiveData.postValue(
                        GsonUtils.gson.fromJson(
                            decrypt(it.data),
                            LoginBeforeCheckResponseBean::class.java
                        ).apply { this.extendData = extendData.copyOf() }
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure { e ->
                    e.externalExceptionProcess(mLoadingStatusLiveData)
                }
                // Runs whether the parse step succeeded or not, because that step's failure is
                // caught by its own runCatching.
                mLoadingDialogStatusLiveData.postValue(0)
            }.onFailure { throwable ->
                mLoadingDialogStatusLiveData.postValue(0)
                if (throwable is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(
                        ErrorDataBean(
                            throwable.code,
                            throwable.errorMessage
                        ).apply {
                            // This is the captured array itself, not a copy, so the caller's
                            // extendValue also comes back on a server error.
                            this.extendData = extendData
                        }
                    )
                } else {
                    throwable.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 获取登录方式接口
     */
    fun requestLoginTypeData() {
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching { ApiHolder.api.getLoginType() }.onSuccess {
                runCatching {
                    loginTypeLiveData.postValue(
                        GsonUtils.gson.fromJson(
                            decrypt(it.data),
                            LoginTypeResponseBean::class.java
                        )
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure { e ->
                    e.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }.onFailure { throwable ->
                if (throwable is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(
                        ErrorDataBean(
                            throwable.code,
                            throwable.errorMessage
                        )
                    )
                } else {
                    throwable.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 获取预下载数据接口
     */
    fun requestPreDownloadData() {
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching { ApiHolder.api.getNewUserRecommendTask() }.onSuccess {
                runCatching {
                    preDownloadLiveData.postValue(
                        GsonUtils.gson.fromJson(
                            decrypt(it.data),
                            PreDownloadResponseBean::class.java
                        )
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure { e ->
                    e.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }.onFailure { throwable ->
                if (throwable is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(
                        ErrorDataBean(
                            throwable.code,
                            throwable.errorMessage
                        )
                    )
                } else {
                    throwable.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }

    /**
     * 上传设备已安装应用信息接口
     */
    fun uploadInstallApp(list: List<AppInfoBean>) {
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                // The list is sent as given, so an empty list still makes the request.
                ApiHolder.api.initDevicePackages(
                    RequestInstalledApplicationBean(
                        GsonUtils.gsonToStringNoDecrypt(list)
                    )
                )
            }.onSuccess {
                kotlin.runCatching {
                    uploadResultLiveData.postValue(
                        GsonUtils.gson.fromJson(
                            decrypt(it.data),
                            Unit::class.java
                        )
                    )
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure { e ->
                    e.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }.onFailure { throwable ->
                if (throwable is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(
                        ErrorDataBean(
                            throwable.code,
                            throwable.errorMessage
                        )
                    )
                } else {
                    throwable.externalExceptionProcess(mLoadingStatusLiveData)
                }
            }
        }
    }
}
