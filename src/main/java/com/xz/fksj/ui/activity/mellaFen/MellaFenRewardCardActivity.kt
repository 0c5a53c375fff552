/*
 * Shows a timed red-packet reward card for the pool passed in through the launch intent. The pool
 * id from that intent drives requests for received-reward records and task dispatch through
 * MellaFenRewardCardViewModel. LiveData results refill the record, task and pool lists in place
 * and notify their adapters. Draw and redraw results are copied onto the shared slotMachineBean
 * and posted on LiveEventBus keys for the open slot machine dialog. Task clicks go through
 * HomeDialogViewModel's underway-CPA check, whose result picks a dialog, the CPL task screen or
 * the CPA task screen; the next-pool section swaps between a countdown and a banner saying the
 * pool is being handed out.
 */
package com.xz.fksj.ui.activity.mellaFen

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setOnSingleClickListener
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.request.HomeGiveUpResponseBean
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.bean.response.MellaFenDrawRewardBean
import com.xz.fksj.bean.response.MellaFenReceiveRewardBean
import com.xz.fksj.bean.response.MellaFenSlotMachineDialogBean
import com.xz.fksj.bean.response.Pool
import com.xz.fksj.bean.response.RetryRandRewardBean
import com.xz.fksj.bean.response.TaskDispatchResponseBean
import com.xz.fksj.ui.activity.bountychip.BountyChipActivity
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.ui.activity.task.CPLTaskActivity
import com.xz.fksj.ui.activity.task.GiveUpTaskReasonActivity
import com.xz.fksj.ui.activity.user.BillDetailActivity
import com.xz.fksj.ui.activity.user.CardCenterActivity
import com.xz.fksj.utils.AnimationUtil
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.callback.ITimeTickListener
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.goMainActivityAndSelectDailyTask
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.setImageSpan
import com.xz.fksj.utils.recyclerview.RecyclerViewItemDecoration
import com.xz.fksj.widget.ScrollTopNestedScrollView

import app.base.BaseActivity
import app.base.BaseFooterAdapter
import app.clock.adapter.MellaFenReceiveAdapter
import app.clock.adapter.PoolAdapter
import app.clock.adapter.TaskRewardAdapter
import app.dialog.mellafen.SlotMachineDialog
import app.dialog.keeptask.CpaTaskDialog
import app.dialog.keeptask.GiveUpDialog
import app.account.bind.HomeDialogViewModel
import app.viewmodel.request.MellaFenRewardCardViewModel
import app.loading.CenteredImageSpan

import kotlinx.android.synthetic.main.activity_clock_packet_reward_card.*

@SuppressLint("SetTextI18n")
class MellaFenRewardCardActivity : BaseActivity() {

    // Set from the intent extra and then changed in place by draw and redraw results. Record
    // clicks of rewardType 0 reopen the dialog with it. It stays null when no extra was passed.
    private var slotMachineBean: MellaFenSlotMachineDialogBean? = null
    // Stays 0 until initView reads the extra. Every records, tasks and refresh request on this
    // screen sends this id.
    private var poolId: Int = 0
    private val viewModel: MellaFenRewardCardViewModel by viewModels()
    // Used only for the underway-CPA check that decides how a tapped task is opened.
    private val activityViewModel by lazy { getActivityViewModel(HomeDialogViewModel::class.java) }

    // The adapter holds this same list instance, so clearing and refilling it and then calling
    // notifyDataSetChanged updates the grid; it holds at most five pools.
    private val poolList = mutableListOf<Pool>()
    private val poolAdapter: PoolAdapter by lazy {
        PoolAdapter(
            this,
            poolList,
            "clock_packet_reward_adpater"
        )
    }

    // Holds at most three tasks; onTaskDispatchResult trims the server list to that size.
    private val taskList by lazy { mutableListOf<TaskDispatchResponseBean.Task>() }
    private val taskAdapter: TaskRewardAdapter by lazy {
        TaskRewardAdapter(
            this,
            taskList
        )
    }

