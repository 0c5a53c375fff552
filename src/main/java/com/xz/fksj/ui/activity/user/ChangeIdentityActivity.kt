/*
 * Second step of changing the real-name identity. It receives the check result from the previous
 * screen and shows the payout account tied to the old identity when there is one. It then submits
 * a new name and ID number through ChangeIdentityViewModel. Success is posted on the
 * "change_identity_success" bus key, which CheckOldIdentityActivity also observes, so both screens
 * close. Reward-related failure codes arrive on unPeekLiveData and either open face verification
 * or show the server's message.
 */
package com.xz.fksj.ui.activity.user

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import app.viewmodel.request.ChangeIdentityViewModel
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.singleClick
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.ChangeIdentityResponseBean
import com.xz.fksj.bean.response.CheckIdentityResponseBean
import com.xz.fksj.ui.activity.face.FaceVerifyExplainActivity
import com.xz.fksj.utils.loadUrl

/**
 * 更换实名第二步：显示旧实名绑定的提现账户，填写新的姓名与身份证号（v1/user-center/rebind-id-card）。
 * 成功后通过 "change_identity_success" 把新实名信息交给实名认证页并关闭。
 */
class ChangeIdentityActivity : BaseActivity() {

    companion object {
        /**
         * Key for the Parcelable CheckIdentityResponseBean that start puts into the intent and
         * initView reads back.
         */
        private const val EXTRA_CHECK_RESULT = "check_result"

        fun start(context: Context, checkResult: CheckIdentityResponseBean) {
            context.startActivity(Intent(context, ChangeIdentityActivity::class.java).apply {
                putExtra(EXTRA_CHECK_RESULT, checkResult)
            })
        }
    }

    /**
     * Taken from the activity scope, so the submit button and the observers in
     * initLiveDataObserver use one instance.
     */
    private val viewModel: ChangeIdentityViewModel by lazy {
        getActivityViewModel(ChangeIdentityViewModel::class.java)
    }

    override fun getContentView(): Int = R.layout.activity_change_identity

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        setTitle(getString(R.string.screens_check_old_identity_title))
        showTopNavigationBottomLine()
        // Null when the screen is started without the extra, in which case the account row stays
        // hidden.
        val checkResult = intent.getParcelableExtra<CheckIdentityResponseBean>(EXTRA_CHECK_RESULT)
        // rewardTo 0 means the old identity has no payout account bound, so the row stays hidden.
        if (checkResult != null && checkResult.rewardTo != 0) {
            findViewById<View>(R.id.change_identity_account_layout).visible()
            findViewById<ImageView>(R.id.change_identity_account_avatar_iv).loadUrl(this, checkResult.avatar)
            findViewById<TextView>(R.id.change_identity_account_name_tv).text =
                getString(R.string.screens_identity_bound_account) + "：" + checkResult.nickName
        }
    }

    override fun initListener() {
        findViewById<View>(R.id.app_top_navigation_back_iv).singleClick { finish() }
        findViewById<View>(R.id.change_identity_action_btn).singleClick {
            // Both fields are trimmed before checking, so input made only of spaces counts as
            // empty.
            val name = findViewById<EditText>(R.id.change_identity_name_et).text.toString().trim()
            val identity = findViewById<EditText>(R.id.change_identity_identity_et).text.toString().trim()
            when {
                name.isEmpty() -> ToastUtils.showShort("请输入正确的姓名")
                // The ID number is checked only by length: anything not exactly 18 characters
                // after trimming is rejected with a toast, and no request is sent.
                identity.length != 18 -> ToastUtils.showShort("请输入正确的身份证号")
                else -> viewModel.changeIdentity(name, identity)
            }
        }
    }

    override fun initLiveDataObserver() {
        viewModel.getIdentityLiveData().observe(this) {
            // The response itself is the event payload. The check page closes when it arrives, and
            // the real-name page takes the new details from it.
            LiveEventBus.get<ChangeIdentityResponseBean>("change_identity_success").post(it)
            finish()
        }
        // Reward-related codes come on their own channel; 1013-1015 ask for face verification
        // first, as on the real-name page.
        viewModel.unPeekLiveData.observe(this) {
            when (it.code) {
                1013, 1014, 1015 -> FaceVerifyExplainActivity.Companion().toTargetPage(this, it.code, 0)
                else -> if (it.message.isNotBlank()) ToastUtils.showShort(it.message)
            }
        }
    }
}
