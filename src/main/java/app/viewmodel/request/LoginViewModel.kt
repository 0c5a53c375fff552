package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.fksj.bean.request.RequestAuthCodeBean
import com.xz.fksj.bean.request.RequestAutoBindMobileBean
import com.xz.fksj.bean.request.RequestInstalledApplicationBean
import com.xz.fksj.bean.request.RequestLoginByPhoneBean
import com.xz.fksj.bean.request.RequestQQCodeBean
import com.xz.fksj.bean.request.RequestWxCodeBean
import com.xz.fksj.bean.response.LoginBeforeCheckResponseBean
import com.xz.fksj.bean.response.LoginSuccessResponseBean
import com.xz.fksj.bean.response.PreDownloadResponseBean
import com.xz.fksj.bean.utils.AuthCodeType
import com.xz.fksj.utils.EquipmentUtils
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.request
import com.xz.fksj.utils.requestAndExtendData

/**
 * Drives every login path. Each login posts its result to loginSuccessLiveData, so one observer of
 * getLoginResult covers WeChat, QQ, Alipay, one-key and phone logins.
 */
class LoginViewModel : ErrorViewModel() {
    /**
     * 验证码类型
     */
    var authCodeType = AuthCodeType.txt
        /**
         * Only getAuthCodeData changes this, so it always holds the type of the most recently
         * requested code.
         */
        private set

    /**
     * Each LiveData is created on first access; callers only see the read-only LiveData returned
     * by the getters.
     */
    private val loginBeforeCheckLiveData: MutableLiveData<LoginBeforeCheckResponseBean> by lazy {
        MutableLiveData()
    }

    private val loginSuccessLiveData: MutableLiveData<LoginSuccessResponseBean> by lazy {
        MutableLiveData()
    }

    @get:JvmName("errorLiveDataValue") private val errorLiveData: MutableLiveData<ErrorDataBean> by lazy {
        MutableLiveData()
    }

    /**
     * Carries no payload; an emission only signals that the code request completed.
     */
    private val resultLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData()
    }

    fun getErrorResult(): LiveData<ErrorDataBean> {
        return errorLiveData
    }

    fun getLoginResult(): LiveData<LoginSuccessResponseBean> {
        return loginSuccessLiveData
    }

    fun getResult(): LiveData<Unit> {
        return resultLiveData
    }

    private val preDownloadDataLiveData: MutableLiveData<PreDownloadResponseBean> by lazy {
        MutableLiveData()
    }

    /**
     * LiveData初始化监听
     */
    fun getLoginBeforeCheckResult(): LiveData<LoginBeforeCheckResponseBean> {
        return loginBeforeCheckLiveData
    }

    /**
     *  请求验证码
     */
    fun getAuthCodeData(phone: String, type: AuthCodeType) {
        // Set before the request is sent, so it changes even if the request then fails.
        authCodeType = type
        request(
            {
                ApiHolder.api.sendLoginVerify(
                    RequestAuthCodeBean(
                        phone, type
                    )
                )
            },
            resultLiveData,
            showLoading = true
        )
    }

    /**
     * 收集当前应用名称以及包名等信息，登录前检测
     */
    fun loginBeforeCheck(type: Int = 0) {
        // type is passed to requestAndExtendData unchanged and defaults to 0.
        requestAndExtendData({
            // The installed-app list is read and serialised inside the request block, so each call
            // sends a fresh snapshot.
            val gsonToString = GsonUtils.gsonToStringNoDecrypt(EquipmentUtils.getAllInstallApp())
            ApiHolder.api.getLoginBefore(
                RequestInstalledApplicationBean(
                    gsonToString
                )
            )
        }, loginBeforeCheckLiveData, false, null, type
        )
    }

    /**
     * 微信登录
     */
    fun loginByWx(code: String) {
        request(
            {
                // WeChat, QQ and Alipay all send the same device fields: the system app count and
                // the installed-app JSON.
                val appCount: Int = EquipmentUtils.getSystemAppCount()

                //已安装的应用
                val installAppList = EquipmentUtils.getAllInstallApp()
                val gsonToString = GsonUtils.gsonToStringNoDecrypt(installAppList)
                ApiHolder.api.loginByWechat(
                    RequestWxCodeBean(
                        code, 0,
                        gsonToString,
                        13, appCount
                    )
                )
            },
            loginSuccessLiveData
        )
    }

    /**
     * qq
     */
    fun loginByQQ(accessToken: String, openId: String) {
        request(
            {
                val appCount: Int = EquipmentUtils.getSystemAppCount()

                //已安装的应用
                val installAppList = EquipmentUtils.getAllInstallApp()
                val gsonToString = GsonUtils.gsonToStringNoDecrypt(installAppList)

                ApiHolder.api.loginByQq(
                    RequestQQCodeBean(
                        accessToken,
                        openId,
                        0,
                        gsonToString,
                        13,
                        appCount
                    )
                )
            },
            loginSuccessLiveData
        )
    }

    /**
     * 支付宝
     */
    fun loginByAliPay(code: String) {
        request(
            {
                val appCount: Int =
                    EquipmentUtils.getSystemAppCount()

                //已安装的应用
                val installAppList = EquipmentUtils.getAllInstallApp()
                val gsonToString = GsonUtils.gsonToStringNoDecrypt(installAppList)

                // Alipay reuses RequestWxCodeBean with the same argument order as the WeChat
                // login.
                ApiHolder.api.loginByAlipay(
                    RequestWxCodeBean(
                        code, 0,
                        gsonToString,
                        13, appCount
                    )
                )
            },
            loginSuccessLiveData
        )
    }

    /**
     * 运营商一键登录
     */
    fun loginByOneKeyToken(token: String) {
        // Only this login passes errorFinish, so getErrorResult observers hear only about one-key
        // login failures.
        request(
            {
                val appCount = EquipmentUtils.getSystemAppCount()
                //已安装的应用
                val installAppList = EquipmentUtils.getAllInstallApp()
                val gsonToString = GsonUtils.gsonToStringNoDecrypt(installAppList)
                ApiHolder.api.loginByPhoneAuth(
                    RequestAutoBindMobileBean(
                        token, gsonToString, 11, appCount
                    )
                )
            },
            loginSuccessLiveData,errorLiveData = {
                errorLiveData.postValue(it)
            }
        )
    }

    /**
     * 手机号验证码登录
     */
    fun requestLogin(
        phone: String,
        code: String,
    ) {
        request(
            {
                val appCount: Int = EquipmentUtils.getSystemAppCount()
                val installAppList = EquipmentUtils.getAllInstallApp()
                val gsonToString =
                    GsonUtils.gsonToStringNoDecrypt(installAppList)
                // Unlike the other logins, this request carries no constant numeric field.
                ApiHolder.api.loginByPhone(
                    RequestLoginByPhoneBean(
                        phone,
                        code,
                        gsonToString,
                        appCount
                    )
                )
            },
            loginSuccessLiveData
        )
    }

}
