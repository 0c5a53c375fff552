/*
 * Reports an APK install failure for an order to the server and publishes the outcome. getLiveData
 * exposes a lazily created UnPeekLiveData that uploadApkException fills once the request succeeds.
 * The isCpl flag chooses the CPL or CPA endpoint. Both branches run on viewModelScope with
 * Dispatchers.IO, so they are cancelled when the view model is cleared. Request status goes to
 * mLoadingStatusLiveData from ErrorViewModel, while server error responses go to handlers that do
 * nothing.
 */
package app.account.bind

import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.RequestApkExceptionBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApkExceptionViewModel : ErrorViewModel() {
    
    /**
     * JvmName renames the property getter so it does not clash on the JVM with the explicit
     * getLiveData() below; lazy creates the object on first access.
     */
    @get:JvmName("liveDataValue") private val liveData: UnPeekLiveData<Unit> by lazy {
        UnPeekLiveData<Unit>()
    }
    
    fun getLiveData(): UnPeekLiveData<Unit> {
        return liveData
    }

    /**
     * 上报APK安装异常
     */
    fun uploadApkException(isCpl: Boolean, orderId: Int, packageName: String) {
        // isCpl picks reportCplInstallFail or reportCpaInstallFail; apart from that, the two
        // branches differ only in which empty handler receives server errors.
        if (isCpl) {
            // Copied to a local so that inside with(returnData) the bare name data means this live
            // data, while this.data means the response field.
            val data = liveData
            viewModelScope.launch(Dispatchers.IO) {
                var loadingDialogShowFlag = false
                try {
                    if (loadingDialogShowFlag) {
                        mLoadingDialogStatusLiveData.postValue(-1)
                    }
                    // The second constructor argument is 1 when packageName is the empty string
                    // and 2 otherwise; "" gives 1, and any non-empty name gives 2.
                    val returnData = ApiHolder.getApi().reportCplInstallFail(
                        requestBean = RequestApkExceptionBean(orderId, if (packageName == "") {
                            1
                        } else {
                            2
                        }, packageName)
                    )
                    // A decrypt or parse failure is caught here and reaches
                    // externalExceptionProcess without passing through the outer catch.
                    try {
                        with(returnData) {
                            // The decrypted payload is parsed as Unit, so observers get only a
                            // completion signal; postValue is used because this runs on an IO
                            // thread.
                            data.postValue(GsonUtils.gson.fromJson(this.data.decrypt(), Unit::class.java))
                            mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                        }
                    } catch (e: Throwable) {
                        e.externalExceptionProcess(mLoadingStatusLiveData)
                    }
                    if (loadingDialogShowFlag) {
                        mLoadingDialogStatusLiveData.postValue(0)
                    }
                } catch (e: Throwable) {
                    if (loadingDialogShowFlag) {
                        mLoadingDialogStatusLiveData.postValue(0)
                    }
                    // A ResponseErrorException goes to a handler with an empty body, so no status
                    // is posted for it; any other throwable, such as a network failure, goes to
                    // externalExceptionProcess.
                    if (e is ResponseErrorException) {
                        IgnoreErrorHandler.ignoreError(ErrorDataBean(e.code, e.errorMessage))
                    } else {
                        e.externalExceptionProcess(mLoadingStatusLiveData)
                    }
                }
            }
        } else {
            // Same flow as the CPL branch, but against the CPA endpoint.
            val data = liveData
            viewModelScope.launch(Dispatchers.IO) {
                var loadingDialogShowFlag = false
                try {
                    if (loadingDialogShowFlag) {
                        mLoadingDialogStatusLiveData.postValue(-1)
                    }
                    val returnData = ApiHolder.getApi().reportCpaInstallFail(
                        requestBean = RequestApkExceptionBean(orderId, if (packageName == "") {
                            1
                        } else {
                            2
                        }, packageName)
                    )
                    try {
                        with(returnData) {
                            data.postValue(GsonUtils.gson.fromJson(this.data.decrypt(), Unit::class.java))
                            mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                        }
                    } catch (e: Throwable) {
                        e.externalExceptionProcess(mLoadingStatusLiveData)
                    }
                    if (loadingDialogShowFlag) {
                        mLoadingDialogStatusLiveData.postValue(0)
                    }
                } catch (e: Throwable) {
                    if (loadingDialogShowFlag) {
                        mLoadingDialogStatusLiveData.postValue(0)
                    }
                    if (e is ResponseErrorException) {
                        IgnoreErrorFallbackHandler.ignoreError(ErrorDataBean(e.code, e.errorMessage))
                    } else {
                        e.externalExceptionProcess(mLoadingStatusLiveData)
                    }
                }
            }
        }
    }

    // 服务端返回的错误不做处理
    private object IgnoreErrorHandler {
        /**
         * Receives the error code and message and discards them.
         */
        fun ignoreError(errorData: ErrorDataBean) {
        }
    }

    // 服务端返回的错误不做处理
    private object IgnoreErrorFallbackHandler {
        fun ignoreError(errorData: ErrorDataBean) {
        }
    }
}