    // Replaced in full on each receive result and shared with recordAdapter in the same way as
    // poolList.
    private val recordList by lazy { mutableListOf<MellaFenReceiveRewardBean.Record>() }
    private val recordAdapter: MellaFenReceiveAdapter by lazy {
        MellaFenReceiveAdapter(
            this,
            recordList
        )
    }

    //外部Layout
    override fun getContentView(): Int {
        return R.layout.activity_clock_packet_reward_card
    }

    override fun initListener() {
        clock_packet_reward_back_iv.setOnSingleClickListener {
            finish()
        }

        // Registers a no-op handler, so taps on the top bar do nothing here.
        clock_packet_reward_top_status_layout.setOnSingleClickListener { }

        //分发提示按钮
        clock_packet_reward_next_packet_distribute_btn.setOnSingleClickListener {
            finish()
        }

        //监听滚动
        scroll_view.setScanScrollChangedListener(object :
            ScrollTopNestedScrollView.ScrollPositionListener {

            // At the top the bar turns red with a white back icon and white title;
            // onScrolledToMiddle switches back to a white bar with dark text. Both set the same
            // title.
            override fun onScrolledToTop() {
                StatusBarUtils.setStatusLighting(this@MellaFenRewardCardActivity)
                clock_packet_reward_back_iv.setImageResource(R.drawable.icon_back_white)
                clock_packet_reward_top_status_layout.setBackgroundColor(
                    ContextCompat.getColor(
                        this@MellaFenRewardCardActivity,
                        R.color.main_red_925
                    )
                )
                clock_packet_reward_title_tv.setTextColor(Color.WHITE)
                clock_packet_reward_title_tv.text = "每天定时红包"
            }

            override fun onScrolledToMiddle() {
                StatusBarUtils.setStatusGray(this@MellaFenRewardCardActivity)
                clock_packet_reward_back_iv.setImageResource(R.drawable.icon_back_black)
                clock_packet_reward_top_status_layout.setBackgroundColor(Color.WHITE)
                clock_packet_reward_title_tv.setTextColor(
                    ContextCompat.getColor(
                        this@MellaFenRewardCardActivity,
                        R.color.black_333333
                    )
                )
                clock_packet_reward_title_tv.text = "每天定时红包"
            }
        })

        // Opens task dispatch on the home screen, then closes this page so it is not left on the
        // back stack.
        clock_card_reward_jump_task_dispatch_tv.setOnSingleClickListener {
            goHomeFragmentAndTaskDispatch()
            finish()
        }

        taskAdapter.setListener(object :
            BaseFooterAdapter.ItemClickListener<TaskDispatchResponseBean.Task> {
            override fun onItemClick(data: TaskDispatchResponseBean.Task, pos: Int) {
                // The checks run in order, so a task flagged both CPL and fragment takes the CPL
                // branch. CPL tasks send 0, the task id and true. Other non-fragment tasks send
                // the task id twice with the default third argument.
                when {
                    data.isCPLTask == 1 -> {
                        activityViewModel.checkHaveUnderwayCPATask(0, data.taskId, true)
                    }
                    data.isFragment == 1 -> {
                        BountyChipActivity.start(this@MellaFenRewardCardActivity)
                    }
                    else -> {
                        activityViewModel.checkHaveUnderwayCPATask(data.taskId, data.taskId)
                    }
                }
            }
        })

        recordAdapter.setListener(object :
            BaseFooterAdapter.ItemClickListener<MellaFenReceiveRewardBean.Record> {
            override fun onItemClick(
                data: MellaFenReceiveRewardBean.Record,
                pos: Int
            ) {
                // 0 reopens the slot machine dialog with the stored bean, or does nothing if it is
                // null. 1 opens the card centre, 2 and 3 open bill details, 4 opens the bounty
                // chip screen with true, and 5 opens the daily task tab. Any other value is
                // ignored.
                when (data.rewardType) {
                    0 -> {
                        slotMachineBean?.let { showSlotMachineDialog(it) }
                    }
                    1 -> {
                        CardCenterActivity.start(this@MellaFenRewardCardActivity)
                    }
                    2, 3 -> {
                        BillDetailActivity.Companion().start(this@MellaFenRewardCardActivity)
                    }
                    4 -> {
                        BountyChipActivity.start(this@MellaFenRewardCardActivity, true)
                    }
                    5 -> {
                        goMainActivityAndSelectDailyTask()
                    }
                }
            }
        })
    }

