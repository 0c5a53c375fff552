/*
 * Runs the login and registration screen: phone number with a text or voice auth code, or QQ,
 * WeChat or Alipay sign-in. Every login button goes through onLoginClick, which first checks the
 * needed permissions and otherwise calls requestPermissions. When permission is granted, the tap
 * is replayed at once if the pre-login check has already run; if not, loginBeforeCheck is called
 * with a channel code, and its result observer replays the tap. A successful auth-code request
 * starts a 60-second countdown kept in countDownTimer, and a successful login closes the screen.
 */
package com.xz.fksj.ui.activity.login

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.dialog.permission.PermissionDialog
import app.viewmodel.request.LoginViewModel
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX
import com.tencent.connect.common.Constants
import com.tencent.tauth.Tencent
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R
import com.xz.fksj.bean.utils.AuthCodeType
import com.xz.fksj.utils.EquipmentUtils
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.utils.business.LoginUtils.AliPayOpenAuthListener
import com.xz.fksj.utils.business.LoginUtils.QQOpenAuthListener
import com.xz.fksj.utils.business.QQSdkUtils
import com.xz.fksj.utils.checkNecessaryPermission
import com.xz.fksj.utils.isRequestLoginBeforeInterface
import com.xz.fksj.utils.underline
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * desc：登录/注册 界面
 *
 * 登录成功后，跳回原页面
 *
 */
class LoginActivity : BaseActivity() {

