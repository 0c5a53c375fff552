/*
 * Configures and drives a one-tap phone-number authorization page from PhoneNumberAuthHelper, in
 * either a dialog style or a full page with extra third-party login entries. All state lives in
 * this singleton: getNewInstance builds or reuses the helper for the requested style,
 * setPhoneNumberAuthListener stores the receiver of results, and checkAndShow starts the
 * environment check. The helper reports back through onTokenSuccess and onTokenFailed, which parse
 * the JSON result and then forward a token or a failure, or request the token. getNewInstance must
 * run first, and release drops the helper and listener.
 */
package com.xz.fksj.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Checkable
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.callback.IPhoneNumberAuthListener
import org.json.JSONObject

/**
 * Because this is an object, every caller shares one helper, one listener and one style flag, and
 * the object itself is registered as the helper's TokenResultListener.
 */
object PhoneNumberAuthUtils : TokenResultListener {

    /**
     * This is null until getNewInstance builds it, and null again after release or a style change;
     * every call that uses it is a no-op while it is null.
     */
    private var mAuthHelper: PhoneNumberAuthHelper? = null
    /**
     * This is the style the current helper was built for; it starts true, so a first call with
     * isDialog = false clears an already-null helper harmlessly and then builds the full-page one.
     */
    private var mIsDialog = true
    private var mListener: IPhoneNumberAuthListener? = null
    /**
     * It is set before any helper exists, so the token request in onTokenSuccess, which only runs
     * through a non-null helper, always finds it initialized.
     */
    private lateinit var mContext: Context