    // Each observer only forwards its result to a private handler, so the handlers below hold all
    // the UI logic.
    override fun initLiveDataObserver() {
        viewModel.getMellaFenDrawLiveData.observe(this) {
            onDrawRewardResult(it)
        }

        viewModel.getRetryRandLiveData.observe(this) {
            onRetryRandRewardResult(it)
        }

        viewModel.getMellaFenReceiveLiveData.observe(this) {
            onReceiveRewardResult(it)
        }

        viewModel.getTaskDispatchLiveData.observe(this) {
            onTaskDispatchResult(it)
        }
        //CPA判断方法回调监听
        activityViewModel.getUnderwayCpaTaskData().observe(this) {
            onUnderwayCpaTaskResult(it)
        }

        viewModel.getHomeGiveUpLiveData.observe(this) {
            onGiveUpResult(it)
        }
    }

    // On failure it posts an empty string on "slot_machine_exception" for the dialog, reloads the
    // records for poolId and shows the server message. On success the draw fields are copied onto
    // the shared bean, which is posted on the do-draw key. If the bean is null, every copy is
    // skipped and null is posted.
    private fun onDrawRewardResult(bean: MellaFenDrawRewardBean) {
        if (!bean.status) {
            LiveEventBus.get<String>("slot_machine_exception").post("")
            viewModel.requestMellaFenReceive(poolId)
            ToastUtils.showShort(bean.failMessage)
            return
        }
        slotMachineBean?.rewardMoney = bean.rewardValue
        slotMachineBean?.rewardType = bean.rewardType
        // Copied into a new mutable list, so the bean does not keep the response's list.
        slotMachineBean?.recordList = bean.recordList.toMutableList()
        slotMachineBean?.type = bean.type
        slotMachineBean?.poolMessage = bean.poolMessage
        slotMachineBean?.poolMessageHighlight = bean.poolMessageHighlight
        slotMachineBean?.poolTitle = bean.poolTitle
        slotMachineBean?.btnDesc = bean.btnDesc
        slotMachineBean?.redrawStatus = bean.redrawStatus
        slotMachineBean?.redrawBtnDesc = bean.redrawBtnDesc   //重抽按钮文案
        slotMachineBean?.redrawPopup = bean.redrawPopup
        slotMachineBean?.recordId = bean.recordId

        LiveEventBus.get<MellaFenSlotMachineDialogBean?>("update_slot_machine_do_draw_data").post(slotMachineBean)
    }

    // Same steps as onDrawRewardResult, but posts on the retry key; the field copies in both
    // handlers need to stay in step.
    private fun onRetryRandRewardResult(bean: RetryRandRewardBean) {
        if (!bean.status) {
            LiveEventBus.get<String>("slot_machine_exception").post("")
            viewModel.requestMellaFenReceive(poolId)
            ToastUtils.showShort(bean.failMessage)
            return
        }
        slotMachineBean?.rewardMoney = bean.rewardValue
        slotMachineBean?.rewardType = bean.rewardType
        slotMachineBean?.recordList = bean.recordList.toMutableList()
        slotMachineBean?.type = bean.type
        slotMachineBean?.poolMessage = bean.poolMessage
        slotMachineBean?.poolTitle = bean.poolTitle
        slotMachineBean?.poolMessageHighlight = bean.poolMessageHighlight
        slotMachineBean?.btnDesc = bean.btnDesc
        slotMachineBean?.redrawStatus = bean.redrawStatus
        slotMachineBean?.redrawBtnDesc = bean.redrawBtnDesc   //重抽按钮文案
        slotMachineBean?.redrawPopup = bean.redrawPopup
        slotMachineBean?.recordId = bean.recordId
        LiveEventBus.get<MellaFenSlotMachineDialogBean?>("update_slot_machine_retry_draw_data").post(slotMachineBean)
    }

