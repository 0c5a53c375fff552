/*
 * Shows a static explanation of account deletion with two ways out. The contact button hands the
 * user to openQQUserService with this activity as context, while the back arrow and the cancel
 * text both just finish the screen. Nothing is requested from the server, so initLiveDataObserver
 * stays empty.
 */
package com.xz.fksj.ui.activity.user

import android.content.Context
import android.content.Intent
import android.view.View
import app.base.BaseActivity
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R
import com.xz.fksj.utils.openQQUserService

/**
 * 注销账户说明页：列出注销会清空的内容，注销本身由客服核验身份后办理。
 */
class DeleteAccountTipsActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DeleteAccountTipsActivity::class.java))
        }
    }

    override fun getContentView(): Int = R.layout.activity_delete_account_tips

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        setTitle(getString(R.string.screens_delete_account_title))
        showTopNavigationBottomLine()
    }

    override fun initListener() {
        findViewById<View>(R.id.app_top_navigation_back_iv).singleClick { finish() }
        findViewById<View>(R.id.delete_account_contact_btn).singleClick { openQQUserService(this) }
        findViewById<View>(R.id.delete_account_cancel_tv).singleClick { finish() }
    }

    override fun initLiveDataObserver() {
    }
}
