/*
 * Shows one category of tasks, chosen by the "type" argument, as a vertical list with an optional
 * horizontal "super earn" strip on top. Pull-down, load-more and onResume ask HomeTaskViewModel
 * for pages, and the taskListLiveData observer rebuilds taskItems and superEarnItems, then inserts
 * ad rows. A task click either opens a task screen directly or calls checkUnderwayCpaTask,
 * sometimes after a new-user-task check in the activity-scoped CheckNewUserTaskViewModel. The
 * answer comes back through checkTaskLiveData, which opens a dialog or a task screen. The flags
 * pendingCpaEntry, enterCountPending and pendingTaskId carry click context into those observers,
 * so they are set before each request. resumeLoaded is cleared whenever another task screen opens,
 * so the list reloads from page 1 on return.
 */
package app.cpa.detail

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.TaskListByTypeResponseBean.TaskItem
import com.xz.fksj.ui.activity.task.BountyTaskListActivity
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.ui.activity.task.CPLRankActiveActivity
import com.xz.fksj.ui.activity.task.CPLTaskActivity
import com.xz.fksj.ui.activity.task.GiveUpTaskReasonActivity
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.TimeUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.isFinishNewUserTask
import com.xz.fksj.utils.recyclerview.RecyclerViewItemDecoration
import app.base.BaseFooterAdapter
import app.base.StatefulFragment
import app.dialog.keeptask.CpaTaskDialog
import app.dialog.keeptask.GiveUpDialog
import app.dialog.newusertask.NewUserTaskDialog
import app.ui.adapter.TaskListAdapter
import app.task.adapter.SuperEarnTaskAdapter
import app.account.bind.CheckNewUserTaskViewModel
import app.viewmodel.request.HomeTaskViewModel
import me.jessyan.autosize.AutoSizeConfig

class TaskListFragment : StatefulFragment() {

    // 页面类型：0-空页面，44-我的收藏
    private var type = 0

    // ViewModel
    private val taskViewModel by lazy { getFragmentViewModel(HomeTaskViewModel::class.java) }
    /**
     * Owned by the host activity rather than this fragment, so every fragment of that activity
     * that uses this class shares one instance and its LiveData; only the factory comes from this
     * fragment.
     */
    private val centerViewModel by viewModels<CheckNewUserTaskViewModel>({ requireActivity() }, factoryProducer = { defaultViewModelProviderFactory })


    // 任务列表Item
    private val taskItems = mutableListOf<TaskItem>()

    // 是否已在 onResume 中加载数据
    private var resumeLoaded: Boolean = false

    /** 任务列表适配器 */
    private val taskAdapter by lazy { TaskListAdapter(requireContext(), taskItems) }

    // 超值赚接口返回数组
    private val superEarnItems by lazy { mutableListOf<TaskItem>() }

    /** 超值赚任务列表适配器 */
    private val superEarnAdapter by lazy { SuperEarnTaskAdapter(mAttachActivity, superEarnItems) }


    // 点击超值赚任务后，是否还需统计一次进入任务
    private var enterCountPending = false

    // 类型 41 的 CPA 任务是否由列表领取进入
    private var pendingCpaEntry = false

    // 等待新手任务检查结果的任务
    private var pendingTaskId = 0

    override fun getContentView(): Int {
        return R.layout.fragment_task_list
    }

