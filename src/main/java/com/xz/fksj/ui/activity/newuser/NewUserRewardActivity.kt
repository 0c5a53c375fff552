/*
 * Shows the new-user red packet: current money against a target, time left, a sideways marquee,
 * helper progress, tasks and rules, all filled from LiveData in NewUserRewardViewModel. onResume
 * requests the detail and the task list each time the page comes to the front. The observers copy
 * each result into the backing lists the adapters were built on, then notify the adapters. Tapping
 * a task goes straight to the CPL screen, or, for other tasks, through a check for an underway CPA
 * task that may end in the give-up dialog. A task reward result reloads the detail.
 */
package com.xz.fksj.ui.activity.newuser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.BaseFooterAdapter
import app.dialog.keeptask.CpaTaskDialog
import app.dialog.keeptask.GiveUpDialog
import app.newuser.reward.MarqueeAdapter
import app.newuser.reward.RedPacketGuideAdapter
import app.newuser.reward.RuleTextAdapter
import app.newuser.reward.TaskRewardAdapter
import app.viewmodel.request.NewUserRewardViewModel
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.singleClick
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.ActivityRedPacketDetailBean
import com.xz.fksj.bean.response.TaskBean
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.ui.activity.task.CPLTaskActivity
import com.xz.fksj.ui.activity.task.GiveUpTaskReasonActivity
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 * 新人红包页（v2/activity-red-packet 各接口）：当前红包与提现目标、剩余时间、跑马灯、助力进度、
 * 可做的任务与活动规则。做任务攒红包，达到目标后领取。
 */
class NewUserRewardActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NewUserRewardActivity::class.java))
        }

        /** Same page, opened from the reward result screen. */
        fun launch(activity: Activity) {
            start(activity)
        }
    }

    private val viewModel: NewUserRewardViewModel by lazy {
        getActivityViewModel(NewUserRewardViewModel::class.java)
    }

    /**
     * The backing lists are owned here and passed to the adapters by reference. They are changed
     * in place with clear and addAll, so the adapters keep seeing the same list objects.
     */
    private val marquees = mutableListOf<ActivityRedPacketDetailBean.Marquee>()
    private val persons = mutableListOf<ActivityRedPacketDetailBean.Guide.Person>()
    private val rules = mutableListOf<String>()
    private val tasks = mutableListOf<TaskBean>()

    private val marqueeAdapter by lazy { MarqueeAdapter(this, marquees) }
    private val guideAdapter by lazy { RedPacketGuideAdapter(this, persons) }
    private val ruleAdapter by lazy { RuleTextAdapter(this, rules) }
    private val taskAdapter by lazy { TaskRewardAdapter(this, tasks) }

    override fun getContentView(): Int = R.layout.activity_new_user_reward

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        setTitle(getString(R.string.screens_new_user_reward_title))
        // the marquee's adapter loops (endless items): it runs sideways in one line, not down the page
        setList(R.id.new_user_reward_marquee_rv, marqueeAdapter, LinearLayoutManager.HORIZONTAL)
        setList(R.id.new_user_reward_guide_rv, guideAdapter)
        setList(R.id.new_user_reward_task_rv, taskAdapter)
        setList(R.id.new_user_reward_rule_rv, ruleAdapter)
    }

    /**
     * Every list gets its own non-reversed LinearLayoutManager. Nested scrolling is turned off on
     * each one, so the lists do not run their own nested scroll inside the page.
     */
    private fun setList(id: Int, adapter: RecyclerView.Adapter<*>, orientation: Int = LinearLayoutManager.VERTICAL) {
        findViewById<RecyclerView>(id).apply {
            layoutManager = LinearLayoutManager(this@NewUserRewardActivity, orientation, false)
            isNestedScrollingEnabled = false
            this.adapter = adapter
        }
    }

    override fun initListener() {
        findViewById<View>(R.id.app_top_navigation_back_iv).singleClick { finish() }
        findViewById<View>(R.id.new_user_reward_receive_btn).singleClick {
            viewModel.requestReceiveReward()
        }
        // isCPLTask == 1 marks a CPL task; any other value takes the CPA path with the tapped
        // position.
        taskAdapter.setListener(object : BaseFooterAdapter.ItemClickListener<TaskBean> {
            override fun onItemClick(item: TaskBean, position: Int) {
                if (item.isCPLTask == 1) {
                    CPLTaskActivity.start(this@NewUserRewardActivity, item.taskId, 1)
                } else {
                    // asks first whether another CPA task is underway (answered on getCpaTaskLiveData)
                    viewModel.checkHaveUnderwayCPATask(item.taskId, position)
                }
            }
        })
    }

    override fun initLiveDataObserver() {
        viewModel.getRedPacketDetail().observe(this) { showDetail(it) }
        viewModel.getTaskList().observe(this) {
            // The whole list is replaced on each result, so the adapter gets a full refresh rather
            // than item-level changes.
            tasks.clear()
            tasks.addAll(it)
            taskAdapter.notifyDataSetChanged()
        }
        viewModel.getTaskReward().observe(this) {
            // The toast joins the non-empty parts with a space; for example, title "Task" and
            // price "0.50" give "Task 0.50". The detail is then requested again so the money shown
            // is updated.
            ToastUtils.showShort(listOf(it.title, it.finalPrice).filter { s -> s.isNotEmpty() }.joinToString(" "))
            viewModel.requestDetailData()
        }
        viewModel.getCpaTaskLiveData().observe(this) {
            // isUnderway == 1 leads to the dialog; any other value starts CPATaskActivity with
            // this result's originTaskId.
            if (it.isUnderway == 1) {
                // the underway task's dialog: continue it, or give it up (its price on the give-up dialog)
                val dialog = CpaTaskDialog.newInstance(it, false, true)
                dialog.setListener(object : IDialogClickBtnListener {
                    override fun onTextClick(msg: String) {
                        // The dialog's text click passes msg on as the give-up dialog's reward
                        // text, together with this result's taskId.
                        showGiveUpDialog(msg, it.taskId)
                    }
                })
                showDialogFragment(dialog)
            } else {
                CPATaskActivity.startTask(this, it.originTaskId, false)
            }
        }
        viewModel.getHomeGiveUpLiveData().observe(this) {
            // The first extendData entry is read as an Int id. A non-zero id opens the reason page
            // for that id, and the success toast shows either way.
            val id = it.extendData[0] as Int
            if (id != 0) {
                GiveUpTaskReasonActivity.start(this, id)
            }
            ToastUtils.showShort("放弃任务成功")
        }
    }

    private fun showGiveUpDialog(reward: String, taskId: Int) {
        val dialog = GiveUpDialog.newInstance(reward)
        dialog.setDialogClickListener(object : IDialogClickBtnListener {
            // Left gives the task up through the view model; right continues it in
            // CPATaskActivity. Both close the dialog with dismissAllowingStateLoss, which does not
            // throw if state has already been saved.
            override fun onLeftButtonClick() {
                viewModel.giveUpTask(taskId)
                dialog.dismissAllowingStateLoss()
            }

            override fun onRightButtonClick() {
                CPATaskActivity.startTask(dialog.mAttachActivity, taskId, false)
                dialog.dismissAllowingStateLoss()
            }
        })
        showDialogFragment(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Coming back from a task refreshes the money and the task list.
        viewModel.requestDetailData()
        viewModel.requestTaskList(0)
    }

    private fun showDetail(detail: ActivityRedPacketDetailBean) {
        loadService?.showSuccess()
        findViewById<TextView>(R.id.new_user_reward_now_money_tv).text =
            getString(R.string.screens_new_user_reward_now, detail.nowMoney)
        findViewById<TextView>(R.id.new_user_reward_target_tv).text =
            getString(R.string.screens_new_user_reward_target, detail.targetRewardMoney)
        val leftTv = findViewById<TextView>(R.id.new_user_reward_left_time_tv)
        // The text below is still set when the row is hidden, so a leftTime of 0 or less only
        // hides the row.
        leftTv.visibleOrGone(detail.leftTime > 0)
        leftTv.text = getString(R.string.screens_new_user_reward_left, formatLeftTime(detail.leftTime))
        // The receive button is offered once the money reaches the target.
        val now = detail.nowMoney.toDoubleOrNull() ?: 0.0
        val target = detail.targetRewardMoney.toDoubleOrNull() ?: 0.0
        findViewById<View>(R.id.new_user_reward_receive_btn).isEnabled = target > 0 && now >= target

        marquees.clear()
        marquees.addAll(detail.marquee)
        marqueeAdapter.notifyDataSetChanged()

        // Only the first guide entry is shown. With no entries, both titles are blanked and the
        // helper list is emptied.
        val guide = detail.guide.firstOrNull()
        findViewById<TextView>(R.id.new_user_reward_guide_title_tv).text = guide?.title ?: ""
        findViewById<TextView>(R.id.new_user_reward_guide_sub_title_tv).text = guide?.subTitle ?: ""
        persons.clear()
        guide?.let { persons.addAll(it.list) }
        guideAdapter.notifyDataSetChanged()

        rules.clear()
        rules.addAll(detail.rule)
        ruleAdapter.notifyDataSetChanged()
    }

    /** leftTime is in seconds; shown as hours, minutes and seconds. */
    private fun formatLeftTime(seconds: Long): String {
        // Hours are not capped at 24: 3725 s gives 01:02:05, and 90061 s gives 25:01:01.
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return String.format("%02d:%02d:%02d", h, m, s)
    }
}
