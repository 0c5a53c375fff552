/*
 * Bottom dialog that shows a grid of dispatched tasks, two rows of filter tabs and, when there is
 * one, the task currently being played. Data comes either from the "data" argument or from
 * TaskDispatchViewModel, and every response goes through initData, which fills the grid, fills the
 * tabs once and binds the playing-task panel. Tab clicks, the refresh button and each resume after
 * the first call requestTaskList, which sends the selected tab ids back to the view model. A
 * counter in SpUtils decides whether the panel opens expanded with a timed bubble or starts
 * collapsed. A coroutine loop highlights grid items in turn while the list is not empty.
 */
package app.reward.dialog

import android.animation.IntEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.TaskDispatchResponseBean
import com.xz.fksj.ui.activity.bountychip.BountyChipActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.ui.activity.task.CPLTaskActivity
import com.xz.fksj.ui.activity.task.UnderwayCPLTaskActivity
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.isFinishNewUserTask
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.widget.ScaleImageView

import app.base.BaseActivity
import app.base.BaseFooterAdapter
import app.base.BannerDialogFragment
import app.base.FragmentActivityFactoryProvider
import app.base.FragmentActivityStoreProvider
import app.ui.adapter.TaskDispatchAdapter
import app.ui.adapter.TaskTabAdapter
import app.account.bind.CheckNewUserTaskViewModel
import app.dialog.newusertask.NewUserTaskDialog
import app.home.fragment.HomeFragment
import app.account.bind.HomeDialogViewModel
import app.viewmodel.request.TaskDispatchViewModel

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_task_dispatch.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Views come from the activity_task_dispatch layout through synthetic accessors, so they can only
 * be touched once the content view exists, which is why setup happens in initView and not in the
 * constructor.
 */
class TaskDispatchDialogFragment : BannerDialogFragment() {

    /**
     * The three view models are created lazily on first access, with store and factory providers
     * built from this fragment.
     */
    private val dispatchViewModel: TaskDispatchViewModel by createViewModelLazy(
        TaskDispatchViewModel::class, FragmentActivityStoreProvider(this), factoryProducer = FragmentActivityFactoryProvider(this)
    )
    private val cplViewModel: HomeDialogViewModel by createViewModelLazy(
        HomeDialogViewModel::class, FragmentActivityStoreProvider(this), factoryProducer = FragmentActivityFactoryProvider(this)
    )
    private val newUserTaskViewModel: CheckNewUserTaskViewModel by createViewModelLazy(
        CheckNewUserTaskViewModel::class, FragmentActivityStoreProvider(this), factoryProducer = FragmentActivityFactoryProvider(this)
    )

    /**
     * RecyclerView适配
     */
    private val screenMoneyList by lazy { mutableListOf<TaskDispatchResponseBean.TabType>() }
    /**
     * Each tab adapter shares its list instance with this fragment, so changing screenMoneyList or
     * screenTypeList and calling notifyDataSetChanged is enough to refresh it.
     */
    private val scopeAdapter by lazy { TaskTabAdapter(requireContext(), screenMoneyList) }
    private val screenTypeList by lazy { mutableListOf<TaskDispatchResponseBean.TabType>() }
    private val typeAdapter by lazy { TaskTabAdapter(requireContext(), screenTypeList) }
    private val taskList by lazy { mutableListOf<TaskDispatchResponseBean.Task>() }
    private val taskAdapter by lazy { TaskDispatchAdapter(requireContext(), taskList) }

    override fun getContentView(): Int = R.layout.activity_task_dispatch

    /**
     * 缩小/空间动画
     */
    private val animDuration = 800L
    /**
     * Both animators are built once by toggleShrinkAnimation and then played forward to collapse
     * or in reverse to expand; expanded records which way the next toggle goes.
     */
    private var heightAnimator: ValueAnimator? = null
    private var shrinkAnimator: ObjectAnimator? = null
    private var expanded = true