    companion object {

        /**
         * Adds no extras, so targetIntent stays null for screens opened this way.
         */
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }

    }

    private var targetIntent: Intent? = null

    private var countDownTimer: CountDownTimer? = null

    private val viewModel: LoginViewModel by lazy { getActivityViewModel(LoginViewModel::class.java) }

    override fun getContentView() = R.layout.activity_login

    override fun initView() {

        setTopNavigationBackground(0, R.drawable.ic_third_active_activity_1)

        // Null when the launching Intent has no "targetIntent" extra.
        targetIntent = intent.getParcelableExtra("targetIntent")

        // Without the permissions, the pre-login check waits until a login tap leads to a grant in
        // requestPermissions.
        if (checkNecessaryPermission(this)) {
            viewModel.loginBeforeCheck()
        }

        // Stays disabled until an auth-code request succeeds.
        activity_login_action_btn.isEnabled = false

        activity_login_get_voice_auth_code_tv.text = underline("试试语音验证码")

    }

    override fun initListener() {

        app_top_navigation_back_iv.singleClick {
            finish()
        }

        activity_login_get_auth_code_tv.singleClick {
            val phone = activity_login_mobile_et.text.toString()
            if (!isValidPhone(phone)) {
                return@singleClick
            }
            viewModel.getAuthCodeData(phone, AuthCodeType.txt)
        }

        activity_login_get_voice_auth_code_tv.singleClick {
            val phone = activity_login_mobile_et.text.toString()
            if (!isValidPhone(phone)) {
                return@singleClick
            }
            viewModel.getAuthCodeData(phone, AuthCodeType.voice)
        }

        activity_login_action_btn.singleClick {
            this.onLoginClick(it)
        }

        activity_login_qq_btn.singleClick {
            this.onLoginClick(it)
        }

        activity_login_wx_btn.singleClick {
            this.onLoginClick(it)
        }

        activity_login_alipay_btn.singleClick {
            this.onLoginClick(it)
        }

    }

    override fun initLiveDataObserver() {

        // Handles the result of loginBeforeCheck, whether it came from initView or from
        // requestPermissions.
        viewModel.getLoginBeforeCheckResult().observe(this) {

            // The UUID file is written on the IO dispatcher, off the main thread, and only when
            // the returned uuid is non-empty.
            lifecycleScope.launch(Dispatchers.IO) {
                if ("" != it.uuid) {
                    EquipmentUtils.overwriteUUIDToFile(it.uuid)
                }
            }

            // A value of 0 hides the new-user badge and sets the title.
            if (it.isNewUuid == 0) {
                activity_login_new_user_flag_iv.gone()
                setTitle("登录/注册")
            }

            // Records that the pre-check has run, so later permission grants can replay the tap
            // directly.
            SpUtils.putBaseType(
                "isRequestLoginBeforeInterface",
                true
            )

            // 1 手机号，2 QQ，3 微信，4 支付宝
            when (it.extendData[0] as Int) {
                // The first extendData entry selects which button tap to replay, using the codes
                // requestPermissions sends. For example, a grant from the Alipay button sends 4,
                // which replays the Alipay login. Any other value, including the fallback 0, does
                // nothing.
                1 -> {
                    onLoginClick(activity_login_action_btn)
                }
                2 -> {
                    onLoginClick(activity_login_qq_btn)
                }
                3 -> {
                    onLoginClick(activity_login_wx_btn)
                }
                4 -> {
                    onLoginClick(activity_login_alipay_btn)
                }
                else -> {

                }
            }

        }

        viewModel.getLoginResult().observe(this) {

            // Hands the result to LoginUtils before finishing, so the login is processed before
            // the screen closes.
            LoginUtils.loginSuccess(it)

            // 登录成功关闭当前页面
            finish()

        }

        viewModel.getResult().observe(this) {
            // The viewModel's authCodeType selects which toast to show, voice or text.
            if (viewModel.authCodeType == AuthCodeType.voice) {
                ToastUtils.showShort(getString(R.string.login_voice_auth_code_send_success))
            } else {
                ToastUtils.showShort(getString(R.string.login_auth_code_send_success))
            }
            // Does nothing if a countdown is already running.
            startCountdown()
            activity_login_action_btn.isEnabled = true
            activity_login_action_btn.setBackgroundResource(R.drawable.auth_code_status_selector)
        }

        // loginWx takes no callback, so the WeChat auth code arrives through this event bus key
        // and is then exchanged through the viewModel.
        LiveEventBus
            .get("wxAuthCode", String::class.java)
            .observe(this) {
                viewModel.loginByWx(it)
            }

    }

    /**
     * Chooses a channel by comparing the view with each login button; a view that matches none is
     * ignored.
     */
    private fun onLoginClick(view: View) {

        // Re-checks on every tap, since permissions can be revoked after the screen opens.
        if (!checkNecessaryPermission(this)) {

            //再次校验所需权限，若不同意就继续请求

            requestPermissions(view)

        } else {

            if (view == activity_login_action_btn) {

                val phone = activity_login_mobile_et.text.toString()
                val authCode = activity_login_auth_code_et.text.toString()
                // Phone login needs both checks to pass, for example an 11-character number and a
                // 4-character code.
                if (!isValidPhone(phone) || !isValidAuthCode(authCode)) {
                    return
                }
                viewModel.requestLogin(phone, authCode)

            } else if (view == activity_login_qq_btn) {

                // The QQ callback supplies the access token and openId that the backend login
                // needs.
                LoginUtils.loginByQQ(this, object : QQOpenAuthListener {
                    override fun authOpenIdSuccess(accessToken: String, openId: String) {
                        viewModel.loginByQQ(accessToken, openId)
                    }
                })

            } else if (view == activity_login_wx_btn) {

                // The outcome comes back through the "wxAuthCode" observer in
                // initLiveDataObserver.
                LoginUtils.loginWx()

            } else if (view == activity_login_alipay_btn) {

                // The Alipay callback supplies an auth code, which is passed to the viewModel.
                LoginUtils.loginAliPay(this, object :
                    AliPayOpenAuthListener {
                    override fun authOpenSuccess(authCode: String) {

                        viewModel.loginByAliPay(authCode)
                    }
                })

            }

        }

    }

    private fun requestPermissions(view: View) {
        // Asks for storage and phone-state permissions. The explain-reason path and the settings
        // path both show the same PermissionDialog.
        PermissionX.init(this)
            .permissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE
            )
            .onForwardToSettings { _, _ ->
                val dialog = PermissionDialog.newInstance()
                showDialogFragment(dialog)
            }
            .onExplainRequestReason { _, _ ->
                val dialog = PermissionDialog.newInstance()
                showDialogFragment(dialog)
            }
            .request { isAllGranted, _, _ ->
                if (isAllGranted) {
                    // If the pre-check has already run, the tap is replayed now. If not, the
                    // pre-check runs with the tapped button's channel code, and its observer
                    // replays the tap.
                    if (isRequestLoginBeforeInterface()) {
                        onLoginClick(view)
                    } else {
                        // 1 手机号，2 QQ，3 微信，4 支付宝
                        viewModel.loginBeforeCheck(
                            when (view) {
                                activity_login_action_btn -> {
                                    1
                                }
                                activity_login_qq_btn -> {
                                    2
                                }
                                activity_login_wx_btn -> {
                                    3
                                }
                                activity_login_alipay_btn -> {
                                    4
                                }
                                else -> {
                                    // 0 reaches the else branch in the pre-check observer, so no
                                    // login is started.
                                    0
                                }
                            }
                        )
                    }

                }
            }
    }

    private fun startCountdown() {
        if (countDownTimer == null) {
            // Counts down 60000 ms in 1000 ms steps. The guard above means taps during a countdown
            // don't start a second timer.
            countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Both auth-code links become unclickable, but only the text link is greyed
                    // out and relabelled.
                    activity_login_get_auth_code_tv?.isClickable = false
                    activity_login_get_voice_auth_code_tv?.isClickable = false
                    activity_login_get_auth_code_tv?.setTextColor(
                        ContextCompat.getColor(
                            this@LoginActivity,
                            R.color.app_ccc
                        )
                    )
                    // Shows whole seconds left; for example, 42500 ms left displays 42.
                    activity_login_get_auth_code_tv?.text =
                        getString(
                            R.string.login_auth_code_time_remaining_one,
                            millisUntilFinished / 1000
                        )

                }

                override fun onFinish() {
                    activity_login_get_auth_code_tv?.isClickable = true
                    activity_login_get_voice_auth_code_tv?.isClickable = true
                    activity_login_get_auth_code_tv?.setTextColor(
                        ContextCompat.getColor(
                            this@LoginActivity,
                            R.color.app_000
                        )
                    )
                    activity_login_get_auth_code_tv?.text = getString(R.string.login_get_auth_code)

                    // Clearing the field lets the next successful request start a new countdown.
                    countDownTimer = null
                }
            }.start()
        }
    }

    /**
     * 验证手机号
     */
    private fun isValidPhone(phone: String): Boolean {
        // Only the length is checked: the input must be non-blank and exactly 11 characters. On
        // failure it shows a toast and returns false.
        if (phone.isBlank() || phone.length != 11) {
            ToastUtils.showShort("请输入正确的手机号码！")
            return false
        }
        return true
    }

    /**
     * 验证验证码
     */
    private fun isValidAuthCode(authCode: String): Boolean {
        // Accepts exactly 4 non-blank characters; on failure it shows a toast.
        if (authCode.isBlank() || authCode.length != 4) {
            ToastUtils.showShort("请输入正确的验证码！")
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the QQ login request code is forwarded to the Tencent SDK, which reports to
        // QQSdkUtils.loginListener.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(
                requestCode,
                resultCode,
                data,
                QQSdkUtils.loginListener
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending ticks from touching this activity's views after it is
        // destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
    }

}
