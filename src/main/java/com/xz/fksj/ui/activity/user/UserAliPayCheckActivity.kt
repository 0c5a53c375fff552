/*
 * Collects an account, name, ID card number and phone number from four text fields and sends the
 * trimmed values to the view model's bindAlipay. The result comes back through the LiveData
 * observed in initLiveDataObserver and is shown in a PayCheckResultDialog. The dialog's text link
 * opens the QQ user service, and its buttons close either the dialog alone or the whole screen.
 */
package com.xz.fksj.ui.activity.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import app.dialog.paycheck.PayCheckResultDialog
import app.viewmodel.request.AliPayCheckViewModel
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R
import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.openQQUserService
import com.blankj.utilcode.util.KeyboardUtils
import com.xz.fksj.widget.CustomBannerLayout

class UserAliPayCheckActivity : BaseActivity() {

    /**
     * Lazy, so the view model is first fetched when the observer is registered or the button is
     * first tapped.
     */
    private val viewModel by lazy { getActivityViewModel(AliPayCheckViewModel::class.java) }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserAliPayCheckActivity::class.java))
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.app_top_navigation_back_iv).singleClick {
            finish()
        }
        findViewById<TextView>(R.id.activity_alipay_btn_tv).singleClick {
            val account = findViewById<EditText>(R.id.ed_account).text.toString()
            // Fields are checked in order and the first blank one stops the tap with its own
            // toast. Whitespace-only input counts as blank because of trim().
            if (TextUtils.isEmpty(account.trim())) {
                ToastUtils.showShort("请输入您的支付宝账号")
                return@singleClick
            }
            val name = findViewById<EditText>(R.id.ed_name).text.toString()
            if (TextUtils.isEmpty(name.trim())) {
                ToastUtils.showShort("请输入您绑定的支付宝姓名")
                return@singleClick
            }
            val idCard = findViewById<EditText>(R.id.ed_id_card).text.toString()
            if (TextUtils.isEmpty(idCard.trim())) {
                ToastUtils.showShort("请输入您的身份证号码")
                return@singleClick
            }
            val phone = findViewById<EditText>(R.id.ed_phone).text.toString()
            if (TextUtils.isEmpty(phone.trim())) {
                ToastUtils.showShort("请输入您的手机号码")
                return@singleClick
            }

            KeyboardUtils.hideSoftInput(this)
            // Each field is read again and trimmed here instead of reusing the untrimmed locals
            // above. For example, " abc " is sent as "abc".
            viewModel.bindAlipay(
                findViewById<EditText>(R.id.ed_account).text.toString().trim(),
                findViewById<EditText>(R.id.ed_name).text.toString().trim(),
                findViewById<EditText>(R.id.ed_id_card).text.toString().trim(),
                findViewById<EditText>(R.id.ed_phone).text.toString().trim()
            )
        }
    }

    override fun initLiveDataObserver() {
        // Every emitted result opens a new dialog, so two emissions show two dialogs.
        viewModel.getBindResult().observe(this, {
            showCheckResult(it)
        })
    }

    override fun initView() {
        setTopNavigationBackground(Color.WHITE, R.drawable.app_top_navigation_back_black_shape)
        setTitle("支付宝账户验证")

        //初始化加载页面
        Handler().post {
            // Posted through a Handler, so it runs after initView returns rather than during it.
            refreshContent()
        }
        AdvertUtils.showBannerAdvert(1, this, "YOUR_BANNER_AD_ID", 320, 50, findViewById<CustomBannerLayout>(R.id.banner_ad_layout))
    }

    private fun refreshContent() {
        // If loadService is null, nothing happens.
        loadService?.showSuccess()
    }

    private fun showCheckResult(bindResultBean: AliPayCheckResultBean) {
        val resultDialog = PayCheckResultDialog.newInstance(bindResultBean)

        resultDialog.setClickListener(object : IDialogClickBtnListener {
            override fun onTextClick() {
                super.onTextClick()
                // requireContext throws if the dialog is not attached, so the context is taken
                // before the dialog is dismissed.
                openQQUserService(resultDialog.requireContext())
                resultDialog.dismissAllowingStateLoss()
            }

            override fun onButtonClick(btnIndex: Int) {
                super.onButtonClick(btnIndex)
                // Index 0 dismisses the dialog and finishes the activity. Any other index, such as
                // 1, only dismisses the dialog and leaves the form open.
                if (btnIndex == 0) {
                    resultDialog.dismissAllowingStateLoss()
                    finish()
                } else {
                    resultDialog.dismissAllowingStateLoss()
                }
            }
        })
        showDialogFragment(resultDialog)
    }

    override fun getContentView(): Int {
        return R.layout.activity_user_alipay_check
    }
}
