package com.xz.fksj.ui.activity.task

import android.content.Context
import android.content.Intent
import android.widget.Checkable
import android.widget.ImageView
import app.base.BaseActivity
import app.cpa.detail.SuperEarnFragment
import app.cpa.detail.TaskListFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R

/**
 * 赏金任务列表页：标题栏下放一个任务列表 fragment。普通类型用 [TaskListFragment]
 * (25 赏金任务、26 充值游戏、27 新手赏金、44 我的收藏...)，超级赚用 [SuperEarnFragment]。
 * 两个 fragment 在条目类型 24 时关闭本页回首页派单。
 */
class BountyTaskListActivity : BaseActivity() {

    override fun getContentView(): Int = R.layout.activity_bounty_task_list

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.seller_top_navigation_back_icon)
        setTitle(intent.getStringExtra("title") ?: "赏金任务")
        val type = intent.getIntExtra("type", 25)
        // On recreation the fragment manager restores the fragment itself.
        if (supportFragmentManager.findFragmentById(R.id.activity_bounty_task_list_container) == null) {
            val fragment = if (intent.getBooleanExtra("superEarn", false)) {
                SuperEarnFragment.newInstance(type)
            } else {
                TaskListFragment.newInstance(type)
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.activity_bounty_task_list_container, fragment)
                .commit()
        }
        loadService?.showSuccess()
    }

    override fun initListener() {
        val backView = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        backView.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - backView.getLastClickTime() > 800L || backView is Checkable) {
                backView.setLastClickTime(now)
                finish()
            }
        }
    }

    override fun initLiveDataObserver() {
        // The hosted fragment requests and observes its own list.
    }

    companion object {
        /**
         * @param type the list type the fragment asks for
         * @param superEarn true to show the super-earn list instead of a plain task list
         */
        fun start(context: Context, type: Int, title: String, superEarn: Boolean = false) {
            context.startActivity(
                Intent(context, BountyTaskListActivity::class.java)
                    .putExtra("type", type)
                    .putExtra("title", title)
                    .putExtra("superEarn", superEarn)
            )
        }
    }
}
