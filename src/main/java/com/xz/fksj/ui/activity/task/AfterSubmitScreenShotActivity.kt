/*
 * Result page shown after a screenshot task is submitted, filled entirely from a CpaSubmitTaskBean
 * carried in the intent. Its two buttons each apply an 800 ms repeat-tap guard whose time is kept
 * on the view. Back only finishes. The action button first calls goHomeFragmentAndTaskDispatch and
 * then finishes. The companion start forwards to a single shared Navigator instance, which builds
 * the intent.
 */
package com.xz.fksj.ui.activity.task

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.CpaSubmitTaskBean
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch

/**
 * 截图任务提交后的结果页：应用名、待审核奖励和审核截止时间；有守护任务时显示其提示。
 * "继续赚钱"回到首页并派发下一个任务。
 */
class AfterSubmitScreenShotActivity : BaseActivity() {

    override fun getContentView(): Int = R.layout.activity_after_submit_screen_shot

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.seller_top_navigation_back_icon)
        setTitle("提交成功")
        // The key must match the one Navigator writes. A missing extra falls back to a default
        // bean, so the page still renders using its default values.
        val bean = intent.getParcelableExtra<CpaSubmitTaskBean>("submitBean") ?: CpaSubmitTaskBean()
        findViewById<TextView>(R.id.activity_after_submit_app_name_tv).text = bean.appName
        findViewById<TextView>(R.id.activity_after_submit_price_tv).text = bean.price
        findViewById<TextView>(R.id.activity_after_submit_verify_date_tv).text =
            if (bean.verifyEndDate.isEmpty()) "" else "预计审核完成时间：${bean.verifyEndDate}"
        findViewById<TextView>(R.id.activity_after_submit_keep_task_tv).apply {
            text = bean.fragment.title
            // Visible only when a keep task exists (isHadKeepTask == 1) and there is a title to
            // show.
            visibleOrGone(bean.fragment.isHadKeepTask == 1 && bean.fragment.title.isNotEmpty())
        }
    }

    override fun initListener() {
        val backView = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        backView.setOnClickListener {
            val now = System.currentTimeMillis()
            // Taps within 800 ms of the last accepted one on this view are ignored, so a double
            // tap finishes only once. Checkable views are never blocked.
            if (now - backView.getLastClickTime() > 800L || backView is Checkable) {
                backView.setLastClickTime(now)
                finish()
            }
        }
        val actionBtn = findViewById<Button>(R.id.activity_after_submit_action_btn)
        actionBtn.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - actionBtn.getLastClickTime() > 800L || actionBtn is Checkable) {
                actionBtn.setLastClickTime(now)
                // Called before finish, so the dispatch starts from this page while it is still
                // running.
                goHomeFragmentAndTaskDispatch()
                finish()
            }
        }
    }

    override fun initLiveDataObserver() {
        // Everything shown comes from the submit result in the intent; nothing is requested here.
    }

    companion object {
        @JvmField
        val navigator = Navigator()

        @JvmStatic
        fun start(context: Context, submitBean: CpaSubmitTaskBean) = navigator.start(context, submitBean)
    }

    class Navigator {
        /**
         * The extra key "submitBean" must match the one initView reads.
         */
        fun start(context: Context, submitBean: CpaSubmitTaskBean) {
            context.startActivity(
                Intent(context, AfterSubmitScreenShotActivity::class.java).putExtra("submitBean", submitBean)
            )
        }
    }
}