    /**
     * Returns this same object for chaining; the helper is built only when none exists, so
     * repeated calls with the same isDialog reuse the configured helper and only refresh mContext.
     */
    fun getNewInstance(
        context: Context,
        isDialog: Boolean,
        culMyInfoLogin: Boolean = false
    ): PhoneNumberAuthUtils {
        mContext = context
        // Switching style, for example from dialog (true) to full page (false), discards the
        // helper so the branch below rebuilds it with the other UI config.
        if (mIsDialog != isDialog) mAuthHelper = null
        mIsDialog = isDialog
        if (mAuthHelper == null) {
            if (isDialog) {
                // Dialog style uses a fixed 270 by 326 window with the logo, number field, bind
                // button and privacy line at fixed vertical offsets and the checkbox hidden.
                mAuthHelper = PhoneNumberAuthHelper.getInstance(context, this).apply {
                    setAuthSDKInfo("YOUR_AUTH_SDK_INFO")
                    // 设置dialog不同控件样式属性
                    setAuthUIConfig(
                        AuthUIConfig.Builder().setDialogWidth(270).setDialogHeight(326) // 窗口大小
                            .setNavText("绑定手机号码") // 导航栏文案
                            .setNavTextColor(Color.parseColor("#333333")) // 导航栏文案颜色
                            .setNavTextSize(14) // 导航栏文案字体大小
                            .setNavReturnImgPath("${R.drawable.aliug_test_back}") // 导航键图标图片路径
                            .setNavReturnImgWidth(14)
                            .setNavReturnImgHeight(14)
                            .setLogoImgPath("${R.drawable.aliug_taobao_logo}") //LOGO图标的路径
                            .setLogoOffsetY_B(176) //LOGO图标的底部距离弹窗底部值
                            .setLogoHeight(83) //LOGO图标高度
                            .setLogoWidth(187) //LOGO图标宽度
                            .setSloganHidden(true) // 隐藏标语
                            .setNumberColor(Color.parseColor("#333333")) //号码颜色
                            .setNumberSize(18) //号码字体大小
                            .setNumFieldOffsetY(127) //号码栏顶部与dialog顶部间距
                            .setLogBtnText("绑定手机号码") //登录按钮文本
                            .setLogBtnBackgroundPath("${R.drawable.aliug_btn_bg}") //登录按钮背景路径
                            .setLogBtnTextColor(Color.WHITE) //登录按钮文本颜色
                            .setLogBtnTextSize(14) //登录按钮文本字体大小
                            .setLogBtnOffsetY(176) //登录按钮顶部与dialog顶部间距
                            .setLogBtnWidth(160) //登录按钮宽度
                            .setLogBtnHeight(40) //登录按钮高度
                            .setPrivacyOffsetY(228) //隐私栏顶部与dialog顶部间距
                            .setPrivacyTextSize(10) //隐私栏字体大小
                            .setCheckboxHidden(true) //隐藏checkbox
                            .setPrivacyBefore("*\u70b9\u51fb\u7ed1\u5b9a\u624b\u673a\u53f7\u7801\u8868\u793a\u60a8\u5df2\u9605\u8bfb\u5e76\u540c\u610f") //隐私条款前的文本
                            .setVendorPrivacyPrefix("《") //协议边框符号
                            .setVendorPrivacySuffix("》") //协议边框符号
                            .setPrivacyMargin(20) //隐私栏距窗口左右间距
                            .setAppPrivacyOne("《用户协议》", "https://www.baidu.com") //第一条协议内容及URL
                            .setAppPrivacyTwo("《隐私协议》", "https://www.baidu.com") //第二条协议内容及URL
                            .setAppPrivacyColor(
                                Color.parseColor("#999999"),
                                Color.parseColor("#27aaf9")
                            ) //隐私协议文本颜色
                            .create()
                    )
                }
            } else {
                // Full-page style registers a custom XML layout first and then the page UI config,
                // adding the third-party login row and a switch-account entry below the one-tap
                // button.
                mAuthHelper = PhoneNumberAuthHelper.getInstance(context, this).apply {
                    setAuthSDKInfo("YOUR_AUTH_SDK_INFO")
                    // 自定义view
                    val builder = AuthRegisterXmlConfig.Builder()
                    builder.apply {
                        // onViewCreated wires four entries in the inflated layout, each reporting
                        // a different numeric type to mListener through thridPartyLogin; a null
                        // view leaves them unwired.
                        setLayout(R.layout.aliuthme_custom_dialog, object : AbstractPnsViewDelegate() {
                            override fun onViewCreated(view: View?) {
                                if (view == null) return
                                view.findViewById<View>(R.id.ll_login_by_wechat).apply {
                                    setOnClickListener {
                                        val currentTimeMillis = System.currentTimeMillis()
                                        // Clicks are throttled per view: a click counts only if
                                        // more than 800 ms passed since the last counted one (900
                                        // ms later passes, 500 ms later is dropped), while a
                                        // Checkable view always passes, and the time is then
                                        // stored for the next check.
                                        if (currentTimeMillis - getLastClickTime(this) > 800 ||
                                            this is Checkable
                                        ) {
                                            setLastClickTime(this, currentTimeMillis)
                                            // The listener is read at click time, so a listener
                                            // set or cleared after the page was built still
                                            // applies.
                                            mListener?.thridPartyLogin(2)
                                        }
                                    }
                                }
                                view.findViewById<View>(R.id.ll_login_by_qq).apply {
                                    setOnClickListener {
                                        val currentTimeMillis = System.currentTimeMillis()
                                        if (currentTimeMillis - getLastClickTime(this) > 800 ||
                                            this is Checkable
                                        ) {
                                            setLastClickTime(this, currentTimeMillis)
                                            mListener?.thridPartyLogin(1)
                                        }
                                    }
                                }
                                view.findViewById<View>(R.id.ll_login_by_dy).apply {
                                    setOnClickListener {
                                        val currentTimeMillis = System.currentTimeMillis()
                                        if (currentTimeMillis - getLastClickTime(this) > 800 ||
                                            this is Checkable
                                        ) {
                                            setLastClickTime(this, currentTimeMillis)
                                            mListener?.thridPartyLogin(6)
                                        }
                                    }
                                }
                                view.findViewById<View>(R.id.ll_login_by_vx).apply {
                                    setOnClickListener {
                                        val currentTimeMillis = System.currentTimeMillis()
                                        if (currentTimeMillis - getLastClickTime(this) > 800 ||
                                            this is Checkable
                                        ) {
                                            setLastClickTime(this, currentTimeMillis)
                                            mListener?.thridPartyLogin(7)
                                        }
                                    }
                                }
                            }
                        })
                    }
                    addAuthRegisterXmlConfig(builder.build())
                    setAuthUIConfig(
                        AuthUIConfig.Builder().setLightColor(true) //是否为浅色主题风格
                            .setNavText("登录/注册") // 导航栏文案
                            .setNavTextColor(Color.parseColor("#333333")) // 导航栏文案颜色
                            .setNavColor(Color.WHITE) // 导航栏背景颜色
                            .setNavTextSize(14) // 导航栏文案字体大小
                            .setNavReturnImgPath("${R.drawable.aliuthme_back_bold}") // 导航键图标图片路径
                            .setLogoHeight(19) //LOGO图标高度
                            .setLogoWidth(272) //LOGO图标宽度
                            .setLogoOffsetY(36) //LOGO图标的顶部距离导航栏高度值
                            .setSloganText("请选择您的登录方式") // 标语内容
                            .setSloganTextSize(16) // 标语字体大小
                            .setSloganTextColor(Color.parseColor("#333333")) //标语颜色
                            .setSloganOffsetY(114) // 标语上下间距
                            .setNumberColor(Color.parseColor("#333333")) //号码颜色
                            .setNumberSize(18) //号码字体大小
                            .setNumFieldOffsetY(143) //号码栏顶部与导航栏间距
                            .setLogBtnText("本机号码一键登录") //登录按钮文本
                            .setLogBtnBackgroundPath("${R.drawable.aliuth_btn_bg}") //登录按钮背景路径
                            .setLogBtnTextColor(Color.WHITE) //登录按钮文本颜色
                            .setLogBtnTextSize(14) //登录按钮文本字体大小
                            .setLogBtnOffsetY(191) //登录按钮顶部与导航栏间距
                            .setLogBtnWidth(330) //登录按钮宽度
                            .setLogBtnHeight(50) //登录按钮高度
                            .setSwitchOffsetY(376) //切换按钮顶部间距
                            .setSwitchAccText("其他方式登录") //切换按钮文本内容
                            .setSwitchAccTextColor(Color.parseColor("#333333")) //切换按钮文本颜色
                            .setSwitchAccTextSize(14) //切换按钮字体大小
                            .setPrivacyOffsetY_B(24) //隐私栏底部距离窗口底部间距
                            .setPrivacyTextSize(10) //隐私栏字体大小
                            .setCheckboxHidden(true) //隐藏checkbox
                            .setPrivacyBefore("*\u70b9\u51fb\u7ed1\u5b9a\u624b\u673a\u53f7\u7801\u8868\u793a\u60a8\u5df2\u9605\u8bfb\u5e76\u540c\u610f") //隐私条款前的文本
                            .setVendorPrivacyPrefix("《") //协议边框符号
                            .setVendorPrivacySuffix("》") //协议边框符号
                            .setPrivacyMargin(20) //隐私栏距窗口左右间距
                            .setAppPrivacyOne("《用户协议》", "https://www.baidu.com") //第一条协议内容及URL
                            .setAppPrivacyTwo("《隐私协议》", "https://www.baidu.com") //第二条协议内容及URL
                            .setAppPrivacyColor(
                                Color.parseColor("#999999"),
                                Color.parseColor("#27aaf9")
                            ) //隐私协议文本颜色
                            .create()
                    )
                }
            }
        }
        return this
    }

