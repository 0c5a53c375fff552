/*
 * Drives phone-number binding for a screen: requesting a verification code, binding with phone
 * plus code, and binding with a carrier token. Every request method launches on viewModelScope
 * with Dispatchers.IO, calls ApiHolder's API, decrypts the response data, parses it with Gson and
 * posts the outcome to an UnPeekLiveData that the view observes through read-only getters. An
 * outer runCatching covers the network call and an inner one covers decoding, so a parse failure
 * never reaches the API-error branch. ResponseErrorException is routed differently per method
 * (bindFailLiveData, messageLiveData or the inherited mBaseErrorLiveData), and any other throwable
 * goes to externalExceptionProcess with mLoadingStatusLiveData.
 */
package app.account.bind

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.RequestAuthCodeBean
import com.xz.fksj.bean.request.RequestAutoBindMobileBean
import com.xz.fksj.bean.request.RequestBindMobileBean
import com.xz.fksj.bean.response.CPLTaskDetailBean
import com.xz.fksj.bean.utils.AuthCodeType
import com.xz.fksj.bean.utils.ExtendResponseData
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**绑定手机号对应的ViewModel*/
class BindMobileViewModel : ErrorViewModel() {

    /**验证码发送成功通知*/
    private val authCodeLiveData by lazy { UnPeekLiveData<Unit>() }
    /**
     * Receives server error text from requestAutoBindMobile and
     * requestAuthBindMobileAndExtendData, and is also exposed read-only as getMessageLiveData.
     */
    val messageLiveData by lazy { UnPeekLiveData<String>() }

    /**验证码类型*/
    private var authCodeType: AuthCodeType = AuthCodeType.txt

    /**请求结果通知*/
    val doneLiveData by lazy { UnPeekLiveData<Unit>() }

    /**绑定手机号并携带扩展数据的结果通知*/
    private val extendResponseLiveData by lazy { UnPeekLiveData<ExtendResponseData>() }

    /**绑定手机号回调通知*/
    @get:JvmName("bindMobileData")
    val bindMobileLiveData by lazy { UnPeekLiveData<Unit>() }

    /**自动绑定手机号的扩展回调数据*/
    private val extendDataLiveData by lazy { UnPeekLiveData<ExtendResponseData>() }

    /**一键绑定手机号成功通知*/
    val oneKeyBindLiveData by lazy { UnPeekLiveData<Unit>() }

    /**一键绑定手机号失败提示*/
    val bindFailLiveData by lazy { UnPeekLiveData<String>() }

