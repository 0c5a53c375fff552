/*
 * First step of changing the real-name identity. The user enters the current name and ID number,
 * and CheckOldIdentityViewModel checks them. Each successful result opens ChangeIdentityActivity
 * with that result. This screen stays underneath the next one and closes itself when the
 * "change_identity_success" event arrives, so after a successful change the user returns past both
 * screens.
 */
package com.xz.fksj.ui.activity.user

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.base.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R
import com.xz.fksj.bean.response.ChangeIdentityResponseBean
import com.xz.fksj.viewmodel.request.CheckOldIdentityViewModel

/**
 * 更换实名第一步：核对当前实名的姓名与身份证号（v1/user-center/check-id-card），
 * 通过后进入 ChangeIdentityActivity 填写新的实名信息。
 */
class CheckOldIdentityActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CheckOldIdentityActivity::class.java))
        }
    }

    private val viewModel: CheckOldIdentityViewModel by lazy {
        getActivityViewModel(CheckOldIdentityViewModel::class.java)
    }

    override fun getContentView(): Int = R.layout.activity_check_old_identity

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        setTitle(getString(R.string.screens_check_old_identity_title))
        showTopNavigationBottomLine()
    }

    override fun initListener() {
        findViewById<View>(R.id.app_top_navigation_back_iv).singleClick { finish() }
        findViewById<View>(R.id.check_old_identity_action_btn).singleClick {
            // Both fields are trimmed. An empty name or an ID that is not exactly 18 characters is
            // rejected locally with a toast, and no request is sent.
            val name = findViewById<EditText>(R.id.check_old_identity_name_et).text.toString().trim()
            val identity = findViewById<EditText>(R.id.check_old_identity_identity_et).text.toString().trim()
            when {
                name.isEmpty() -> ToastUtils.showShort("请输入正确的姓名")
                identity.length != 18 -> ToastUtils.showShort("请输入正确的身份证号")
                else -> viewModel.checkOldIdentity(name, identity)
            }
        }
    }

    override fun initLiveDataObserver() {
        viewModel.getResult().observe(this) {
            // Each result opens the next screen without finishing this one, so backing out of the
            // next step returns to this form with its input still filled in.
            ChangeIdentityActivity.start(this, it)
        }
        // The new identity is saved on the next page; this check page closes along with it.
        LiveEventBus.get("change_identity_success", ChangeIdentityResponseBean::class.java).observe(this) {
            finish()
        }
    }
}