    /**
     * The listener stays set until it is replaced or released.
     */
    fun setPhoneNumberAuthListener(authListener: IPhoneNumberAuthListener): PhoneNumberAuthUtils {
        mListener = authListener
        return this
    }

    /**
     * Starts the environment check with type 2 on the existing helper; results reach this object
     * later through the TokenResultListener callbacks, not from this call, and nothing happens
     * before getNewInstance or after release.
     */
    fun checkAndShow(): PhoneNumberAuthUtils {
        mAuthHelper?.checkEnvAvailable(2)
        return this
    }

    /**
     * Returns null instead of a Boolean when no helper exists, so callers must treat null as a
     * separate case from false.
     */
    fun checkEnvAvailable(): Boolean? {
        return mAuthHelper?.checkEnvAvailable()
    }

    /**
     * Closes the auth page shown by the helper, and does nothing once the helper was released.
     */
    fun exitPage() {
        mAuthHelper?.quitLoginPage()
    }

    /**
     * A null result is ignored; otherwise result must be JSON with a code field, or JSONObject or
     * getString throws JSONException.
     */
    override fun onTokenSuccess(result: String?) {
        if (result == null) return
        val json = JSONObject(result)
        val code: String = json.getString("code")
        // This is a two-step flow: code 600024 triggers a login-token request on the same helper
        // with a 5000 timeout argument, and a result with code 600000 carries the token to
        // forward, while any other code is ignored.
        if ("600024" == code) {
            mAuthHelper?.getLoginToken(mContext, 5000)
        } else if ("600000" == code) {
            // The token is parsed only when a listener is set, so without one a success result is
            // dropped without being read.
            mListener?.let {
                val token: String = json.getString("token")
                it.authSuccess(code, token)
            }
        }
    }

    /**
     * Code and msg are forwarded unchanged; both keys must be present, since getString throws
     * JSONException on a missing key, and with no listener the failure is dropped.
     */
    override fun onTokenFailed(result: String?) {
        if (result == null) return
        val json = JSONObject(result)
        val code: String = json.getString("code")
        val msg: String = json.getString("msg")
        mListener?.authFail(code, msg)
    }

    /**
     * After release the singleton holds no helper or listener, so getNewInstance and
     * setPhoneNumberAuthListener are needed again before the page can be shown.
     */
    fun release() {
        // The helper's listener is cleared before the reference is dropped, so callbacks stop
        // reaching this object.
        mAuthHelper?.setAuthListener(null)
        mAuthHelper = null
        mListener = null
        // The stored context is swapped for its application context so a passed Activity is no
        // longer referenced; the isInitialized guard avoids the exception a lateinit read throws
        // when getNewInstance never ran.
        if (::mContext.isInitialized) mContext = mContext.applicationContext
    }

}