    /**
     * Reads "type" from the arguments and configures the notice bar and both lists; with no
     * arguments nothing is set up and type stays 0.
     */
    override fun initView() {
        // 获取页面类型
        arguments?.also { ar ->
            type = ar.getInt("type")
            // 组件处理
            when (type) {
                // Types 25, 26 and 27 keep the notice bar and only change its text.
                25 -> {
                    view?.findViewById<TextView>(R.id.task_list_notice_tv)?.also {
                        it.text = "温馨提示：赏金任务不定期发布，数量有限，抓紧试玩哦！"
                    }
                }
                // 充值游戏
                26 -> {
                    view?.findViewById<TextView>(R.id.task_list_notice_tv)?.setText("温馨提示：游戏充值请查看充值范围哦！不要充值错误啦～")
                }
                // Type 27 also logs an entry event and stores the current time, as formatted by
                // TimeUtils.formatTimeOfDay, under "date_time" each time the view is set up.
                27 -> {
                    MobclickAgent.onEvent(requireContext(), "new_task_page_number_of_entries")
                    SpUtils.putBaseType("date_time", TimeUtils.formatTimeOfDay(System.currentTimeMillis()))
                    view?.findViewById<TextView>(R.id.task_list_notice_tv)?.setText("温馨提示：赏金任务每天不定期更新哦～数量有限，先到先得！")
                }
                // 其他类型隐藏提示栏
                else -> {
                    // Every type without its own notice, 44 and 0 included, hides the notice
                    // container.
                    view?.findViewById<View>(R.id.ll_container)?.gone()
                }
            }
            // Type 0 gets no adapters or decorations here, and onResume never loads it, so that
            // page stays blank.
            if (type != 0) {
                // 任务列表
                view?.findViewById<RecyclerView>(R.id.task_list_rv)?.layoutManager = LinearLayoutManager(requireContext())
                view?.findViewById<RecyclerView>(R.id.task_list_rv)?.adapter = taskAdapter
                view?.findViewById<RecyclerView>(R.id.task_list_rv)?.addItemDecoration(RecyclerViewItemDecoration().also {
                    it.setItemDecoration(bottomDecoration = 10.dp)
                })
                // 超值赚任务列表
                view?.findViewById<RecyclerView>(R.id.cpl_task_top_rv)?.layoutManager = LinearLayoutManager(mAttachActivity, RecyclerView.HORIZONTAL, false)
                view?.findViewById<RecyclerView>(R.id.cpl_task_top_rv)?.addItemDecoration(RecyclerViewItemDecoration().also {
                    it.setItemDecoration(12.dp)
                    it.setSpecialItemSpace(16.dp, 16.dp)

                })
                view?.findViewById<RecyclerView>(R.id.cpl_task_top_rv)?.adapter = superEarnAdapter
            }
        }
    }

