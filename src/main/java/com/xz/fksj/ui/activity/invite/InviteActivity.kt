package com.xz.fksj.ui.activity.invite

import android.content.Context
import android.content.Intent
import android.view.View
import app.base.BaseActivity
import app.invite.ui.InviteFragment
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R

/**
 * 邀请好友页：承载 InviteFragment（宝箱、邀请码、分享），从签到页和事件总线跳转进入。
 */
class InviteActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteActivity::class.java))
        }
    }

    override fun getContentView(): Int = R.layout.activity_invite

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        setTitle(getString(R.string.screens_invite_title))
        // Added once; after a recreation the fragment manager restores it by itself.
        if (supportFragmentManager.findFragmentById(R.id.invite_fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.invite_fragment_container, InviteFragment())
                .commitNow()
        }
        // The fragment shows its own loading states; the activity itself loads nothing.
        loadService?.showSuccess()
    }

    override fun initListener() {
        findViewById<View>(R.id.app_top_navigation_back_iv).singleClick { finish() }
    }

    override fun initLiveDataObserver() {
    }
}
