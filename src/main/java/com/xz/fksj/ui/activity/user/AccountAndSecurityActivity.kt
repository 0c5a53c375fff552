/*
 * Shows the user's account and security screen: real-name status, the bound phone number, and
 * WeChat, Alipay and QQ bindings, each of which can be tapped to bind, unbind or change it.
 * Account data flows from AccountAndSecurityViewModel's LiveData into the bind*Info and
 * showRewards renderers. These also set the wxAuthed, alipayAuthed, qqAuthed and phoneBound flags
 * that the click listeners read to choose between binding and unbinding. BindMobileViewModel
 * handles phone binding, either by one-tap number auth or by a code-entry dialog, and
 * BindAccountViewModel handles the third-party bindings. Their results either re-request the main
 * data or re-render the binding rows directly, and the main data is also re-requested on every
 * onResume.
 */
package com.xz.fksj.ui.activity.user

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import app.base.BaseActivity
import app.dialog.paycheck.RewardMoneyDialog
import app.account.bind.BindAccountViewModel
import app.account.bind.BindMobileViewModel
import app.viewmodel.request.AccountAndSecurityViewModel
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.tauth.Tencent
import com.xz.corelibrary.core.utils.click
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.AccountAndSecurityBean
import com.xz.fksj.bean.response.RewardToResponseBean
import com.xz.fksj.bean.utils.AuthCodeType
import com.xz.fksj.ui.dialog.user.ChangeMobileSuccessTipsDialogFragment
import com.xz.fksj.utils.PhoneNumberAuthUtils
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.utils.business.QQSdkUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.callback.IPhoneNumberAuthListener
import com.xz.fksj.utils.underline
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_account_and_security.*

class AccountAndSecurityActivity : BaseActivity() {


    // userViewModel and rewardViewModel come lazily from the base class's getActivityViewModel on
    // first use, while accountViewModel uses the androidx viewModels delegate.
    private val userViewModel by lazy { getActivityViewModel(AccountAndSecurityViewModel::class.java) }
    private val accountViewModel by viewModels<BindMobileViewModel>()
    private val rewardViewModel by lazy { getActivityViewModel(BindAccountViewModel::class.java) }


    override fun getContentView(): Int {
        return R.layout.activity_account_and_security
    }

    override fun initListener() {

        //1. 顶部返回按钮
        app_top_navigation_back_iv.click {
            finish()
        }

        //2. 实名认证
        activity_account_and_security_real_name_layout.click {
            RealNameAuthActivity.launcher.start(this@AccountAndSecurityActivity, 1)
        }

        //3. 绑定手机号
        activity_account_and_security_mobile_layout.click {
            // phoneBound is set only in bindPhoneInfo, right after mData is assigned, so this
            // branch reads the lateinit mData only once account data has arrived.
            if (phoneBound) {
                ChangeMobileActivity.start(this, mData.phone)
            } else {
                // A new auth helper is created on each tap and kept in phoneAuthUtils, so the
                // observers can close its page and onDestroy can release it; any previous instance
                // is simply replaced.
                phoneAuthUtils = PhoneNumberAuthUtils.getNewInstance(this, true)
                    .setPhoneNumberAuthListener(object : IPhoneNumberAuthListener {
                        // One-tap auth yields a token that goes straight to the view model,
                        // binding the number without an SMS code.
                        override fun authSuccess(code: String, token: String) {
                            accountViewModel.requestAutoBindMobile(token)
                        }

                        // On auth failure the user falls back to manual entry: the dialog's
                        // callbacks request a text or voice code and then bind with the typed
                        // number and code.
                        override fun authFail(code: String, msg: String) {
                            val dialog = RewardMoneyDialog.newInstance()
                            dialog.setListener(object : IDialogClickBtnListener {
                                override fun onGetAuthCode(mobile: String) {
                                    accountViewModel.requestGetAuthCode(mobile, AuthCodeType.txt)
                                }

                                override fun onGetVoiceAuthCode(mobile: String) {
                                    accountViewModel.requestGetAuthCode(mobile, AuthCodeType.voice)
                                }

                                override fun onBindMobile(mobile: String, authCode: String) {
                                    accountViewModel.requestBindMobile(mobile, authCode)
                                }

                            })
                            showDialogFragment(dialog)
                        }
                    })
                    .checkAndShow()
            }
        }

        //4. 微信
        activity_account_and_security_wx_bind_status_tv.click {
            // The first argument is the type code that showRewards maps to the WeChat row (2).
            if (wxAuthed) {
                rewardViewModel.unbindAccount(2, 1)
            } else {
                // WeChat login has no callback here; its auth code comes back through the
                // wxAuthCode event observed in initLiveDataObserver.
                LoginUtils.loginWx()
            }
        }

        //5. 支付宝
        activity_account_and_security_alipay_bind_status_tv.click {
            // Alipay uses type code 1 and, unlike WeChat, receives its auth code through a direct
            // callback.
            if (alipayAuthed) {
                rewardViewModel.unbindAccount(1, 1)
            } else {
                LoginUtils.loginAliPay(this, object : LoginUtils.AliPayOpenAuthListener {
                    override fun authOpenSuccess(authCode: String) {
                        rewardViewModel.bindAccount(1, authCode, 0, 1, 1)
                    }
                })
            }
        }


        //6. qq
        activity_account_and_security_qq_bind_status_tv.click {
            if (qqAuthed) {
                rewardViewModel.unbindAccount(3, 1)
            } else {
                // QQ uses type code 3 and binds with the access token rather than the openId; the
                // SDK's result reaches this activity through onActivityResult.
                LoginUtils.loginByQQ(this, object : LoginUtils.QQOpenAuthListener {
                    override fun authOpenIdSuccess(accessToken: String, openId: String) {
                        rewardViewModel.bindAccount(3, accessToken, 0, 1, 1)
                    }
                })
            }
        }

        //7. 注销账户
        activity_account_and_security_delete_account_button.click {
            DeleteAccountTipsActivity.start(this)
        }
    }