    /**
     * Wires the rank button, the refresh callbacks and both adapters' click listeners; all results
     * arrive later through the observers in initLiveDataObserver.
     */
    override fun initListener() {
        view?.findViewById<ImageView>(R.id.iv_cpl_rank_float)?.also {
            it.setOnClickListener { _ ->
                // 800 毫秒内的重复点击不处理
                val currentTimeMillis = System.currentTimeMillis()
                // Clicks within 800 ms of the last accepted one are dropped, but a view
                // implementing Checkable passes every click; lastClickTime is stored per view.
                if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                    it.lastClickTime = currentTimeMillis
                    CPLRankActiveActivity.start(mAttachActivity)
                }
            }
        }
        // 监听数据请求
        view?.findViewById<SmartRefreshLayout>(R.id.task_list_refresh_layout)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // 下拉刷新
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The second argument is true for pull-down and false for load-more; the reply
                // arrives in taskListLiveData, where currentPage decides whether the list is
                // replaced or appended.
                taskViewModel.requestTaskByType(type, true)
            }

            // 上拉加载
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                taskViewModel.requestTaskByType(type, false)
            }
        })
        // 任务卡点击事件
        taskAdapter.setListener(
            object : BaseFooterAdapter.ItemClickListener<TaskItem> {
                /**
                 * 点击为领取事件
                 * @param data TaskItem 用户选中的任务，会判断这个任务是否可以领取
                 * @param position Int 当前的位置
                 */
                override fun onItemClick(data: TaskItem, position: Int) {
                    // Both flags are cleared on every list click, so a value left over from an
                    // earlier super-earn or CPA click cannot affect how this click is opened.
                    pendingCpaEntry = false
                    enterCountPending = false
                    // 判断任务类型
                    when (data.type) {
                        // 关闭页面并回到首页任务
                        24 -> {
                            (mAttachActivity as BountyTaskListActivity).finish()
                            // The host activity is finished first, then the home screen is asked
                            // to show its task tab.
                            goHomeFragmentAndTaskDispatch(mAttachActivity)
                        }
                        41 -> {
                            // Type 41: a CPL item that is not yet playing is checked with the CPL
                            // form of the call (0, id, true); one already playing opens its screen
                            // at once.
                            if (data.isCpl == 1) {
                                if (data.isPlaying == 0) {
                                    // 还没开启任务，需要判定任务
                                    taskViewModel.checkUnderwayCpaTask(0, data.taskId, true)
                                } else {
                                    // 已开启，启动任务
                                    CPLTaskActivity.start(mAttachActivity, data.taskId, 1)
                                    // Cleared so that coming back from the task screen reloads
                                    // page 1 in onResume; the same applies wherever this flag is
                                    // set to false below.
                                    resumeLoaded = false
                                }
                            } else {
                                if (data.isPlaying == 0) {
                                    // 还没开启任务，需要判定任务
                                    if (isFinishNewUserTask()) {
                                        taskViewModel.checkUnderwayCpaTask(data.taskId, data.taskId)
                                    } else {
                                        // The clicked id is kept until the new-user check replies,
                                        // and the observer of that reply uses it for
                                        // checkUnderwayCpaTask.
                                        pendingTaskId = data.taskId
                                        centerViewModel.requestCheckHaveNewUserTask()
                                    }
                                    // Set for both the direct and the deferred path, so the CPA
                                    // screen opened from the check result gets the extra argument
                                    // 2; only this branch sets it.
                                    pendingCpaEntry = true
                                } else {
                                    // 已开启，启动任务
                                    CPATaskActivity.startTask(mAttachActivity, data.taskId, false)
                                    resumeLoaded = false
                                }
                            }
                        }
                        44 -> {
                            // Type 44 (favourites) uses isCanPlay instead of isCpl; an item that
                            // cannot be played only shows its own toast text.
                            if (data.isCanPlay == 1) {
                                if (data.isPlaying == 0) {
                                    // 还没开启任务，需要判定任务
                                    taskViewModel.checkUnderwayCpaTask(0, data.taskId, true)
                                } else {
                                    // 已开启，启动任务
                                    CPLTaskActivity.start(mAttachActivity, data.taskId, 1)
                                    resumeLoaded = false
                                }
                            } else {
                                ToastUtils.showShort(data.toast)
                            }
                        }
                        // 其他CPA
                        else -> {
                            // Any other type: non-CPL items are checked regardless of isPlaying,
                            // through the new-user check when isFinishNewUserTask() is false.
                            if (data.isCpl == 1) {
                                if (data.isPlaying == 0) {
                                    // 还没开启任务，需要判定任务
                                    taskViewModel.checkUnderwayCpaTask(0, data.taskId, true)
                                } else {
                                    // 已开启，启动任务
                                    CPLTaskActivity.start(mAttachActivity, data.taskId, 1)
                                    resumeLoaded = false
                                }
                            } else {
                                // 判断新手任务是否已领取
                                if (isFinishNewUserTask()) {
                                    taskViewModel.checkUnderwayCpaTask(data.taskId, data.taskId)
                                } else {
                                    pendingTaskId = data.taskId
                                    centerViewModel.requestCheckHaveNewUserTask()
                                }
                            }
                        }
                    }
                }

                // 选中
                override fun onItemShown(data: TaskItem, position: Int) {
                    // Sends doLike with 1 and the item's task id; a successful reply clears the
                    // selection and reloads page 1 in the likeLiveData observer.
                    taskViewModel.doLike(1, data.taskId)
                }

                // 未选中
                override fun onItemHidden(data: TaskItem, position: Int) {
                    // Marks this position as selected and redraws the whole list.
                    taskAdapter.setSelectedPosition(position)
                    taskAdapter.notifyDataSetChanged()
                }
            }
        )
        superEarnAdapter.setListener(
            object : BaseFooterAdapter.ItemClickListener<TaskItem> {
                override fun onItemClick(data: TaskItem, position: Int) {
                    MobclickAgent.onEvent(mAttachActivity, "super_earn_task_click_count", data.taskId.toString())
                    pendingCpaEntry = false
                    // Asks the check-result observer to log the enter event once for this
                    // super-earn task; it is reset after logging so a later click elsewhere does
                    // not log it.
                    enterCountPending = true
                    if (data.isCpl == 1) {
                        if (data.isPlaying == 0) {
                            // 还没开启任务，需要判定任务
                            taskViewModel.checkUnderwayCpaTask(0, data.taskId, true)
                        } else {
                            // 已开启，启动任务
                            CPLTaskActivity.start(mAttachActivity, data.taskId, 1)
                            resumeLoaded = false
                            // A task already playing opens straight away, so the enter event is
                            // logged here instead of in the observer.
                            MobclickAgent.onEvent(mAttachActivity, "super_earn_task_enter_count", data.taskId.toString())
                        }
                    } else {
                        if (isFinishNewUserTask()) {
                            taskViewModel.checkUnderwayCpaTask(data.taskId, data.taskId)
                        } else {
                            pendingTaskId = data.taskId
                            centerViewModel.requestCheckHaveNewUserTask()
                        }
                    }
                }
            }
        )
    }

    override fun initLiveDataObserver() {
        // Only a successful like has an effect: the selection is cleared (-1) and the first page
        // is requested again.
        taskViewModel.likeLiveData.observe(this) {
            if (it.success) {
                taskAdapter.setSelectedPosition(-1)
                taskViewModel.requestTaskByType(type, true)
            }
        }
        /*
        监听任务数据
         */
        taskViewModel.taskListLiveData.observe(this) {
            // Any list reply ends the loading state and both refresh animations, even when the
            // list is empty.
            statusService?.showSuccess()
            view?.findViewById<ImageView>(R.id.iv_cpl_rank_float)?.visibleOrGone(it.hasWeekRank)
            //可以下拉加载和上啦刷新
            view?.findViewById<SmartRefreshLayout>(R.id.task_list_refresh_layout)?.apply {
                this.finishRefresh(true)
                this.finishLoadMore(true)
            }
            // A non-empty strip replaces the old items; an empty one only hides the container and
            // leaves the previous items in superEarnItems.
            if (it.superEarn.isNotEmpty()) {
                view?.findViewById<View>(R.id.ll_container_top_layout)?.visible()
                superEarnItems.clear()
                superEarnItems.addAll(it.superEarn)
                superEarnAdapter.notifyDataSetChanged()
            } else {
                view?.findViewById<View>(R.id.ll_container_top_layout)?.gone()
            }

            val list = it.list
            // Only page 1 clears the list and chooses between the empty view and the list, so an
            // empty later page keeps what is already shown.
            if (it.currentPage == 1) {
                // 移除以前的数据
                taskItems.clear()
                // 如果是第1页，则需要提示界面
                view?.findViewById<View>(R.id.empty_layout)?.visibleOrGone(list.isEmpty())
                // 列表界面
                view?.findViewById<View>(R.id.task_list_refresh_layout)?.visibleOrGone(!list.isEmpty())
            }
            // 把新的数据添加进去
            for (item in list) {
                // Skips any item for which `in` finds an equal entry, so a page that comes back
                // twice is not appended twice.
                if (item !in taskItems) {
                    taskItems.add(item)
                }
            }
            taskAdapter.notifyDataSetChanged()
            //加载广告
            if (type != 44) {
                // Ads are requested after every list reply except favourites; their rows are
                // inserted into taskItems with type -1.
                loadNativeAds()
            }
            // 判断显示
            view?.findViewById<SmartRefreshLayout>(R.id.task_list_refresh_layout)?.setNoMoreData(it.isEnd)
            val emptyLayout = view?.findViewById<LinearLayout>(R.id.empty_layout)
            // The empty text is set only while the empty view is visible, so it reflects the last
            // page-1 reply.
            if (emptyLayout?.visibility == View.VISIBLE) {
                if (type == 44) {
                    view?.findViewById<TextView>(R.id.empty_tv)?.text = "您还没有收藏喜欢的游戏"
                    view?.findViewById<TextView>(R.id.empty_tv)?.textSize = 14f
                    view?.findViewById<TextView>(R.id.empty_tv)?.setTextColor(
                        Color.parseColor("#999999")
                    )
                    view?.findViewById<View>(R.id.empty_sub_tv)?.gone()
                } else {
                    view?.findViewById<TextView>(R.id.empty_tv)?.setText("暂时没有可玩任务")
                    view?.findViewById<TextView>(R.id.empty_sub_tv)?.setText("请回到首页接取新的任务吧")
                }
            }
        }
        /*
        检查任务列表
         */
        taskViewModel.checkTaskLiveData.observe(this) {
            // extendData is read by position: 0 is an Int that opens the dialog in its "cheated"
            // form when non-zero, 1 is the id used to open the task, 2 tells CPL from CPA; any
            // other shape fails the casts.
            val isCheated = it.extendData[0] as Int
            val playId = it.extendData[1] as Int
            val isCpl = it.extendData[2] as Boolean
            //判定当前任务是不是正在进行中的
            if (it.isUnderway == 1) {
                //打开弹窗
                val taskDialog = CpaTaskDialog.newInstance(it, false, isCheated != 0)
                taskDialog.setListener(object : IDialogClickBtnListener {
                    override fun onTextClick(msg: String) {
                        super.onTextClick(msg)
                        // 检测任务
                        showPromptDialog(msg, it.taskId)
                    }

                    override fun onButtonClick() {
                        super.onButtonClick()
                        // The dialog button opens a task only for CPL results; for a CPA result it
                        // does nothing beyond the base behaviour.
                        if (isCpl) {
                            CPLTaskActivity.start(taskDialog.requireContext(), playId, 1)
                            resumeLoaded = false
                            if (enterCountPending) {
                                enterCountPending = false
                                MobclickAgent.onEvent(taskDialog.mAttachActivity, "super_earn_task_enter_count", playId.toString())
                            }
                        }
                    }
                })
                showDialog(taskDialog)
            } else {
                // Without a running task the CPL screen opens directly, and the enter event is
                // logged only once per flagged super-earn click.
                if (isCpl) {
                    CPLTaskActivity.start(requireContext(), playId, 1)
                    if (enterCountPending) {
                        enterCountPending = false
                        MobclickAgent.onEvent(mAttachActivity, "super_earn_task_enter_count", playId.toString())
                    }
                } else {
                    // For CPA, originTaskId is opened; the extra argument 2 is passed only after a
                    // not-yet-playing type 41 click, and the flag is then cleared.
                    if (pendingCpaEntry) {
                        pendingCpaEntry = false
                        CPATaskActivity.startTask(mAttachActivity, it.originTaskId, false, 2)
                    } else {
                        CPATaskActivity.startTask(mAttachActivity, it.originTaskId, false)
                    }
                }
                // Both direct branches leave the screen, so the list is marked for reload on
                // return.
                resumeLoaded = false
            }
        }
        /*
        放弃任务结果
         */
        taskViewModel.giveUpLiveData.observe(this) {
            // A non-zero first extendData value opens the give-up reason screen with that value;
            // the success toast below is shown either way.
            val extendData = it.extendData[0] as Int
            if (extendData != 0) {
                //进入到放弃任务原因页面
                GiveUpTaskReasonActivity.start(mAttachActivity, extendData)
                resumeLoaded = false
            }
            ToastUtils.showShort("放弃任务成功")
        }
        /*
        领取新手任务
         */
        centerViewModel.getHaveNewUserTaskLiveData().observe(this) {
            // An empty title counts as no new-user task: the flag is stored and the clicked task
            // goes on, with no dialog.
            if (it.title == "") {
                // Stores true under "isFinishNewUserTask", then carries on with the clicked task
                // just as a user who finished the new-user task would.
                SpUtils.putBaseType("isFinishNewUserTask", true)
                // pendingTaskId still holds the last id saved here, or 0 if no task was clicked in
                // this fragment.
                taskViewModel.checkUnderwayCpaTask(pendingTaskId, pendingTaskId)
            } else {
                // A non-empty title shows the new-user dialog; its button finishes the host
                // activity, dismisses the dialog and posts false on "show_new_user_task_dialog",
                // and the clicked task is not opened.
                val newUserTaskDialog = NewUserTaskDialog.newInstance(it)
                newUserTaskDialog.setClickListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        super.onButtonClick()
                        (newUserTaskDialog.mAttachActivity as BountyTaskListActivity).finish()
                        newUserTaskDialog.dismissAllowingStateLoss()
                        LiveEventBus.get<Boolean>("show_new_user_task_dialog").post(false)
                    }
                })
                showDialog(newUserTaskDialog)
            }
        }
    }


    /*
    加载广告
     */
    private fun loadNativeAds() {
        // A new ad loader is made on every call, so each list reply starts a separate request.
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(requireContext())
        val density: Float = resources.displayMetrics.density

        // The size is scaled by density/initDensity: with density 2.5 and initDensity 3 the
        // request is 275 x 91 (110 × 2.5 / 3 = 91.67, truncated).
        val adSlot = AdSlot.Builder()
                .setCodeId("946548950") //广告位ID
                .setImageAcceptedSize((330 * density / AutoSizeConfig.getInstance().initDensity).toInt(), (110 * density / AutoSizeConfig.getInstance().initDensity).toInt()) //期望模板渲染view的大小
                .setAdCount(3) //请求3条广告
                .build()

        mTTAdNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            // On failure, placeholder rows (type -1 with no ad) are inserted instead, so the list
            // keeps the same spacing as with ads.
            override fun onError(code: Int, message: String?) {
                // 广告加载失败时，每隔5条任务插入一个占位Item
                val positionList = arrayListOf<Int>()
                if (taskItems.size > 0) {
                    var j = 0
                    for (autoAddJ in taskItems.indices) {
                        j++
                        if (j == 5) {
                            j = 0
                            // With 12 items, j reaches 5 at indexes 4 and 9; inserting at 4 shifts
                            // the rest, so index 9 lands before original item 8 and a placeholder
                            // appears every 4 items; an index already holding a type -1 row is
                            // skipped.
                            if (taskItems[autoAddJ].type != -1) {
                                positionList.add(autoAddJ)
                            }
                        }
                    }
                }
                if (positionList.size > 0) {
                    for (i in positionList.indices) {
                        // Positions are inserted in ascending order against a list that grows,
                        // which gives the every-4 spacing traced above.
                        taskItems.add(positionList[i], TaskItem(type = -1, ad = null))
                    }
                }
                taskAdapter.notifyDataSetChanged()

            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // A null or empty result leaves the list unchanged and skips the redraw.
                if (ads == null || ads.size == 0)
                    return
                // 每隔4条任务插入一条广告
                val positionList = arrayListOf<Int>()
                var j = 0
                var position = 0
                if (taskItems.size > 0) {
                    for (i in taskItems.indices) {
                        // j++ == 3 first holds at i = 3, then every 4th index; with position
                        // counting the inserts, 12 items give targets 4, 9 and 14, and 14 is
                        // dropped because it is not below the size.
                        if (j++ == 3) {
                            position++
                            j = 0
                            if (i + position < taskItems.size && taskItems[i + position].type != -1) {
                                positionList.add(i + position)
                            }
                        }
                    }
                }
                if (positionList.size > 0) {
                    for (i in positionList.indices) {
                        // At most one ad per target: with 3 targets and 2 ads, only the first two
                        // targets get one.
                        if (i >= ads.size) {
                            break
                        }
                        val autoAddI = i
                        val adData = ads[autoAddI]
                        val taskItem = TaskItem(type = -1, ad = adData)
                        taskItems.add(positionList[i], taskItem)
                        // Each inserted ad is rendered straight away; the adapter shows it through
                        // the ad field of its type -1 row.
                        adData.render()
                    }
                }
                taskAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * 显示提示，检测任务完成情况
     */
    private fun showPromptDialog(message: String, taskId: Int) {
        // Left gives up the task, whose reply reaches giveUpLiveData; right reopens the same task
        // id on the CPA screen; both then dismiss the dialog, allowing state loss.
        val giveUpDialog = GiveUpDialog.newInstance(message)
        giveUpDialog.setClickListener(object : IDialogClickBtnListener {
            override fun onLeftButtonClick() {
                // 放弃任务
                taskViewModel.giveUpTask(taskId)
                giveUpDialog.dismissAllowingStateLoss()
            }

            override fun onRightButtonClick() {
                // 继续任务
                CPATaskActivity.startTask(giveUpDialog.mAttachActivity, taskId, false)
                giveUpDialog.dismissAllowingStateLoss()
            }
        })
        showDialog(giveUpDialog)
    }

    /**
     * Only the page type is passed, through the "type" argument that initView and onResume read.
     */
    companion object Factory {

        /**
         * 创建一个任务类别列表页面
         * @param type 页面类型：0-空页面，44-我的收藏
         */
        fun newInstance(type: Int) = TaskListFragment().also {
            val bundle = Bundle()
            bundle.putInt("type", type)
            it.arguments = bundle
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume of a non-zero type always loads page 1; later resumes reload only after
        // a click or result has set resumeLoaded back to false, and favourites also log an entry
        // event each time.
        if (!resumeLoaded && type != 0) {
            if (type == 44) {
                MobclickAgent.onEvent(requireContext(), "user_go_my_favourite")
            }
            resumeLoaded = true
            taskViewModel.requestTaskByType(type, true)
        }
    }


}
