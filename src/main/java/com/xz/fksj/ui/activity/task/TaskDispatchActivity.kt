/*
 * An Android screen that lists bounty tasks in a grid, with two horizontal rows of toggleable
 * filter tabs (money and type) above it. Tab clicks, the refresh button and each later resume
 * rebuild comma-joined id strings from the tab selections and ask TaskDispatchViewModel for data.
 * The dispatchLiveData observer fills the task list and, on the first response, the tab lists.
 * When a result is empty, the observer rolls back the tab switched on last. The filter panel
 * collapses and expands through two reusable animators, and a coroutine plays each task item's
 * Lottie animation in turn.
 */
package com.xz.fksj.ui.activity.task

import android.animation.IntEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.TaskDispatchResponseBean
import com.xz.fksj.ui.activity.bountychip.BountyChipActivity
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.getDp
import app.base.BaseActivity
import app.base.ItemClickListener
import app.ui.adapter.TaskDispatchAdapter
import app.ui.adapter.TaskTabAdapter
import app.viewmodel.request.TaskDispatchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.widget.Checkable

/**
 * 任务派单页（赏金任务列表）。
 */
class TaskDispatchActivity : BaseActivity() {

    /**
     * Every UI update comes from this view model's dispatchLiveData, which initLiveDataObserver
     * observes.
     */
    private val viewModel: TaskDispatchViewModel by lazy { getActivityViewModel(TaskDispatchViewModel::class.java) }

    /**
     * These three lists are the adapters' backing data; they are changed in place and then the
     * matching adapter is notified.
     */
    private val moneyTabData by lazy { mutableListOf<TaskDispatchResponseBean.TabType>() }
    private val typeTabData by lazy { mutableListOf<TaskDispatchResponseBean.TabType>() }
    private val taskListData by lazy { mutableListOf<TaskDispatchResponseBean.Task>() }

    private val moneyAdapter: TaskTabAdapter by lazy { TaskTabAdapter(this, moneyTabData) }
    private val typeAdapter: TaskTabAdapter by lazy { TaskTabAdapter(this, typeTabData) }
    private val taskAdapter: TaskDispatchAdapter by lazy { TaskDispatchAdapter(this, taskListData) }

    /**
     * Set once the Lottie loop coroutine has been launched, so later task bindings do not start a
     * second loop.
     */
    private var itemsAnimatorDescription = false
    /**
     * Both animators are built on the first panel toggle and reused after that, alternating
     * between start() and reverse().
     */
    private var rotateAnimator: ObjectAnimator? = null
    private var heightAnimator: ValueAnimator? = null
    /**
     * The first onResume sends the initial request with the intent's type filter; every later
     * resume re-applies the current tab selections instead.
     */
    private var isFirst = true
    private val animationDuration = 800L

    /** 是否展开筛选面板 */
    private var isExpanded = true

    /**
     * Comma-joined ids of the filters last sent, such as "3,5"; an empty string means no filter of
     * that kind.
     */
    private var moneyTabId = ""
    private var typeTabId = ""
    /**
     * Type ids from the intent, waiting to be marked as selected in the first non-empty response;
     * the field is cleared once they are used or turn out empty.
     */
    private var clickTypeTap = ""
    /**
     * Id of the tab switched on most recently; an empty result removes this id from the filters
     * and deselects its tab.
     */
    private var clickTapId = ""

    override fun getContentView(): Int = R.layout.activity_task_dispatch