    override fun initView() {
        observeViewModel(accountViewModel)
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        setTitle(getString(R.string.account_and_security))
    }

    override fun initLiveDataObserver() {
        // Every delivery of account data replaces mData and re-renders the real-name, phone and
        // third-party rows; showSuccess switches the load state to content only when loadService
        // is non-null.
        userViewModel.getAccountData()
            .observe(this) {
                mData = it
                loadService?.showSuccess()
                bindRealNameInfo(it)
                bindPhoneInfo(it)
                showRewards(it.rewardToList)
            }

        // Both a finished bind and an error message close the one-tap auth page if one is open,
        // but only completion refreshes the data; a message is just shown as a toast.
        accountViewModel.doneLiveData.observe(this) {
            phoneAuthUtils?.exitPage()
            userViewModel.requestAccountAndSecurityMainData()
        }

        accountViewModel.messageLiveData.observe(this) {

            //关闭授权页
            phoneAuthUtils?.exitPage()
            ToastUtils.showShort(it)
        }

        accountViewModel.bindMobileLiveData.observe(this) {
            userViewModel.requestAccountAndSecurityMainData()
        }

        // Both results carry an updated third-party list, so the rows are re-rendered from it
        // without requesting the whole screen again.
        rewardViewModel.rewardToData.observe(this) {
            ToastUtils.showShort("绑定成功")
            showRewardArray(it)
        }

        rewardViewModel.bindResultLiveData.observe(this) {
            ToastUtils.showShort("解绑成功")
            showRewardArray(it)
        }

        // Binds WeChat with the code posted on this event, using type code 2 and the same trailing
        // arguments as the Alipay and QQ binds.
        LiveEventBus.get("wxAuthCode", String::class.java).observe(this) {
            rewardViewModel.bindAccount(2, it, 0, 1, 1)
        }
        // Shows the success tip only when the posted value is 101; null or any other value is
        // ignored.
        LiveEventBus.get("changeMobileSuccess", Int::class.java)
                .observe(this) { value ->
                    if (value !=null&& value == 101) {
                        var dialog = ChangeMobileSuccessTipsDialogFragment.create(this@AccountAndSecurityActivity)
                        dialog.show()
                    }
                }

    }

    //实名制认证信息
    private fun bindRealNameInfo(data: AccountAndSecurityBean) {
        val status = data.realNameStatus
        activity_account_and_security_real_name_status_tv.apply {
            // Only status 1 counts as verified; any other value shows the unverified text, colour
            // and background.
            if (data.realNameStatus == 1) {
                text = "已实名"
                setTextColor(resources.getColor(R.color.color_account_and_security_activity_1))
                setBackgroundResource(R.drawable.ic_account_and_security_activity_1)
            } else {
                text = "未实名"
                setTextColor(resources.getColor(R.color.color_invite_double_direct_way_dialog_1))
                setBackgroundResource(R.drawable.ic_account_and_security_activity_2)
            }
        }

        activity_account_and_security_real_name_tv.text = data.realName

    }

    //绑定手机号信息
    private fun bindPhoneInfo(data: AccountAndSecurityBean) {
        // Sets the flag that the mobile row's click reads: 1 means bound and shows the number, and
        // anything else shows the unbound label.
        phoneBound = data.phoneStatus == 1
        activity_account_and_security_mobile_tv.text = if (data.phoneStatus == 1) data.phone else "未绑定"
    }