    /**一键绑定手机号（运营商 token），source 为绑定来源*/
    fun oneKeyBindMobile(token: String, source: Int) {
        // Each call starts its own coroutine, so calling twice sends two requests; results use
        // postValue because this block runs off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                ApiHolder.getApi().autoBindUserCenter(RequestAutoBindMobileBean(token = token, source = source))
            }.onSuccess { responseData ->
                runCatching {
                    // The parsed value is discarded: this step only checks that the payload
                    // decrypts and parses, so a decoding error skips the oneKeyBindLiveData notice
                    // and goes to the onFailure below.
                    GsonUtils.gson.fromJson(decrypt(responseData.data), Unit::class.java)
                    oneKeyBindLiveData.postValue(Unit)
                }.onSuccess {
                    // Reached only when the inner block finished, that is after oneKeyBindLiveData
                    // was posted.
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                // A server-reported error becomes plain text on bindFailLiveData, a channel no
                // other method uses; network and other throwables go to the shared handler
                // instead.
                if (it is ResponseErrorException) {
                    bindFailLiveData.postValue(ErrorDataBean(it.code, it.errorMessage).message)
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**获取短信验证码*/
    fun getAuthCode(phone: String) = requestGetAuthCode(phone, AuthCodeType.txt)

    /**验证码绑定手机号，结果发到 bindMobileLiveData*/
    fun bindMobile(phone: String, code: String) = requestBindMobile(phone, code)

    /**获取成功验证码通知*/
    val getAuthCodeLiveData: LiveData<Unit>
        get() = authCodeLiveData

    /**
     * Read-only view of extendDataLiveData, which only requestAuthBindMobileAndExtendData fills.
     */
    val getExtendDataLiveData: LiveData<ExtendResponseData> get() = extendDataLiveData

    /**自动绑定手机号，结果携带扩展数据*/
    fun requestAuthBindMobileAndExtendData(token: String,
                                           extendValue: Int,
                                           data: CPLTaskDetailBean.TaskList.RuleBean = CPLTaskDetailBean.TaskList.RuleBean()) {
        // Wraps the caller's RuleBean in an array so the same RuleBean can be attached to whatever
        // this request produces, on success or failure.
        val extendData = arrayOf<Any>(data)
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val requestData = RequestAutoBindMobileBean(token = token, source = extendValue)
                ApiHolder.getApi().autoBindUserCenter(requestData)
            }.onSuccess { responseData ->
                runCatching {
                    // decrypt turns the response's data field into the JSON text Gson parses; an
                    // exception in either step lands in the inner onFailure.
                    val real = decrypt(responseData.data)
                    val bean = GsonUtils.gson.fromJson(real, ExtendResponseData::class.java).apply {
                        // copyOf gives the bean its own array holding the same RuleBean, so
                        // replacing an element in one array does not affect the other.
                        this.extendData = extendData.copyOf()
                    }
                    extendDataLiveData.postValue(bean)
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException) {
                    val error = ErrorDataBean(it.code, it.errorMessage).apply { this.extendData = extendData }
                    // The failure is reported as text on messageLiveData, the same channel
                    // requestAutoBindMobile uses for server errors.
                    messageLiveData.postValue(error.message)
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    fun getBindMobileLiveData(): LiveData<Unit> {
        return bindMobileLiveData
    }

    /**
     * Only requestBindMobileAndExtendData posts to the field returned here.
     */
    fun getExtendResponseLiveData(): LiveData<ExtendResponseData> {
        return extendResponseLiveData
    }

    /**获取请求结果通知*/
    val getDoneLiveData: LiveData<Unit> get() = doneLiveData

    /**提示信息*/
    val getMessageLiveData: LiveData<String> get() = messageLiveData

    /**获取验证码类型*/
    val getAuthCodeType: AuthCodeType get() = authCodeType

    /**
     * Token bind with source fixed at 1; success notifies doneLiveData and a server error is
     * posted as text on messageLiveData, so callers observe getDoneLiveData and
     * getMessageLiveData.
     */
    fun requestAutoBindMobile(token: String) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val requestData = RequestAutoBindMobileBean(token = token, source = 1)
                ApiHolder.getApi().autoBindUserCenter(requestData)
            }.onSuccess { responseData ->
                runCatching {
                    val real = decrypt(responseData.data)
                    val bean = GsonUtils.gson.fromJson(real, Unit::class.java)
                    doneLiveData.postValue(bean)
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException) {
                    messageLiveData.postValue(ErrorDataBean(it.code, it.errorMessage).message)
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**绑定手机号*/
    fun requestBindMobile(phone: String, code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // source is fixed at 1 here, whereas requestBindMobileAndExtendData lets the
                // caller choose it through bindYQCode.
                val requestData = RequestBindMobileBean(phone = phone, code = code, source = 1)
                ApiHolder.getApi().bindPhone(requestData)
            }.onSuccess { responseData ->
                runCatching {
                    val real = decrypt(responseData.data)
                    val bean = GsonUtils.gson.fromJson(real, Unit::class.java)
                    bindMobileLiveData.postValue(bean)
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException) {
                    // Unlike the token-based binds, a server error here goes to the inherited
                    // mBaseErrorLiveData as a full ErrorDataBean, keeping the code as well as the
                    // message.
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**绑定手机号，结果携带扩展数据*/
    fun requestBindMobileAndExtendData(phone: String, code: String, bindYQCode: Int, data: CPLTaskDetailBean.TaskList.RuleBean = CPLTaskDetailBean.TaskList.RuleBean()) {
        val extendData = arrayOf<Any>(data)
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // bindYQCode is passed through unchanged as the request's source.
                val requestData = RequestBindMobileBean(phone = phone, code = code, source = bindYQCode)
                ApiHolder.getApi().bindPhone(requestData)
            }.onSuccess { responseData ->
                runCatching {
                    val real = decrypt(responseData.data)
                    val bean = GsonUtils.gson.fromJson(real, ExtendResponseData::class.java).apply {
                        this.extendData = extendData.copyOf()
                    }
                    // Observed through getExtendResponseLiveData, not the extendDataLiveData used
                    // by the token variant.
                    extendResponseLiveData.postValue(bean)
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }.onFailure {
                if (it is ResponseErrorException) {
                    // The whole ErrorDataBean, carrying the original array, is posted, so an
                    // observer of the base error channel can read the RuleBean back from
                    // extendData.
                    val error = ErrorDataBean(it.code, it.errorMessage).apply { this.extendData = extendData }
                    mBaseErrorLiveData.postValue(error)
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }

    /**获取验证码*/
    fun requestGetAuthCode(phone: String, authCodeType: AuthCodeType) {
        // Stored before the request starts, so getAuthCodeType reports the type of the latest
        // request even if that request later fails.
        this.authCodeType = authCodeType
        viewModelScope.launch(Dispatchers.IO) {
            // The loading dialog is shown inside the guarded block, and both the success and
            // failure paths post 0 afterwards, so the -1 is followed by 0 whether the send
            // succeeds, fails to decode or errors.
            runCatching {
                // 显示加载弹窗
                mLoadingDialogStatusLiveData.postValue(-1)
                val requestData = RequestAuthCodeBean(phone = phone, type = authCodeType)
                ApiHolder.getApi().sendUserVerify(requestData)
            }.onSuccess { responseData ->
                runCatching {
                    val real = decrypt(responseData.data)
                    val bean = GsonUtils.gson.fromJson(real, Unit::class.java)
                    authCodeLiveData.postValue(bean)
                }.onSuccess {
                    mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                }.onFailure {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
                // Runs after the inner result is handled, whether decoding succeeded or not.
                mLoadingDialogStatusLiveData.postValue(0)
            }.onFailure {
                // Posted before the error is routed, so the dialog state is reset even when the
                // error handling that follows misbehaves.
                mLoadingDialogStatusLiveData.postValue(0)
                if (it is ResponseErrorException) {
                    mBaseErrorLiveData.postValue(ErrorDataBean(it.code, it.errorMessage))
                } else {
                    externalExceptionProcess(it, mLoadingStatusLiveData)
                }
            }
        }
    }
}