    /**
     * Type passed in the arguments; initData clears it after the first response, so the retry on
     * an empty list happens at most once.
     */
    private var taskType = ""
    /**
     * initView already loads data, so the first onResume must not request again.
     */
    private var skipFirstResume = true
    /**
     * selectedTypeId and selectedScopeId hold the tab ids in use at the last request;
     * requestTaskList compares them with the adapters' current selection.
     */
    private var selectedTypeId = ""
    private var selectedScopeId = ""
    private var autoScrolling = false
    /**
     * 1 when the scope row was clicked last, 2 for the type row, 0 before any tab click; initData
     * uses it to roll back the right row.
     */
    private var lastTabIndex = 0
    private var bubbleTimer: CountDownTimer? = null
    /**
     * Set by any tab click; stops the bubble timer from collapsing the panel on its own.
     */
    private var tabSwitched = false
    /**
     * Task id of the playing task, opened when its background is tapped.
     */
    private var playingTaskId = 0

    companion object {
        /**
         * Builds the dialog with the type under "type" and a parcelable response under "data";
         * initView reads both back.
         */
        fun newInstance(type: String, data: TaskDispatchResponseBean): TaskDispatchDialogFragment {
            return TaskDispatchDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                    putParcelable("data", data)
                }
            }
        }
    }

    /**
     * With no arguments only a request is sent and the rest of setup is skipped.
     */
    override fun initView() {
        val arguments = arguments
        if (arguments == null) {
            dispatchViewModel.requestTaskDispatchData("", "", 1, true)
            return
        }
        taskType = arguments.getString("type", "")
        /**
         * taskList
         */
        activity_task_dispatch_task_rv.layoutManager = GridLayoutManager(mAttachActivity, 6, RecyclerView.VERTICAL, false).apply {
            // The grid has 6 spans: positions 0 and 1 take 3 each, so they share the first row,
            // and every later item takes 2, giving three per row. highlightTaskItem uses the same
            // 0/1 split.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (position) {
                        0 -> 3
                        1 -> 3
                        else -> 2
                    }
                }
            }
        }
        activity_task_dispatch_task_rv.adapter = taskAdapter
        /**
         * 阶梯赚钱
         */
        activity_task_dispatch_scope_rv.layoutManager = LinearLayoutManager(mAttachActivity, RecyclerView.HORIZONTAL, false)
        activity_task_dispatch_scope_rv.adapter = scopeAdapter
        /**
         * 赚钱任务
         */
        activity_task_dispatch_type_rv.layoutManager = LinearLayoutManager(mAttachActivity, RecyclerView.HORIZONTAL, false)
        activity_task_dispatch_type_rv.adapter = typeAdapter

        /**
         * 订阅数据回调
         */
        subscribeUi()
        /**
         * 初始化数据
         */
        val data = arguments.getParcelable<TaskDispatchResponseBean>("data")
        // A passed response is shown at once; otherwise the current tab ids are requested with
        // page value 1.
        if (data != null) {
            initData(data)
        } else {
            dispatchViewModel.requestTaskDispatchData(scopeAdapter.selectedTypeId, typeAdapter.selectedTypeId, 1)
        }

        /**
         * 第一次展开引导
         */
        if (SpUtils.getInt("taskDispatchAnimatorGuideTimes", 0) < 5) {
            SpUtils.putBaseType("taskDispatchAnimatorGuideTimes", SpUtils.getInt("taskDispatchAnimatorGuideTimes", 0) + 1)
            startBubbleTimer()
        } else {
            toggleShrinkAnimation()
            cancelAnimators()
        }
    }

    /**
     * Takes one response, either from the arguments or from the observer. The task grid is
     * replaced only when the new list has items; an empty list leaves the earlier tasks shown.
     */
    private fun initData(data: TaskDispatchResponseBean) {
        if (data.taskList.isEmpty()) {/*空任务列表*/
            // An empty result for a preset type is retried once with the type cleared and the
            // current tabs.
            if (taskType != "") {
                taskType = ""
                dispatchViewModel.requestTaskDispatchData(scopeAdapter.selectedTypeId, typeAdapter.selectedTypeId, 1)
            } else {
                // An empty result after a tab click puts the clicked row back on its previous tab
                // and keeps selectedScopeId or selectedTypeId in step, so the next requestTaskList
                // compares against the restored tab.
                if (lastTabIndex == 1) {
                    selectedScopeId = scopeAdapter.previousTypeId
                    scopeAdapter.selectType(scopeAdapter.previousTypeId)
                }
                if (lastTabIndex == 2) {
                    selectedTypeId = typeAdapter.previousTypeId
                    typeAdapter.selectType(typeAdapter.previousTypeId)
                }
                ToastUtils.showShort("暂无任务，请先去试玩其他任务赚钱吧~")
            }
            activity_task_dispatch_finish_task_count_tv.text = data.title
            initScopeData(data)
            bindPlayingTask(data.playingTask)
        } else {
            if (taskType != "") {
                taskType = ""
            }
            activity_task_dispatch_finish_task_count_tv.text = data.title
            initTaskData(data)
            initScopeData(data)
            bindPlayingTask(data.playingTask)
        }

        // The bubble text embeds totalTaskCount and then highlights and bolds that same number in
        // the string.
        activity_task_dispatch_bubble_tv.text = getString(R.string.dialog_task_dispatch_bubble_text, data.totalTaskCount).highLight(data.totalTaskCount, Color.parseColor("#FFE600")).boldFont(data.totalTaskCount)
    }

    /**
     * 绑定正在试玩任务UI数据
     */
    private fun bindPlayingTask(playingTask: TaskDispatchResponseBean.PlayingTask) {
        // Case 0 means no task is being played; any other value shows the panel.
        when (playingTask.isHadPlayingTask()) {
            0 -> {/*无正在试玩任务*/
                playing_task_layout.gone()
                val times = SpUtils.getInt("taskDispatchAnimatorGuideTimes", 0)
                // The counter reaches 5 on the fifth opening through initView; here it is moved to
                // 6, which ends the guide. For example, on the third opening the value is 3, so it
                // stays and the expanded list gets the 140 dp margin.
                if (times <= 5) {
                    if (times == 5) {/*新人引导结束*/
                        SpUtils.putBaseType("taskDispatchAnimatorGuideTimes", 6)
                    }
                    // goneBottomMargin is the margin ConstraintLayout uses when the list's bottom
                    // anchor is gone, which is the case while playing_task_layout is hidden.
                    if (expanded) { /*用于初次展开的UI*/
                        activity_task_dispatch_task_rv.run {
                            (layoutParams as ConstraintLayout.LayoutParams).goneBottomMargin = 140.getDp()
                        }
                    }
                }
            }
            else -> {/*有正在试玩任务*/
                playing_task_layout.visible()
                playingTaskId = playingTask.taskId

                if (playingTask.isUseCard() == 1) {
                    tv_playing_task_add_reward.visible()
                } else {
                    tv_playing_task_add_reward.gone()
                }

                playing_task_layout.visible()
                last_playing_task_icon_view.loadAppInfo(playingTask.appIcon, playingTask.leftTime)
                tv_last_playing_task_name.text = playingTask.appName
                last_playing_task_reward_text.setLeftText(playingTask.rewardMoneyLeftText)
                last_playing_task_reward_text.setCenterText(playingTask.rewardMoneyCenterText)
                last_playing_task_reward_text.setRightText(playingTask.rewardMoneyRightText)
                tv_last_playing_task_desc.text = playingTask.require
                marqueeDescription()
                // A non-empty icon list means the task is still in progress and shows the icon row
                // and the link to the in-progress page; an empty one shows the get-reward button
                // instead.
                if (playingTask.icons.isNotEmpty()) {/*试玩中*/
                    playing_task_icon_layout.visible()
                    iv_more_playing_task_icon.visible()
                    tv_go_playing_task_page.visible()
                    tv_playing_task_get_reward.gone()
                    // All four slots are hidden first so that fewer icons than last time leave no
                    // old images; icons past index 3 are not shown.
                    listOf(playing_task_icon1, playing_task_icon2, playing_task_icon3, playing_task_icon4).forEach { it.gone() }
                    playingTask.icons.forEachIndexed { index, icon ->
                        when (index) {
                            0 -> {
                                playing_task_icon1.visible()
                                Glide.with(requireContext()).load(icon).into(playing_task_icon1)
                            }
                            1 -> {
                                playing_task_icon2.visible()
                                Glide.with(requireContext()).load(icon).into(playing_task_icon2)
                            }
                            2 -> {
                                playing_task_icon3.visible()
                                Glide.with(requireContext()).load(icon).into(playing_task_icon3)
                            }
                            3 -> {
                                playing_task_icon4.visible()
                                Glide.with(requireContext()).load(icon).into(playing_task_icon4)
                            }
                        }
                    }
                } else {/*待领取*/
                    playing_task_icon_layout.gone()
                    iv_more_playing_task_icon.gone()
                    tv_go_playing_task_page.gone()
                    tv_playing_task_get_reward.visible()
                }
            }
        }
    }

    /**
     * 绑定赚钱/任务Tab
     */
    private fun initScopeData(data: TaskDispatchResponseBean) {
        // Tabs are filled only while their list is empty, so later responses never reset them or
        // the selection kept in the adapters.
        if (screenMoneyList.size == 0) {
            screenMoneyList.clear()
            screenMoneyList.addAll(data.screenMoney)
            scopeAdapter.notifyDataSetChanged()
        }
        if (screenTypeList.size == 0) {
            screenTypeList.clear()
            screenTypeList.addAll(data.screenTypes)
            typeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 绑定任务列表
     */
    private fun initTaskData(data: TaskDispatchResponseBean) {
        // The whole grid is replaced on each non-empty response before the highlight loop is
        // started.
        taskList.clear()
        taskList.addAll(data.taskList)
        taskAdapter.notifyDataSetChanged()

        /*开始动画*/
        startTaskListAnimator()
    }

    private fun subscribeUi() {
        // Observed with the fragment as owner, so updates stop once the fragment is destroyed.
        dispatchViewModel.dispatchLiveData.observe(this) { data ->
            initData(data)
        }
        newUserTaskViewModel.getHaveNewUserTaskLiveData().observe(this) { data ->
            if (data.title == "") {
                SpUtils.putBaseType("isFinishNewUserTask", true)
            } else {
                // dialog is declared before it is assigned so the button listener inside apply can
                // dismiss it.
                var dialog: NewUserTaskDialog? = null
                dialog = NewUserTaskDialog.newInstance(data).apply {
                    setClickListener(object : IDialogClickBtnListener {
                        override fun onButtonClick() {
                            super.onButtonClick()
                            dialog?.dismissAllowingStateLoss()
                            // The button closes both dialogs and posts false on the
                            // "show_new_user_task_dialog" event.
                            this@TaskDispatchDialogFragment.dismissAllowingStateLoss()
                            LiveEventBus.get<Boolean>("show_new_user_task_dialog").post(false)
                        }
                    })
                }
                (mAttachActivity as BaseActivity).showDialogFragment(dialog)
            }
        }
    }

    private fun cancelAnimators() {
        // end() jumps an animator to its final value and runs the update listener, so the layout
        // ends in its collapsed sizes.
        heightAnimator?.end()
        shrinkAnimator?.end()
    }

    private fun requestTaskList() {
        // The page value is 1 when either row's selection differs from the ids kept at the last
        // request, else 0. A tab click changes the adapter before this runs and the saved id only
        // after, so it sends 1; pressing refresh with unchanged tabs sends 0.
        val first = !(selectedScopeId == scopeAdapter.selectedTypeId && selectedTypeId == typeAdapter.selectedTypeId)
        dispatchViewModel.requestTaskDispatchData(scopeAdapter.selectedTypeId, typeAdapter.selectedTypeId, if (first) 1 else 0, true)
    }

    override fun initListener() {
        // The content and tab layouts get empty listeners so taps on them are consumed and do not
        // reach the base layout, whose click closes the dialog.
        activity_task_dispatch_content_layout.debounceClick { }
        activity_task_dispatch_tab_layout.debounceClick { }
        activity_task_dispatch_base_layout.debounceClick {
            this.dismissAllowingStateLoss()
        }
        /*关闭按钮*/
        activity_task_dispatch_close_iv.debounceClick {
            this.dismissAllowingStateLoss()
        }
        /*隐藏/显示列表按钮*/
        activity_task_dispatch_shrink_cover_iv.debounceClick {
            cancelBubbleTimer()
            toggleShrinkAnimation()
        }
        /*刷新按钮*/
        activity_task_dispatch_refresh_tv.debounceClick(1000) {
            requestTaskList()
        }
        /*跳转按钮*/
        tv_go_playing_task_page.debounceClick {
            UnderwayCPLTaskActivity.start(requireContext())
        }
        last_playing_task_prey_bg.debounceClick {
            CPLTaskActivity.start(requireContext(), playingTaskId)
        }
        tv_playing_task_get_reward.debounceClick {
            // Get-reward runs the same click as the playing-task background, opening the CPL task
            // page for playingTaskId.
            last_playing_task_prey_bg.callOnClick()
        }

        /**
         * Tab监听实现
         */
        scopeAdapter.setListener(object : BaseFooterAdapter.ItemClickListener<TaskDispatchResponseBean.TabType> {
            override fun onItemClick(data: TaskDispatchResponseBean.TabType, position: Int) {
                // tabSwitched is set before the request so a running bubble timer will not
                // auto-collapse the panel.
                tabSwitched = true
                lastTabIndex = 1
                scopeAdapter.selectType(data.id.toString())
                requestTaskList()
                // The id is saved after requestTaskList so the request still sees the change and
                // asks for page 1.
                selectedScopeId = scopeAdapter.selectedTypeId
            }
        })
        typeAdapter.setListener(object : BaseFooterAdapter.ItemClickListener<TaskDispatchResponseBean.TabType> {
            override fun onItemClick(data: TaskDispatchResponseBean.TabType, position: Int) {
                tabSwitched = true
                lastTabIndex = 2
                typeAdapter.selectType(data.id.toString())
                requestTaskList()
                selectedTypeId = typeAdapter.selectedTypeId
            }
        })
        taskAdapter.setItemClickListener(object : BaseFooterAdapter.ItemClickListener<TaskDispatchResponseBean.Task> {
            override fun onItemClick(data: TaskDispatchResponseBean.Task, position: Int) {
                // Whichever branch runs, including the login prompt, the dialog closes afterwards.
                if (LoginUtils.isLogin()) {
                    when {
                        data.isCPLTask() == 1 -> {
                            CPLTaskActivity.start(mAttachActivity, data.taskId)
                        }
                        data.isFragment() == 1 -> {
                            BountyChipActivity.start(mAttachActivity)
                        }
                        else -> {
                            // Until the new-user task is finished, a tap first checks for one. The
                            // home takes up the answer and the task, as this dialog closes below.
                            if (isFinishNewUserTask()) {
                                // taskId is passed for both arguments of the underway-task check.
                                cplViewModel.checkHaveUnderwayCPATask(data.taskId, data.taskId)
                            } else {
                                (parentFragment as? HomeFragment)?.pendingTaskId = data.taskId
                                newUserTaskViewModel.requestCheckHaveNewUserTask()
                            }
                        }
                    }
                } else {
                    (requireActivity() as MainActivity).checkLoginOrRequest()
                }
                this@TaskDispatchDialogFragment.dismissAllowingStateLoss()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Resumes after the first one, for example after returning from a task page opened here,
        // reload with the current tabs.
        if (!skipFirstResume) {
            requestTaskList()
        } else {
            skipFirstResume = false
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is placed at the bottom, spans the full width and is as tall as its content.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setWindowAnimations(R.style.dispatch_dialog_animation)
    }

    /**
     * The animators and bubble timer are stopped so none of them touch views after the fragment is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        shrinkAnimator?.cancel()
        shrinkAnimator = null
        heightAnimator?.cancel()
        heightAnimator = null
        bubbleTimer?.cancel()
        bubbleTimer = null
    }

    /**
     * 防抖点击：间隔内的重复点击被忽略（Checkable 视图除外）
     */
    private inline fun <T : View> T.debounceClick(interval: Long = 800, crossinline onClick: (T) -> Unit) {
        // The last click time is read and written through getLastClickTime and setLastClickTime on
        // the view. With interval 800, a tap 500 ms after the last accepted one is dropped, one
        // 900 ms after runs. Checkable views always run.
        setOnClickListener {
            val currClickTime = System.currentTimeMillis()
            val lastClickTime = getLastClickTime()
            if (currClickTime - lastClickTime > interval || this is Checkable) {
                setLastClickTime(currClickTime)
                onClick(this)
            }
        }
    }

    private fun toggleShrinkAnimation() {
        // The start height of the playing layout is read only when the animator is first built: 80
        // dp if the panel is visible then, else 140 dp, going to 60 dp while the bottom layout
        // goes from 89 dp to 0.
        if (heightAnimator == null) {
            val bottomHolder = PropertyValuesHolder.ofInt("bottomLayout", 89.getDp(), 0)
            val heightHolder = PropertyValuesHolder.ofInt("playingLayout", (if (playing_task_layout.visibility == View.VISIBLE) 80 else 140).getDp(), 60.getDp())
            heightAnimator = ValueAnimator.ofPropertyValuesHolder(bottomHolder, heightHolder).apply {
                addUpdateListener(this@TaskDispatchDialogFragment::onHeightAnimationUpdate)
                duration = animDuration
            }
        }
        if (shrinkAnimator == null) {
            // The arrow turns from 0 to 180 degrees over the same 800 ms as the height change.
            shrinkAnimator = ObjectAnimator.ofObject(activity_task_dispatch_shrink_iv, "rotation", IntEvaluator(), 0, 180).apply {
                duration = animDuration
            }
        }
        // Collapse plays forward and expand plays in reverse from the current state, and the flag
        // is flipped after either.
        if (expanded) {
            heightAnimator?.start()
            shrinkAnimator?.start()
        } else {
            heightAnimator?.reverse()
            shrinkAnimator?.reverse()
        }
        expanded = !expanded
    }

    /**
     * 展开或收起动画
     */
    private fun onHeightAnimationUpdate(animator: ValueAnimator) {
        // Both values come from the same animator, so the bottom layout and the list or panel
        // margin change in step.
        val bottom = animator.getAnimatedValue("bottomLayout") as Int
        val height = animator.getAnimatedValue("playingLayout") as Int
        activity_task_dispatch_select_layout?.run {
            val lp = layoutParams
            lp?.height = bottom
            layoutParams = lp
        }
        // When the playing panel is shown its bottom margin moves; otherwise the list's gone
        // margin, the one set in bindPlayingTask, moves instead.
        if (playing_task_layout.visibility == View.VISIBLE) {
            playing_task_layout?.run {
                (layoutParams as ConstraintLayout.LayoutParams).bottomMargin = height
                // Assigning layoutParams back to itself makes the view apply the changed margin.
                layoutParams = layoutParams
            }
        } else {
            activity_task_dispatch_task_rv.run {
                (layoutParams as ConstraintLayout.LayoutParams).goneBottomMargin = height
                layoutParams = layoutParams
            }
        }

    }

    private fun startBubbleTimer() {
        // Only one timer is started at a time; cancelBubbleTimer clears the field so a later call
        // can start it again.
        if (bubbleTimer == null) {
            bubbleTimer = object : CountDownTimer(6 * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // The timer runs 6 s with 1 s ticks; the bubble appears once less than 5 s
                    // remain, about one second in.
                    if (millisUntilFinished < 5 * 1000L) {
                        activity_task_dispatch_bubble_tv?.visible()
                    }
                }

                override fun onFinish() {
                    if (!tabSwitched) {
                        // When time runs out with no tab clicked, the collapse button's click is
                        // run, which also cancels this timer and collapses the panel.
                        activity_task_dispatch_shrink_cover_iv?.callOnClick()
                    }
                    activity_task_dispatch_bubble_tv?.gone()
                }
            }.start()
        }
    }

    private fun cancelBubbleTimer() {
        bubbleTimer?.cancel()
        bubbleTimer = null
        activity_task_dispatch_bubble_tv?.gone()
    }

    private fun startTaskListAnimator() {
        // autoScrolling stops a second loop from starting when initTaskData runs again.
        if (autoScrolling) return
        var position = 0
        if (taskAdapter.itemCount > 0) {
            autoScrolling = true
            lifecycleScope.launch(Dispatchers.Main) {
                while (true) {
                    if (isDetached) break
                    if (!autoScrolling) break
                    // If the grid has emptied, the flag is cleared so the next pass of the loop
                    // exits.
                    if (taskAdapter.itemCount == 0) {
                        autoScrolling = false
                        continue
                    }
                    // The index is taken before the 3 s wait and cycles the grid; with 5 items the
                    // highlights go 0, 1, 2, 3, 4, 0.
                    val index = position % taskAdapter.itemCount
                    delay(3000)
                    highlightTaskItem(index)
                    position++
                }
            }
        }
    }

    private fun highlightTaskItem(position: Int) {
        // Only items with a bound view holder are animated; an item scrolled off screen is skipped
        // with no error.
        activity_task_dispatch_task_rv?.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<ScaleImageView>(when (position) {
            0, 1 -> R.id.task_background_light
            else -> R.id.task_left_bottom_light
        })?.startAnimation()
    }

    private fun marqueeDescription() {
        // Single line, selected and focusable are all set so the description can scroll as a
        // marquee.
        tv_last_playing_task_desc.run {
            ellipsize = TextUtils.TruncateAt.MARQUEE
            isSingleLine = true
            isSelected = true
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }
}