    // The records area takes its title from poolName. The next-pool section is then rebuilt from
    // the same response.
    private fun onReceiveRewardResult(bean: MellaFenReceiveRewardBean) {
        tv_time_title.text = bean.poolName
        recordList.clear()
        recordList.addAll(bean.recordList)
        recordAdapter.notifyDataSetChanged()
        bindNextPacket(bean)
    }

    private fun onTaskDispatchResult(bean: TaskDispatchResponseBean) {
        // Moves the page's loading state to success once the task list arrives.
        loadService?.showSuccess()
        taskList.clear()
        // Caps the row at three tasks. With 5 tasks only indices 0 to 2 are added, and addAll
        // copies them out of the subList view.
        if (bean.taskList.size > 3) {
            taskList.addAll(bean.taskList.subList(0, 3))
        } else {
            taskList.addAll(bean.taskList)
        }
        taskAdapter.notifyDataSetChanged()
    }

    // extendData must hold an Int, an Int and a Boolean in its first three slots, or the casts
    // here throw.
    private fun onUnderwayCpaTaskResult(bean: CheckHaveUnderwayCPATaskResponseBean) {
        val taskProvider = bean.extendData[0] as Int
        val bigTaskId = bean.extendData[1] as Int
        val isBigTask = bean.extendData[2] as Boolean
        // When a task is already underway, a dialog is shown in CPA mode if the provider is
        // nonzero. Its text click offers giving up bean.taskId, and its button opens the CPL
        // screen only for big tasks. Otherwise the CPL screen or the CPA task for originTaskId
        // opens directly.
        if (bean.isUnderway == 1) {
            val cpaTaskDialog = CpaTaskDialog.newInstance(bean, isCpa = taskProvider != 0)
            cpaTaskDialog.setListener(object : IDialogClickBtnListener {
                override fun onTextClick(msg: String) {
                    super.onTextClick(msg)
                    showCardDialog(msg, bean.taskId)
                }

                override fun onButtonClick() {
                    super.onButtonClick()
                    if (isBigTask) {
                        CPLTaskActivity.start(cpaTaskDialog.requireContext(), bigTaskId)
                    }
                }
            })
            showDialogFragment(cpaTaskDialog)
        } else {
            if (isBigTask) {
                CPLTaskActivity.start(this, bigTaskId)
            } else {
                CPATaskActivity.startTask(this, bean.originTaskId, false)
            }
        }
    }

    // A nonzero id in extendData[0] opens the give-up reason screen. The success toast is shown
    // either way.
    private fun onGiveUpResult(bean: HomeGiveUpResponseBean) {
        val id = bean.extendData[0] as Int
        if (id != 0) {
            GiveUpTaskReasonActivity.start(this, id)
        }
        ToastUtils.showShort("放弃任务成功")
    }

    // When the countdown ends, it switches from the waiting layout to the hand-out banner without
    // a new request. The banner uses safe calls and a safe cast, so a missing view or a params
    // type other than ConstraintLayout.LayoutParams skips that step instead of throwing.
    private fun startNextPacketCountdown(
        endTime: Long,
        poolName: String,
        showCountDown: Long,
        startTime: String,
        isNextDayFirstTime: Boolean
    ) {
        clock_packet_reward_next_packet_clock.startCountDown(
            endTime,
            object : ITimeTickListener {
                override fun isOverTime() {
                    clock_packet_reward_next_packet_need_wait_layout?.gone()
                    clock_packet_reward_next_packet_distribute_layout?.visible()
                    val layoutParams =
                        clock_packet_reward_next_packet_layout?.layoutParams as? ConstraintLayout.LayoutParams
                    val drawable =
                        ContextCompat.getDrawable(this@MellaFenRewardCardActivity, R.drawable.good_luck_flag)!!
                    // The flag is sized to 14 by 17 dp. Positions 3 and 4 fall within the run of
                    // spaces after the first two characters of the banner text, so the flag
                    // appears before the pool name.
                    drawable.setBounds(0, 0, getDp(14), getDp(17))
                    val imageSpan = CenteredImageSpan(drawable)
                    clock_packet_reward_next_packet_distribute_tv?.text =
                        setImageSpan(
                            highLight(
                                "当前   ${poolName}正在火热派发中!\n快去抢!",
                                poolName,
                                Color.parseColor("#FF4F49")
                            ),
                            imageSpan,
                            3,
                            4
                        )
                    clock_packet_reward_next_packet_distribut_hand_icon?.animation =
                        AnimationUtil.transAnimationXY(2, -1)
                    // 240 dp here, while the same banner built in bindNextPacket uses 235 dp.
                    layoutParams?.height = getDp(240)
                }

                override fun timeOnTick(time: Long) {}
            }, showCountDown, startTime, isNextDayFirstTime
        )
    }

