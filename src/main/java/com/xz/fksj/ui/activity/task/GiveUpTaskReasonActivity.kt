/*
 * Lets the user pick a reason for giving up a task and submit it. The reasons are requested on
 * open and fill an adapter; tapping a row records its position and enables the submit button.
 * Submit reads that position back, sends the chosen reason's id with the task id, and the page
 * closes once the submit result arrives.
 */
package com.xz.fksj.ui.activity.task

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.BaseFooterAdapter
import app.ui.adapter.ReasonAdapter
import app.viewmodel.request.GiveUpTaskReasonViewModel
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.GiveUpReasonDetailResponseBean

/**
 * 放弃任务原因页：任务放弃后打开，列出 v1/cpa-task/give-up-page 的原因，选中一条后提交
 * (v1/cpa-task/give-up-reason)，提交成功即关闭。
 */
class GiveUpTaskReasonActivity : BaseActivity() {

    /**
     * From the "taskId" extra, and 0 when it is missing; it is sent with the chosen reason.
     */
    private var taskId = 0
    /**
     * Backing list shared with the adapter; each reply refills it in place.
     */
    private val reasonList = arrayListOf<GiveUpReasonDetailResponseBean.ReasonBean>()
    private val reasonAdapter by lazy { ReasonAdapter(this, reasonList) }
    private val viewModel by lazy { getActivityViewModel(GiveUpTaskReasonViewModel::class.java) }

    override fun getContentView(): Int = R.layout.activity_give_up_task_reason

    override fun initView() {
        taskId = intent.getIntExtra("taskId", 0)
        setTopNavigationBackground(-1, R.drawable.seller_top_navigation_back_icon)
        setTitle("放弃原因")
        findViewById<RecyclerView>(R.id.activity_give_up_reason_rv).apply {
            layoutManager = LinearLayoutManager(this@GiveUpTaskReasonActivity)
            adapter = reasonAdapter
        }
        // The reply arrives through getReasonDetailObservable.
        viewModel.requestGiveUpReasonDetailData()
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
        reasonAdapter.setListener(object :
            BaseFooterAdapter.ItemClickListener<GiveUpReasonDetailResponseBean.ReasonBean> {
            override fun onItemClick(item: GiveUpReasonDetailResponseBean.ReasonBean, position: Int) {
                // The position tapped becomes the selection that submit reads back.
                reasonAdapter.setSelectedPosition(position)
                findViewById<Button>(R.id.activity_give_up_reason_submit_btn).isEnabled = true
            }
        })
        val submitBtn = findViewById<Button>(R.id.activity_give_up_reason_submit_btn)
        submitBtn.setOnClickListener {
            val now = System.currentTimeMillis()
            // Taps closer than 800 ms to the last accepted one are ignored, unless the button is
            // Checkable.
            if (now - submitBtn.getLastClickTime() > 800L || submitBtn is Checkable) {
                submitBtn.setLastClickTime(now)
                val position = reasonAdapter.getSelectedPosition()
                // Any position outside the list is rejected. For example, -1 after a reload, or 3
                // in a list of 3, shows the prompt instead of sending.
                if (position !in reasonList.indices) {
                    ToastUtils.showShort("请选择放弃原因")
                } else {
                    // The reason's id is sent, not its position in the list.
                    viewModel.requestUploadReason(taskId, reasonList[position].id)
                }
            }
        }
    }

    override fun initLiveDataObserver() {
        viewModel.getReasonDetailObservable().observe(this) {
            loadService?.showSuccess()
            reasonList.clear()
            reasonList.addAll(it.list)
            // A reload clears the selection, so a position from the old list cannot be submitted
            // against the new one.
            reasonAdapter.setSelectedPosition(-1)
        }
        // Closes the page only after the server has accepted the reason.
        viewModel.getSubmitResultObservable().observe(this) {
            ToastUtils.showShort("提交成功，感谢您的反馈")
            finish()
        }
        // Errors only show a toast, so the user can retry from the same page.
        viewModel.getErrorLiveData().observe(this) {
            ToastUtils.showShort(it.message)
        }
    }

    override fun onReload(v: android.view.View) {
        viewModel.requestGiveUpReasonDetailData()
    }

    companion object {
        /** 各列表里"放弃任务"后的调用方式 */
        @JvmField
        val launcher = Launcher()

        /**
         * Delegates to the shared launcher.
         */
        @JvmStatic
        fun start(context: Context, taskId: Int) = launcher.start(context, taskId)
    }

    /**
     * The launcher builds the intent that carries the "taskId" extra read by initView.
     */
    class Launcher {
        fun start(context: Context, taskId: Int) {
            context.startActivity(
                Intent(context, GiveUpTaskReasonActivity::class.java).putExtra("taskId", taskId)
            )
        }

        /**
         * Lets callers write launcher(context, taskId) instead of calling start.
         */
        operator fun invoke(context: Context, taskId: Int) = start(context, taskId)
    }
}