    override fun initView() {
        StatusBarUtils.setStatusLighting(this)

        setTopNavigationBackground(0, R.drawable.ic_mella_fen_reward_cash_activity_2)

        // The grid has 6 spans: positions 0 and 1 take 3 each and every other item takes 2. So
        // items 0–1 fill the first row and items 2, 3 and 4 fill the next.
        findViewById<RecyclerView>(R.id.activity_task_dispatch_task_rv).layoutManager =
            GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int = if (position == 0 || position == 1) 3 else 2
                }
            }
        findViewById<RecyclerView>(R.id.activity_task_dispatch_task_rv).adapter = taskAdapter

        findViewById<RecyclerView>(R.id.activity_task_dispatch_scope_rv).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.activity_task_dispatch_scope_rv).adapter = moneyAdapter

        findViewById<RecyclerView>(R.id.activity_task_dispatch_type_rv).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.activity_task_dispatch_type_rv).adapter = typeAdapter

        // The "type" extra sets both the pending preselection and the type filter used by the
        // first request in onResume.
        intent.getStringExtra("type")?.let {
            clickTypeTap = it
            typeTabId = it
        }
    }

    override fun initListener() {
        // All three listeners ignore repeat clicks that come within the given window of the view's
        // last accepted click: 800 ms for close and shrink, 1000 ms for refresh.
        findViewById<ImageView>(R.id.activity_task_dispatch_close_iv).setOnClickListener(CloseClickListener(
            findViewById<ImageView>(R.id.activity_task_dispatch_close_iv),
            animationDuration,
            this
        ))

        findViewById<ImageView>(R.id.activity_task_dispatch_shrink_iv).setOnClickListener(ShrinkClickListener(
            findViewById<ImageView>(R.id.activity_task_dispatch_shrink_iv),
            animationDuration,
            this
        ))

        findViewById<TextView>(R.id.activity_task_dispatch_refresh_tv).setOnClickListener(RefreshClickListener(
            findViewById<TextView>(R.id.activity_task_dispatch_refresh_tv),
            1000L,
            this
        ))

        moneyAdapter.setListener(object : ItemClickListener<TaskDispatchResponseBean.TabType> {
            override fun onItemClick(data: TaskDispatchResponseBean.TabType, position: Int) {
                // Only switching a tab on updates clickTapId; switching it off leaves the previous
                // value in place.
                data.isSelect = !data.isSelect
                if (data.isSelect) {
                    clickTapId = data.id.toString()
                }
                moneyAdapter.notifyItemChanged(position)
                // applyFilters rebuilds both id strings from the selection state of every tab, not
                // just this one.
                applyFilters()
            }
        })

        typeAdapter.setListener(object : ItemClickListener<TaskDispatchResponseBean.TabType> {
            override fun onItemClick(data: TaskDispatchResponseBean.TabType, position: Int) {
                data.isSelect = !data.isSelect
                if (data.isSelect) {
                    clickTapId = data.id.toString()
                }
                typeAdapter.notifyItemChanged(position)
                applyFilters()
            }
        })

        taskAdapter.setItemClickListener(object : ItemClickListener<TaskDispatchResponseBean.Task> {
            override fun onItemClick(data: TaskDispatchResponseBean.Task, position: Int) {
                // isCPLTask is checked first, so a task with both flags set to 1 opens the CPL
                // screen.
                when {
                    data.isCPLTask == 1 -> {
                        CPLTaskActivity.launcher.start(this@TaskDispatchActivity, data.taskId)
                    }
                    data.isFragment == 1 -> {
                        BountyChipActivity.start(this@TaskDispatchActivity)
                    }
                    else -> {
                        CPATaskActivity.startTask(this@TaskDispatchActivity, data.taskId)
                    }
                }
            }
        })
    }

    override fun initLiveDataObserver() {
        viewModel.dispatchLiveData.observe(this) { response ->
            loadService?.showSuccess()
            // An empty result either retries without the intent's type filter or undoes the last
            // tab click; either way it returns before the current tasks and tabs are replaced.
            if (response.taskList.isEmpty()) {
                // When the preselected intent types produce nothing, the type filter is dropped
                // and the request is sent again with only moneyTabId.
                if (clickTypeTap != "") {
                    clickTypeTap = ""
                    typeTabId = ""
                    viewModel.requestTaskDispatchData(moneyTabId, typeTabId, 1)
                } else {
                    // The clicked id is removed from typeTabId and its tab deselected. For
                    // example, with typeTabId "2,7" and clickTapId "7", tab 7 is unselected and
                    // typeTabId becomes "2".
                    val sbTypeId = StringBuilder()
                    val split = typeTabId.split(",")
                    if (split.contains(clickTapId)) {
                        val list = ArrayList<String>()
                        for (s in split) {
                            if (s == clickTapId) {
                                for ((index, tab) in typeTabData.withIndex()) {
                                    if (s == tab.id.toString()) {
                                        tab.isSelect = false
                                        typeAdapter.notifyItemChanged(index)
                                    }
                                }
                            }
                            if (s != clickTapId) {
                                list.add(s)
                            }
                        }
                        for (tId2 in list) {
                            sbTypeId.append(tId2).append(",")
                        }
                    } else {
                        for (tId2 in split) {
                            sbTypeId.append(tId2).append(",")
                        }
                    }
                    // This drops the trailing comma. An empty typeTabId splits into [""], which
                    // builds "," and comes back to "".
                    if (sbTypeId.isNotEmpty()) {
                        sbTypeId.deleteCharAt(sbTypeId.length - 1)
                    }
                    typeTabId = sbTypeId.toString()

                    // The same rollback runs on the money ids, since clickTapId is compared as a
                    // plain string against both lists.
                    val sbMoneyId = StringBuilder()
                    val split1 = moneyTabId.split(",")
                    if (split1.contains(clickTapId)) {
                        val list = ArrayList<String>()
                        for (s1 in split1) {
                            if (s1 == clickTapId) {
                                for ((index1, tab) in moneyTabData.withIndex()) {
                                    if (s1 == tab.id.toString()) {
                                        tab.isSelect = false
                                        moneyAdapter.notifyItemChanged(index1)
                                    }
                                }
                            }
                            if (s1 != clickTapId) {
                                list.add(s1)
                            }
                        }
                        for (tId2 in list) {
                            sbMoneyId.append(tId2).append(",")
                        }
                    } else {
                        for (tId2 in split1) {
                            sbMoneyId.append(tId2).append(",")
                        }
                    }
                    if (sbMoneyId.isNotEmpty()) {
                        sbMoneyId.deleteCharAt(sbMoneyId.length - 1)
                    }
                    moneyTabId = sbMoneyId.toString()
                    // No new request is sent here, so the grid keeps showing the tasks from the
                    // previous response.
                    ToastUtils.showShort("暂无符合条件的赏金任务，看看其他的吧~")
                }
                return@observe
            }

            // The intent's type ids are marked on response.screenTypes before bindScreenTabs
            // copies them, so those tabs show as selected on the first fill.
            if (clickTypeTap != "") {
                clickTypeTap.split(",").forEach { tId1 ->
                    response.screenTypes.forEach { item ->
                        if (tId1 == item.id.toString()) {
                            item.isSelect = true
                        }
                    }
                }
                clickTypeTap = ""
            }

            findViewById<TextView>(R.id.activity_task_dispatch_finish_task_count_tv).text = response.title
            bindTasks(response)
            bindScreenTabs(response)
        }
    }

    override fun onResume() {
        super.onResume()
        // Later resumes, for example after returning from a task screen, reload using the current
        // tab selections.
        if (isFirst) {
            isFirst = false
            viewModel.requestTaskDispatchData(moneyTabId, typeTabId, 1)
        } else {
            applyFilters()
        }
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
    }

    /**
     * Both animators are cancelled so their update listeners do not resize views after the screen
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        rotateAnimator?.cancel()
        rotateAnimator = null
        heightAnimator?.cancel()
        heightAnimator = null
    }

    // region 筛选面板动画

    private fun toggleScreenPanel() {
        if (heightAnimator == null) {
            // The height runs from 0 to 92dp and is written into the select layout on every frame.
            heightAnimator = ValueAnimator.ofInt(0, getDp(92)).apply {
                addUpdateListener { animation -> updateSelectLayoutHeight(animation) }
                duration = animationDuration
            }
        }
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofObject(
                findViewById<ImageView>(R.id.activity_task_dispatch_shrink_iv),
                "rotation",
                IntEvaluator(),
                0,
                180
            ).apply {
                duration = animationDuration
            }
        }
        // When isExpanded, both animators play forward (height 0→92dp, rotation 0→180); otherwise
        // they reverse from their current position. The flag then flips.
        if (isExpanded) {
            heightAnimator?.start()
            rotateAnimator?.start()
        } else {
            heightAnimator?.reverse()
            rotateAnimator?.reverse()
        }
        isExpanded = !isExpanded
    }

    private fun updateSelectLayoutHeight(animation: ValueAnimator) {
        // Assigning layoutParams again makes the new height take effect on the next layout pass.
        val height = animation.animatedValue as Int
        findViewById<RelativeLayout>(R.id.activity_task_dispatch_select_layout)?.layoutParams =
            findViewById<RelativeLayout>(R.id.activity_task_dispatch_select_layout)?.layoutParams?.apply {
                this.height = height
            }
    }

    // endregion

    // region 筛选逻辑

    private fun applyFilters() {
        // Selected money ids are joined in list order. For example, selected tabs 3 and 5 give
        // "3,5", and no selection gives "".
        val sbMoneyId = StringBuffer()
        moneyTabData.forEach { tab ->
            if (tab.isSelect) {
                sbMoneyId.append(tab.id).append(",")
            }
        }
        if (sbMoneyId.isNotEmpty()) {
            sbMoneyId.deleteCharAt(sbMoneyId.length - 1)
        }
        val sbTypeId = StringBuffer()
        typeTabData.forEach { tab ->
            if (tab.isSelect) {
                sbTypeId.append(tab.id).append(",")
            }
        }
        if (sbTypeId.isNotEmpty()) {
            sbTypeId.deleteCharAt(sbTypeId.length - 1)
        }
        // This local is true when either id string differs from the last one sent. The request's
        // third argument is 1 in that case and 0 when the filters are unchanged.
        val isFirst = moneyTabId != sbMoneyId.toString() || typeTabId != sbTypeId.toString()
        moneyTabId = sbMoneyId.toString()
        typeTabId = sbTypeId.toString()
        viewModel.requestTaskDispatchData(sbMoneyId.toString(), sbTypeId.toString(), if (isFirst) 1 else 0, true)
    }

    // endregion

    // region 数据绑定

    private fun bindScreenTabs(response: TaskDispatchResponseBean) {
        // Tab lists are filled only while they are empty, so later responses do not replace the
        // tabs or reset the user's selections.
        if (moneyTabData.size == 0) {
            moneyTabData.clear()
            moneyTabData.addAll(response.screenMoney)
            moneyAdapter.notifyDataSetChanged()
        }
        if (typeTabData.size == 0) {
            typeTabData.clear()
            typeTabData.addAll(response.screenTypes)
            typeAdapter.notifyDataSetChanged()
        }
    }

    private fun bindTasks(response: TaskDispatchResponseBean) {
        // The task list is replaced on every non-empty response. After that, the Lottie loop is
        // started if it is not already running.
        taskListData.clear()
        taskListData.addAll(response.taskList)
        taskAdapter.notifyDataSetChanged()
        startTaskListAnimator()
    }

    override fun finish() {
        super.finish()
        // Replaces the default exit transition with the custom exit animation.
        overridePendingTransition(0, R.anim.anim_bountyhunter_exit)
    }

    /** 交错动画播放 Lottie（循环播放，直到 Activity finishing） */
    private fun startTaskListAnimator() {
        // Only one loop may run; it also waits until the adapter has at least one item.
        if (itemsAnimatorDescription) return
        var index = 0
        if (taskAdapter.itemCount > 0) {
            itemsAnimatorDescription = true
            // The coroutine runs on lifecycleScope, which is cancelled when the activity is
            // destroyed. It also checks isFinishing on every pass.
            lifecycleScope.launch(Dispatchers.Main) {
                while (true) {
                    if (isFinishing) break
                    if (taskAdapter.itemCount == 0) {
                        continue
                    }
                    // Positions cycle through the adapter. With 5 items, animations play at
                    // positions 0,1,2,3,4,0,… with one every 3 seconds.
                    val count = index % taskAdapter.itemCount
                    delay(3000)
                    // 前两个条目与其余条目的 Lottie 视图 id 不同
                    val lottieId = if (count != 0 && count != 1) {
                        R.id.task_dispatch_activity_1
                    } else {
                        R.id.task_dispatch_activity_2
                    }
                    // Only bound view holders are found. For a position scrolled off screen, the
                    // null chain skips playback, and the index still moves on.
                    findViewById<RecyclerView>(R.id.activity_task_dispatch_task_rv)
                        ?.findViewHolderForAdapterPosition(count)
                        ?.itemView
                        ?.findViewById<LottieAnimationView>(lottieId)
                        ?.playAnimation()
                    index++
                }
            }
        }
    }

    // endregion

    // region ClickListener 静态内部类

    private class RefreshClickListener(
        private val onClickView: View,
        private val waitDuration: Long,
        private val activity: TaskDispatchActivity
    ) : View.OnClickListener {
        /**
         * A click counts only if more than waitDuration has passed since this view's last accepted
         * click, or the view is Checkable. For example, with 1000 ms, clicks at 0 and 1100 ms run
         * but a click at 600 ms is ignored.
         */
        override fun onClick(v: View?) {
            val currLong = System.currentTimeMillis()
            if (currLong - onClickView.getLastClickTime() > waitDuration || onClickView is Checkable) {
                onClickView.setLastClickTime(currLong)
                activity.applyFilters()
            }
        }
    }

    /**
     * Uses the same throttle as refresh, then finishes the activity, which plays the custom exit
     * transition.
     */
    private class CloseClickListener(
        private val onClickView: View,
        private val waitDuration: Long,
        private val activity: TaskDispatchActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currLong = System.currentTimeMillis()
            if (currLong - onClickView.getLastClickTime() > waitDuration || onClickView is Checkable) {
                onClickView.setLastClickTime(currLong)
                activity.finish()
            }
        }
    }

    /**
     * Uses the same throttle, then toggles the filter panel animation.
     */
    private class ShrinkClickListener(
        private val onClickView: View,
        private val waitDuration: Long,
        private val activity: TaskDispatchActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currLong = System.currentTimeMillis()
            if (currLong - onClickView.getLastClickTime() > waitDuration || onClickView is Checkable) {
                onClickView.setLastClickTime(currLong)
                activity.toggleScreenPanel()
            }
        }
    }

    // endregion
}