    // Picks a window of five pools. Index 0 or 1 gives the first five. Index -1 (no pool handing
    // out) or one of the last two indices gives the last five. Any other index centres the window,
    // so with 8 pools and index 4 the window is indices 2 to 6.
    private fun pickVisiblePools(centerIndex: Int, pools: List<Pool>): List<Pool> {
        if (pools.size <= 5) {
            return pools
        }
        return when (centerIndex) {
            0, 1 -> pools.subList(0, 5)
            -1, pools.lastIndex, pools.lastIndex - 1 -> pools.subList(pools.size - 5, pools.size)
            else -> pools.subList(centerIndex - 2, centerIndex + 3)
        }
    }

    // Marks the first pool with status 2 as bigger and stops there. If none has status 2, the loop
    // reaches the end and marks the last pool. The flag is set on the pool objects themselves and
    // is never cleared here.
    private fun updatePoolProgress(pools: List<Pool>) {
        var highlightIndex = -1
        //给列表中的bigger设置数据
        for (index in pools.indices step 1) {
            if (pools[index].status == 2) {
                highlightIndex = index
                pools[index].isBigger = true
                break
            }
            if (index == pools.size - 1) {
                pools[index].isBigger = true
            }
        }
        // toList takes a copy, so the window returned by subList is a view over the copy and not
        // over the response's list.
        val visibleList: List<Pool> = pickVisiblePools(highlightIndex, pools.toList())

        //通过bigger确定进度条的位置
        var progressIndex: Int = 0
        // Takes the position of the last bigger pool inside the window. It stays 0 if none is
        // inside.
        for (index in visibleList.indices step 1) {
            if (visibleList[index].isBigger) {
                progressIndex = index
            }
        }
        var progress: Int
        // Each of the five slots is worth 20. With 8 pools and index 4, the window starts at 2, so
        // the marked pool sits at position 2 and progress is 40. With no status-2 pool the bar is
        // full at 100.
        if (highlightIndex == -1) {
            progress = 100
        } else {
            progress = progressIndex * 20
        }
        clock_packet_reward_next_packet_progress.setProgress(progress)

        poolList.clear()
        poolList.addAll(visibleList)
        poolAdapter.notifyDataSetChanged()
    }

    // The banner ad and the task row are set up before the extra is read, so they appear even when
    // no pool data arrives.
    override fun initView() {
        StatusBarUtils.setStatusLighting(this)
        observeViewModel(viewModel)

        //展示广告
        AdvertUtils.showBannerAdvert(
            1, this@MellaFenRewardCardActivity, "AD_SLOT_ID_PLACEHOLDER",
            330, 52,
            banner_ad_layout
        )

        rec_task_rv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rec_task_rv.adapter = taskAdapter
        // A horizontal task row with 11 dp spacing between items.
        rec_task_rv.addItemDecoration(RecyclerViewItemDecoration().apply { setItemDecoration(getDp(11)) })

        initRewardClockList()
        // The key must match the one used in start. Without the extra, poolId stays 0 and no
        // request is made.
        val data = intent.getParcelableExtra<MellaFenSlotMachineDialogBean>("activity_extra_data")
        if (data != null) {
            slotMachineBean = data
            poolId = data.poolId
            viewModel.requestMellaFenReceive(poolId)
            viewModel.requestTaskDispatch(poolId)
        }
    }

    private fun initRewardClockList() {
        rv_reward_clock.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_reward_clock.adapter = recordAdapter
    }

