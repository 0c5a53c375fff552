/*
 * Drives the app's login flow from MainActivity. dispatchLogin stores the calling activity in
 * shared companion state, registers result observers the first time it sees that activity, then
 * hands the chosen login type to realLogin. realLogin starts a WeChat, QQ or Alipay authorization,
 * retries one-key phone auth through loginByPhone, or opens LoginActivity. Results come back
 * through the LoginViewModel read from the stored activity, or through the "wxAuthCode" event bus
 * channel. requestIsOwner decides whether a WeChat code on that channel becomes a login request
 * here; it is cleared whenever LoginActivity takes over or a login succeeds.
 */
package com.xz.fksj.utils.business

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.base.BaseActivity
import app.loading.dismissLoadingDialog
import app.loading.showLoadingDialog
import app.viewmodel.request.LoginViewModel
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.xz.fksj.ui.activity.login.LoginActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.utils.PhoneNumberAuthUtils
import com.xz.fksj.utils.callback.IPhoneNumberAuthListener

/*
    类描述：调用入口 这里包含一些公共处理
*/
class LoginHelper {
    companion object {
        // 防止多次发起免密登录请求 登录二级页面走正常流程
        private var requestIsOwner = true
        /**
         * Set by dispatchLogin and cleared on that activity's ON_DESTROY. While it is null,
         * realLogin does nothing and mLoginViewModel yields null, so every view model call below
         * is skipped.
         */
        private var activity: BaseActivity? = null

        /**
         * Read from the current activity on each access, so it follows the activity set at that moment.
         */
        private val mLoginViewModel get() = activity?.getActivityViewModel(LoginViewModel::class.java)

        //监听微信code
        private var mWxCodeObserver: Observable<String>? = null


        /**
         * 取消一键登录页面计数 如果一个软件出现大于2次就直接跳转仅手机号次数
         */
        private var cancelCount: Int = 0


        /**
         * Created on the first loginByPhone and reused afterwards, so later calls never build a
         * new instance with their own activity.
         */
        private var mPhoneAuth: PhoneNumberAuthUtils? = null

        /**
         * Shows the one-key page only while the environment check returns true and fewer than two
         * backs have been counted; otherwise it opens LoginActivity. authSuccess forwards the
         * token only when dispatchLogin has stored an activity.
         */
        fun loginByPhone(activity: BaseActivity) {
            if (mPhoneAuth == null) {
                mPhoneAuth = PhoneNumberAuthUtils.getNewInstance(activity, false)
            }

            val envAvailable = PhoneNumberAuthUtils.checkEnvAvailable()

            // A null check result ends the call without a loading dialog, a page or LoginActivity.
            if (envAvailable == null) {
                return
            }
            if (envAvailable && cancelCount < 2) {
                // Shown before checkAndShow; each of the three callbacks dismisses it first.
                activity.showLoadingDialog()
                // mPhoneAuth is shared, so each call replaces the listener set by the previous
                // one.
                mPhoneAuth?.setPhoneNumberAuthListener(object : IPhoneNumberAuthListener {
                    override fun authSuccess(code: String, token: String) {
                        activity.dismissLoadingDialog()
                        mLoginViewModel?.loginByOneKeyToken(token)
                    }

                    override fun authFail(code: String, msg: String) {
                        activity.dismissLoadingDialog()

                        // 以下错误码不提示
                        if (code != "600002" && code != "600005" && code != "600008" && code != "600011" && code != "600015" && code != "600021") {
                            ToastUtils.showShort(msg)
                        }
                        //点击返回
                        if (code == "700000") {
                            // Example: cancelCount goes 0 to 1 on the first back and the page
                            // still shows next time; the second back makes it 2, and 2 < 2 fails,
                            // so the next call goes straight to LoginActivity. Any other failure
                            // code opens LoginActivity at once.
                            cancelCount++
                        } else {
                            // Cleared so a WeChat code arriving on the bus while LoginActivity
                            // handles login is not also sent from here.
                            requestIsOwner = false
                            activity.startActivity(Intent(activity, LoginActivity::class.java))
                        }
                    }

                    // Other buttons on the one-key page come back through realLogin; a phone type
                    // there calls loginByPhone again.
                    override fun thridPartyLogin(loginType: Int) {
                        activity.dismissLoadingDialog()
                        //走第三方登录
                        realLogin(loginType)
                    }
                })?.checkAndShow()
                return
            }
            requestIsOwner = false
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }


        /**
         * Runs only with a stored activity; any login type not listed does nothing.
         */
        private fun realLogin(loginType: Int) {
            activity?.apply {
                when (loginType) {
                    //微信登录
                    LoginHelperKt.LOGIN_TYPE_WX -> {
                        // Only sends the WeChat request; the login call itself is made by the
                        // "wxAuthCode" observer in initLiveDataListener.
                        LoginUtils.loginWx()
                    }
                    // QQ
                    LoginHelperKt.LOGIN_TYPE_QQ -> {
                        // Without QQ installed this branch shows no message and leaves the one-key
                        // page open.
                        if (QQSdkUtils.isInstallQQ(this)) {
                            LoginUtils.loginByQQ(this, object : LoginUtils.QQOpenAuthListener {
                                override fun authOpenIdSuccess(accessToken: String, openId: String) {
                                    mLoginViewModel?.loginByQQ(accessToken, openId)
                                }
                            })
                            // The one-key page is closed as soon as QQ authorization starts, not
                            // when it finishes.
                            PhoneNumberAuthUtils.exitPage()
                        }
                    }
                    // 手机号登录
                    LoginHelperKt.LOGIN_TYPE_PHONE, LoginHelperKt.LOGIN_TYPE_PHONE_ONE_KEY -> {
                        // Re-enters loginByPhone, so the cancelCount limit still applies.
                        loginByPhone(this)
                    }
                    //支付宝登录
                    LoginHelperKt.LOGIN_TYPE_ALIPAY -> {
                        LoginUtils.loginAliPay(this, object :
                            LoginUtils.AliPayOpenAuthListener {
                            override fun authOpenSuccess(authCode: String) {
                                mLoginViewModel?.loginByAliPay(authCode)
                            }
                        })
                    }
                    //仅手机号登录
                    LoginHelperKt.LOGIN_TYPE_OHTER_PHONE -> {
                        requestIsOwner = false
                        startActivity(Intent(activity, LoginActivity::class.java))
                        // Unlike the other branches, this closes the page through the mPhoneAuth
                        // instance and does nothing if loginByPhone never created one.
                        mPhoneAuth?.exitPage()
                    }
                }
            }
        }


        /**
         * 入口
         */
        fun dispatchLogin(activity: MainActivity, loginType: Int = LoginHelperKt.LOGIN_TYPE_PHONE) {
            // Order matters: activity must be set before the view model is read, and
            // the listeners must exist before realLogin can produce a result.
            val isNewActivity = this.activity !== activity
            // isNewActivity compares by identity, so calling again with the same MainActivity
            // skips observer registration and only runs realLogin.
            this.activity = activity
            // Each dispatch takes back WeChat code handling, even after an earlier success or
            // LoginActivity cleared it.
            requestIsOwner = true
            if (isNewActivity) {
                // Clears the shared state only if this activity is still the stored one, so
                // destroying an older activity cannot wipe a newer one's state.
                activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY && this.activity === activity) {
                        this.activity = null
                        // Reset so initLiveDataListener registers the bus observers again for the
                        // next activity.
                        mWxCodeObserver = null
                    }
                })
                initLiveDataListener()
            }
            realLogin(loginType)
        }

        /**
         * All observers use the stored activity as lifecycle owner, so they end with that
         * activity.
         */
        private fun initLiveDataListener() {
            activity?.run {
                //登录成功后 统一关闭授权页
                mLoginViewModel?.getLoginResult()?.observe(this) {
                    // loginSuccess posts "login_success", which the observer below turns into
                    // requestIsOwner = false.
                    LoginUtils.loginSuccess(it)
                    PhoneNumberAuthUtils.exitPage()
                    ToastUtils.showShort("登录成功")
                }
                // Errors are only logged, with no toast: the one-key page is closed and the
                // loading dialog dismissed.
                mLoginViewModel?.getErrorResult()?.observe(this) {
                    println("登录请求异常 错误信息 code >> ${it.code}  , msg >> ${it.message}")
                    PhoneNumberAuthUtils.exitPage()
                    dismissLoadingDialog()

                }
                // The WeChat and event-bus observers below are registered only once per activity.
                if (mWxCodeObserver != null) {
                    // mWxCodeObserver is cleared only on the stored activity's destroy, so a new
                    // activity arriving while the previous one lives keeps the earlier bus
                    // observers.
                    return
                }
                // 这里监听weixin的code 仅 requestIsOwner 时发起登录
                mWxCodeObserver = LiveEventBus.get("wxAuthCode", String::class.java)
                mWxCodeObserver?.observe(this) {
                    if (requestIsOwner) {
                        mLoginViewModel?.loginByWx(it)
                    }
                }
                LiveEventBus.get<Any>("login_success").observe(this) {
                    requestIsOwner = false
                }
                LiveEventBus.get<Any>("set_request_is_owner_false").observe(this) {
                    requestIsOwner = false
                }
            }


        }

    }
}