    //微信信息
    private fun bindWxInfo(data: RewardToResponseBean) {
        // isAuthed of 1 marks a bound account, so the avatar and nickname are shown and the bind
        // link is hidden. Otherwise the avatar is hidden, the nickname slot shows the not-bound
        // text and the link shows an underlined go-binding label.
        wxAuthed = data.isAuthed == 1
        if (wxAuthed) {
            activity_account_and_security_wx_header_iv.visible()
            activity_account_and_security_wx_nick_name_tv.visible()
            Glide.with(this).load(data.avatar)
                .into(activity_account_and_security_wx_header_iv)
            activity_account_and_security_wx_nick_name_tv.text = data.nickname
            activity_account_and_security_wx_bind_status_tv.gone()
        } else {
            activity_account_and_security_wx_header_iv.gone()
            activity_account_and_security_wx_nick_name_tv.text = getString(R.string.account_wx_not_bound)
            activity_account_and_security_wx_bind_status_tv.text = getString(R.string.activity_account_and_security_go_binding).underline()
        }
    }

    //支付宝信息
    private fun bindAlipayInfo(data: RewardToResponseBean) {
        // Same row logic as bindWxInfo, applied to the Alipay views and the alipayAuthed flag.
        alipayAuthed = data.isAuthed == 1
        if (alipayAuthed) {
            activity_account_and_security_alipay_header_iv.visible()
            activity_account_and_security_alipay_nick_name_tv.visible()
            Glide.with(this).load(data.avatar)
                .into(activity_account_and_security_alipay_header_iv)
            activity_account_and_security_alipay_nick_name_tv.text = data.nickname
            activity_account_and_security_alipay_bind_status_tv.gone()
        } else {
            activity_account_and_security_alipay_header_iv.gone()
            activity_account_and_security_alipay_nick_name_tv.text = getString(R.string.account_alipay_not_bound)
            activity_account_and_security_alipay_bind_status_tv.text = getString(R.string.activity_account_and_security_go_binding).underline()
        }
    }

    //qq信息
    private fun bindQqInfo(data: RewardToResponseBean) {
        // Same row logic as bindWxInfo, applied to the QQ views and the qqAuthed flag.
        qqAuthed = data.isAuthed == 1
        if (qqAuthed) {
            activity_account_and_security_qq_header_iv.visible()
            activity_account_and_security_qq_nick_name_tv.visible()
            Glide.with(this).load(data.avatar)
                .into(activity_account_and_security_qq_header_iv)
            activity_account_and_security_qq_nick_name_tv.text = data.nickname
            activity_account_and_security_qq_bind_status_tv.gone()
        } else {
            activity_account_and_security_qq_header_iv.gone()
            activity_account_and_security_qq_nick_name_tv.text = getString(R.string.account_qq_not_bound)
            activity_account_and_security_qq_bind_status_tv.text = getString(R.string.activity_account_and_security_go_binding).underline()
        }
    }

    // These flags start false and are set only by the bind*Info methods, so before data loads
    // every tap on a binding row takes the bind path.
    private var wxAuthed = false //标识微信是否授权
    private var alipayAuthed = false //标识支付宝是否授权
    private var qqAuthed = false
    private var phoneBound = false //标识手机号是否绑定
    private var phoneAuthUtils: PhoneNumberAuthUtils? = null
    private lateinit var mData: AccountAndSecurityBean

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountAndSecurityActivity::class.java))
        }

    }

    // Each entry's type selects its row: 1 is Alipay, 2 is WeChat and 3 is QQ. Unknown types are
    // skipped, and a row whose type never appears keeps its current visibility. A duplicated type
    // is rendered twice, with the later entry winning.
    private fun showRewards(array: List<RewardToResponseBean>) {
        array.forEach {
            when (it.type) {
                1 -> {
                    activity_account_and_security_alipay_layout.visible()
                    bindAlipayInfo(it)
                }
                2 -> {
                    activity_account_and_security_wx_layout.visible()
                    bindWxInfo(it)
                }
                3 -> {
                    activity_account_and_security_qq_layout.visible()
                    bindQqInfo(it)
                }
            }
        }
    }

    // Same dispatch as showRewards, for the array form delivered by the bind and unbind results.
    private fun showRewardArray(array: Array<RewardToResponseBean>) {
        array?.forEach {
            when (it.type) {
                1 -> {
                    activity_account_and_security_alipay_layout.visible()
                    bindAlipayInfo(it)
                }
                2 -> {
                    activity_account_and_security_wx_layout.visible()
                    bindWxInfo(it)
                }
                3 -> {
                    activity_account_and_security_qq_layout.visible()
                    bindQqInfo(it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, which covers coming back from the real-name, change-mobile
        // and delete-account screens launched here.
        userViewModel.requestAccountAndSecurityMainData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // QQ login request code
        if (requestCode == 11101) {
            // Hands the result to the Tencent SDK, so the QQ login can deliver its outcome to
            // QQSdkUtils.loginListener; other request codes only reach the base class.
            Tencent.onActivityResultData(requestCode, resultCode, data, QQSdkUtils.loginListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper created by the last tap on the phone row, if there was one.
        phoneAuthUtils?.release()
    }

}
