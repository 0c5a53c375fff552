package com.xz.fksj.ui.activity.launch

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.base.BaseActivity
import app.loading.dismissLoadingDialog
import app.loading.showLoadingDialog
import app.viewmodel.request.BindInviteCodeViewModel
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.utils.StatusBarUtils

/**
 * 新用户注册后填写邀请码（可跳过）。
 * from 2：WelcomeDispatchActivity 登录成功后打开，结束后进入 MainActivity；
 * from 3：MainActivity 登录成功后打开，结束后回到已在栈中的 MainActivity。
 */
class BindInviteCodeActivity : BaseActivity() {

    companion object {
        fun start(context: Context, from: Int) {
            context.startActivity(Intent(context, BindInviteCodeActivity::class.java).apply {
                putExtra("from", from)
            })
        }
    }

    private val inviteViewModel: BindInviteCodeViewModel by lazy {
        getActivityViewModel(BindInviteCodeViewModel::class.java)
    }

    private val from: Int by lazy { intent.getIntExtra("from", 2) }

    override fun getContentView(): Int = R.layout.activity_bind_invite_code_layout

    override fun initView() {
        StatusBarUtils.setStatusLighting(this)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.bind_invite_code_submit_btn).singleClick {
            val inviteCode = findViewById<EditText>(R.id.bind_invite_code_et).text.toString().trim()
            if (inviteCode.isEmpty()) {
                ToastUtils.showShort(getString(R.string.start_bind_invite_code_empty))
            } else {
                showLoadingDialog()
                // The code is checked first; only a code the server accepts is submitted.
                inviteViewModel.checkInviteCode(inviteCode)
            }
        }
        findViewById<TextView>(R.id.bind_invite_code_skip_tv).singleClick {
            toMainPage()
        }
    }

    override fun initLiveDataObserver() {
        inviteViewModel.getCheckResultLiveDataView().observe(this) {
            val inviteCode = findViewById<EditText>(R.id.bind_invite_code_et).text.toString().trim()
            inviteViewModel.submitInviteCode(inviteCode)
        }
        // A refused code (check-code error) keeps the page open so another code can be typed.
        inviteViewModel.getErrorLiveDataView().observe(this) {
            dismissLoadingDialog()
            ToastUtils.showShort(it.message)
        }
        inviteViewModel.getInviteLiveDataView().observe(this) {
            dismissLoadingDialog()
            ToastUtils.showShort(getString(R.string.start_bind_invite_code_success))
            toMainPage()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Going back counts as skipping: the user still lands on the main page.
        toMainPage()
    }

    private fun toMainPage() {
        // From the main page (3) it is still below this one, so finishing returns to it.
        if (from != 3) {
            MainActivity.start(this)
        }
        finish()
    }
}