    // The cash flag only turns the dialog animation on or off. Both button paths reload the
    // records and tasks, so the page reflects the claimed reward.
    private fun showSlotMachineDialog(data: MellaFenSlotMachineDialogBean, cash: Boolean = true) {
        val dialog = SlotMachineDialog.create(data, animate = cash, form = 1)
        dialog.setClickListener(object : IDialogClickBtnListener {
            override fun onTextClick() {
                super.onTextClick()
                viewModel.requestMellaFenReceive(poolId)
                viewModel.requestTaskDispatch(poolId)
            }

            override fun onButtonClick() {
                viewModel.requestMellaFenReceive(poolId)
                viewModel.requestTaskDispatch(poolId)
            }
        })
        showDialogFragment(dialog)
    }

    // The left button gives up the task through the view model, which leads to onGiveUpResult. The
    // right button reopens the CPA task from the dialog's attached activity. Both then dismiss the
    // dialog, allowing state loss.
    private fun showCardDialog(data: String, taskId: Int) {
        val giveUpDialog = GiveUpDialog.newInstance(data)
        giveUpDialog.setDialogClickListener(object :
            IDialogClickBtnListener {
            override fun onLeftButtonClick() {
                viewModel.requestHomeGiveUp(taskId)
                giveUpDialog.dismissAllowingStateLoss()
            }

            override fun onRightButtonClick() {
                CPATaskActivity.startTask(giveUpDialog.mAttachActivity, taskId)
                giveUpDialog.dismissAllowingStateLoss()
            }
        })
        showDialogFragment(giveUpDialog)
    }

    // The layout manager and adapter are set again on every receive result. The five-column grid
    // matches the five-pool window from pickVisiblePools.
    private fun bindNextPacket(bean: MellaFenReceiveRewardBean) {
        clock_packet_reward_next_packet_rv.layoutManager = GridLayoutManager(this, 5)
        clock_packet_reward_next_packet_rv.adapter = poolAdapter
        val layoutParams =
            clock_packet_reward_next_packet_layout.layoutParams as ConstraintLayout.LayoutParams

        // Status 1 shows the countdown and sets the section to 195 dp. Status 2 shows the hand-out
        // banner at 235 dp. Any other status leaves both layouts and the height unchanged.
        if (bean.nextPool.status == 1) {
            clock_packet_reward_next_packet_need_wait_layout.visible()
            clock_packet_reward_next_packet_distribute_layout.gone()
            startNextPacketCountdown(
                bean.nextPool.flushTime,
                bean.nextPool.poolName,
                bean.nextPool.showCountDown,
                bean.nextPool.startTime,
                bean.nextPool.isTomorrow
            )
            layoutParams.height = getDp(195)
        } else if (bean.nextPool.status == 2) {
            clock_packet_reward_next_packet_need_wait_layout.gone()
            clock_packet_reward_next_packet_distribute_layout.visible()
            val drawable =
                ContextCompat.getDrawable(this@MellaFenRewardCardActivity, R.drawable.good_luck_flag)!!
            drawable.setBounds(0, 0, getDp(14), getDp(17))
            val imageSpan = CenteredImageSpan(drawable)
            clock_packet_reward_next_packet_distribute_tv.text =
                setImageSpan(
                    highLight(
                        "当前   ${bean.nextPool.poolName}正在火热派发中!\n快去抢!",
                        bean.nextPool.poolName, Color.parseColor("#FF4F49")
                    ),
                    imageSpan,
                    3,
                    4
                )
            clock_packet_reward_next_packet_distribut_hand_icon.animation =
                AnimationUtil.transAnimationXY(2, -1)
            layoutParams.height = getDp(235)
        }

        // The cycle text and pool progress are refreshed for every status.
        clock_packet_reward_next_packet_desc.text = bean.nextPool.cycleInfo
        updatePoolProgress(bean.nextPool.poolList)
    }

    companion object {
        /**
         * Puts the bean under "activity_extra_data", the key initView reads.
         */
        fun start(mContext: Context, data: MellaFenSlotMachineDialogBean) {
            mContext.startActivity(
                Intent(mContext, MellaFenRewardCardActivity::class.java)
                    .putExtra("activity_extra_data", data)
            )
        }
    }
}
