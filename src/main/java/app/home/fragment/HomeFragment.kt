package app.home.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.bind.CheckNewUserTaskViewModel
import app.account.bind.HomeDialogViewModel
import app.base.BaseFooterAdapter
import app.base.StatefulFragment
import app.dialog.keeptask.CpaTaskDialog
import app.dialog.keeptask.GiveUpDialog
import app.dialog.newusertask.NewUserTaskDialog
import app.dialog.newusertask.NewUserTaskDialog2
import app.dialog.newusertask.NoviceGuideDialog
import app.dialog.newusertask.RedPacketDialog
import app.dialog.newusertask.RedPacketDialog2
import app.dialog.newusertask.SignRewardDialog
import app.home.reward.ContentListAdapter
import app.reward.dialog.TaskDispatchDialogFragment
import app.ui.dialog.RechargePopDialog
import app.ui.dialog.sign.SignReceiveDialog
import app.viewmodel.request.HomeViewModel
import app.viewmodel.request.NovicePacketViewModel
import app.viewmodel.request.TaskDispatchViewModel
import app.welfare.dialog.BagOpenDialog
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.ActivityRedPacketBean
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.bean.response.HomeDetailResponseBean
import com.xz.fksj.bean.response.MainSignData
import com.xz.fksj.bean.response.NewUserTaskRewardBean
import com.xz.fksj.bean.response.RedPacketTaskData
import com.xz.fksj.bean.response.TaskDispatchResponseBean
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.ui.activity.task.CPLRankActiveActivity
import com.xz.fksj.ui.activity.task.CPLTaskActivity
import com.xz.fksj.ui.activity.task.GiveUpTaskReasonActivity
import com.xz.fksj.ui.activity.task.HomeTaskListByTypeActivity
import com.xz.fksj.ui.activity.user.BillDetailActivity
import com.xz.fksj.ui.activity.user.CardCenterActivity
import com.xz.fksj.ui.adapter.home.HomeRecyclerViewAdapter
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.TimeUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.isFinishNewUserTask
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 首页（MainActivity 第一个 tab）：余额头部、提现播报、首页模块列表（v1/home/index），
 * 以及签到 / 新人红包 / 操作按钮三种引导浮层。浮层加在 activity 的 decorView 上，
 * 由同包的各个 *ClickListener 负责点击后移除。
 */
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
class HomeFragment : StatefulFragment() {

    /**
     * Both view models live in the activity's store, shared with the other tabs of MainActivity.
     */
    val homeVm: HomeViewModel by activityViewModels()

    val taskVm: TaskDispatchViewModel by activityViewModels()

    /** The activity's, where TaskDispatchDialogFragment asks whether another task is under way before one opens. */
    private val homeDialogVm: HomeDialogViewModel by activityViewModels()

    /** The activity's, where the dispatch dialog asks, for a user with new-user tasks left, for their dialog. */
    private val newUserTaskVm: CheckNewUserTaskViewModel by activityViewModels()

    /**
     * The novice red packets of the home's new-user module (v1/red-packet/task-data); the fragment's own, so
     * RedPacketDialog2's reload of its packet (the activity's) opens no second dialog.
     */
    private val packetVm: NovicePacketViewModel by viewModels()

    /**
     * Latest v1/home/index result; null until the first load arrives.
     */
    var homeDetail: HomeDetailResponseBean? = null

    /**
     * True while one guide overlay sits on the decor view, so a reload never stacks a second one.
     */
    var isGuideShowing = false

    /**
     * Set once the sign result dialog was shown; the action button clears it for the next round.
     */
    var isSignDialogShown = false

    /**
     * Set once the recharge pop was shown: the home's many reloads show it no second time.
     */
    var isRechargePopShown = false

    /**
     * Task of the floating red-packet entry; 0 hides the entry.
     */
    var floatTaskId = 0

    /**
     * The task tapped in TaskDispatchDialogFragment before its new-user check: the dialog has closed by the answer.
     */
    var pendingTaskId = 0

    private val modelList: MutableList<HomeDetailResponseBean.HomeModel> = HomeModelListFactory()
    private val receiveList = EmptyStringListFactory() as ArrayList<String>

    private val homeAdapter by lazy { HomeRecyclerViewAdapter(mAttachActivity, modelList) }
    private val receiveAdapter by lazy { ContentListAdapter(mAttachActivity, receiveList) }

    private var marqueeJob: Job? = null

    override fun getContentView(): Int = R.layout.fragment_home

    override fun initView() {
        bindViewModel(homeVm)
        bindViewModel(taskVm)
        bindViewModel(homeDialogVm)
        bindViewModel(packetVm)
        requireView().findViewById<MaxHeightRecyclerView>(R.id.fragment_home_receive_list_rv).run {
            isNestedScrollingEnabled = false
            layoutManager = AutoScrollLinearLayutManager(mAttachActivity, LinearLayoutManager.VERTICAL, false)
            adapter = receiveAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.fragment_home_rv).run {
            layoutManager = LinearLayoutManager(mAttachActivity)
            adapter = homeAdapter
        }
    }

    override fun initListener() {
        val totalMoneyTitle = requireView().findViewById<TextView>(R.id.fragment_home_total_money_title_tv)
        totalMoneyTitle.setOnClickListener(HomeTextClickListener(totalMoneyTitle, 800, this))
        val totalMoney = requireView().findViewById<TextView>(R.id.fragment_home_total_money_tv)
        totalMoney.setOnClickListener(SpecialNumberClickListener(totalMoney, 800, this))
        val cardTitle = requireView().findViewById<TextView>(R.id.fragment_home_card_money_title_tv)
        cardTitle.setOnClickListener(HomeTextViewClickListener(cardTitle, 800, this))
        val cardMoney = requireView().findViewById<TextView>(R.id.fragment_home_card_money_tv)
        cardMoney.setOnClickListener(SpecialNumberViewClickListener(cardMoney, 800, this))
        val action = requireView().findViewById<ImageView>(R.id.fragment_home_action_iv)
        action.setOnClickListener(HomeActionButtonClickListener(action, 800, this))
        val floatEntry = requireView().findViewById<TextView>(R.id.fragment_home_float_task_tv)
        floatEntry.setOnClickListener(CplTaskEntryClickListener(floatEntry, 800, this))

        homeAdapter.setOnItemClickListener(object :
            BaseFooterAdapter.ItemClickListener<HomeDetailResponseBean.HomeModel> {
            override fun onItemClick(item: HomeDetailResponseBean.HomeModel, position: Int) {
                onHomeModelClick(item, position)
            }

            override fun onItemShown(item: HomeDetailResponseBean.HomeModel, position: Int) {}

            override fun onItemHidden(item: HomeDetailResponseBean.HomeModel, position: Int) {}
        })
    }

    override fun initLiveDataObserver() {
        homeVm.getHomeDetailLiveData().observe(this) { onHomeDetailLoaded(it) }
        homeVm.getSignDialogLiveData().observe(this) {
            // A sign-in answer reloads the page so the sign card shows the new day.
            homeVm.requestHomeDetail()
            if (!isSignDialogShown && isAdded) {
                isSignDialogShown = true
                val dialog = SignRewardDialog.newInstance(it)
                dialog.setOnButtonClickListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        // The reward of the sign-in is received into the balance (not the piggy bank).
                        homeVm.requestTaskReward(0)
                        isSignDialogShown = false
                        dialog.dismissAllowingStateLoss()
                    }
                })
                showDialog(dialog)
            }
        }
        homeVm.getTaskRewardLiveData().observe(this) {
            homeVm.requestHomeDetail()
            if (isAdded) {
                val dialog = SignReceiveDialog.newInstance(it)
                dialog.setClickListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        dialog.dismissAllowingStateLoss()
                    }
                })
                showDialog(dialog)
            }
        }
        homeVm.getRedPacketTaskLiveData().observe(this) {
            homeVm.requestHomeDetail()
            showRedPacketTask(it)
        }
        // the novice dialog opens a CPL task; a CPA task's packet opens with the task packet dialog, which starts either
        packetVm.getTaskData().observe(this) { if (it.isCPLTask == 1) showNovicePacket(it) else showRedPacketTask(it) }
        homeVm.getNewUserTaskLiveData().observe(this) {
            if (isAdded) {
                // The guide overlay unless the request said otherwise (show_new_user_task_dialog asks without it).
                showDialog(NewUserTaskDialog.newInstance(it, it.extendData[1] as Boolean))
            }
        }
        homeVm.getTaskDispatchLiveData().observe(this) { showTaskDispatchDialog(it) }
        taskVm.dispatchLiveData.observe(this) { showTaskDispatchDialog(it) }
        // The task dispatch dialog has closed by the time its check answers.
        homeDialogVm.getUnderwayCpaTaskData().observe(this) { onUnderwayTaskChecked(it) }
        newUserTaskVm.getHaveNewUserTaskLiveData().observe(this) {
            if (it.title == "") {
                SpUtils.putBaseType("isFinishNewUserTask", true)
                homeDialogVm.checkHaveUnderwayCPATask(pendingTaskId, pendingTaskId)
            } else {
                val dialog = NewUserTaskDialog.newInstance(it)
                dialog.setClickListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        dialog.dismissAllowingStateLoss()
                        LiveEventBus.get<Boolean>("show_new_user_task_dialog").post(false)
                    }
                })
                showDialog(dialog)
            }
        }
        homeDialogVm.getGiveUpData().observe(this) {
            val taskId = it.extendData[0] as Int
            if (taskId != 0) GiveUpTaskReasonActivity.start(mAttachActivity, taskId)
            ToastUtils.showShort("放弃任务成功")
        }
        homeVm.getDispatchSignalLiveData().observe(this) {
            homeVm.requestHomeDetail()
        }
        LiveEventBus.get<Any>("login_success").observe(this) {
            homeVm.requestHomeDetail()
        }
        LiveEventBus.get<Any>("refreshHomeData").observe(this) {
            homeVm.requestHomeDetail()
        }
        // The prize pool's 做任务, the bounty card and the retain dialog ask for the task dispatch of a task type.
        LiveEventBus.get<String>("showTaskDispatchDialog").observe(this) { homeVm.requestTaskDispatch("", it, 1, true) }
        // After login (the countdown dialog's end) a user with new-user tasks left gets their dialog with its guide.
        LiveEventBus.get<Any>("show_new_user_reward_guide").observe(this) {
            if (!isFinishNewUserTask()) homeVm.requestNewUserTask()
        }
        LiveEventBus.get<Boolean>("show_new_user_task_dialog").observe(this) { homeVm.requestNewUserTask(isShowReward = it) }
        LiveEventBus.get<HomeDetailResponseBean.HomeModel.PacketList>("new_user_single_packet_click").observe(this) {
            packetVm.requestOpenPacket(it.id)
        }
        LiveEventBus.get<NewUserTaskRewardBean>("new_user_task_reward_receive").observe(this) { showNewUserReward(it) }
        // True once a new-user dialog closes: the home shows what its tasks and reward changed.
        LiveEventBus.get<Boolean>("new_user_task_dialog_is_show").observe(this) {
            if (it) homeVm.requestHomeDetail()
        }
        LiveEventBus.get<Any>("get_first_reward_success").observe(this) { homeVm.requestHomeDetail() }
        LiveEventBus.get<Any>("collect_card_time_over").observe(this) { homeVm.requestHomeDetail() }
    }

    override fun onResume() {
        super.onResume()
        homeVm.requestHomeDetail(homeDetail == null)
    }

    override fun onDestroyView() {
        marqueeJob?.cancel()
        marqueeJob = null
        super.onDestroyView()
    }

    /**
     * 账单明细
     */
    fun openBillDetail() {
        startActivity(Intent(mAttachActivity, BillDetailActivity::class.java))
    }

    /**
     * 待使用卡片收益：打开卡券中心
     */
    fun onCardCenterClick() {
        CardCenterActivity.start(mAttachActivity)
    }

    /**
     * 活动红包（福袋）：领取按钮通知服务端后刷新首页
     */
    fun showActivityRedPacket(activityRedPacket: ActivityRedPacketBean) {
        if (!isAdded) {
            return
        }
        val dialog = BagOpenDialog.newInstance(activityRedPacket)
        dialog.setClickListener(object : IDialogClickBtnListener {
            override fun onButtonClick() {
                homeVm.requestDispatchSignal()
                dialog.dismissAllowingStateLoss()
            }
        })
        showDialog(dialog)
    }

    private fun showTaskDispatchDialog(data: TaskDispatchResponseBean) {
        // The open dialog's own refreshes answer on the same view model: it shows them itself.
        if (!isAdded || dialogIsShowing(TaskDispatchDialogFragment::class.java.name)) {
            return
        }
        val type = data.extendData.getOrNull(0) as? String ?: ""
        showDialog(TaskDispatchDialogFragment.newInstance(type, data))
    }

    /**
     * A red packet opened from the home (v1/red-packet/open): its button starts the packet's task.
     */
    private fun showRedPacketTask(data: RedPacketTaskData) {
        if (!isAdded) {
            return
        }
        // 0: a first open, as the home claims only pending packets
        val dialog = RedPacketDialog2.newInstance(data, 0)
        dialog.setClickListener(object : IDialogClickBtnListener {
            override fun onPacketGuideCallBack(data: RedPacketTaskData) {
                dialog.dismissAllowingStateLoss()
                if (data.isCPLTask == 1) CPLTaskActivity.start(mAttachActivity, data.taskId)
                else CPATaskActivity.startTask(mAttachActivity, data.taskId, false)
            }

            override fun onCloseClick() {
                dialog.dismissAllowingStateLoss()
                homeVm.requestHomeDetail() // the home shows the packet opened
            }
        })
        showDialog(dialog)
    }

    /**
     * A CPL packet of the new-user module: the novice red packet dialog, which opens its task itself; closed, the
     * home shows the packet opened.
     */
    private fun showNovicePacket(data: RedPacketTaskData) {
        if (!isAdded) {
            return
        }
        val dialog = RedPacketDialog.Companion().newInstance(data)
        dialog.setClickListener(object : IDialogClickBtnListener {
            override fun onCloseClick() {
                dialog.dismissAllowingStateLoss()
                homeVm.requestHomeDetail()
            }
        })
        showDialog(dialog)
    }

    /**
     * The new-user reward just received, then (its button or its countdown) the guide to the new-user red packets.
     */
    private fun showNewUserReward(reward: NewUserTaskRewardBean) {
        if (!isAdded) {
            return
        }
        val dialog = NewUserTaskDialog2.newInstance(reward)
        dialog.setClickListener(object : IDialogClickBtnListener {
            override fun onButtonClick() {
                showDialog(NoviceGuideDialog.newInstance(reward))
            }
        })
        showDialog(dialog)
    }

    private fun onHomeModelClick(model: HomeDetailResponseBean.HomeModel, position: Int) {
        val packet = model.packetList.firstOrNull { it.status == 0 }
        when {
            // The sign card carries the week's sign list.
            model.list.isNotEmpty() -> homeVm.doSign()
            // The task collections (超级简单, 充值高返, 最新上线, 应用赏金) open their lists.
            model.type in 25..28 -> HomeTaskListByTypeActivity.start(mAttachActivity, model.type)
            // The CPL week rank banner opens the week's board.
            model.type == 42 -> CPLRankActiveActivity.start(mAttachActivity)
            packet != null -> homeVm.requestRedPacketTask(packet.id, position, true)
            model.taskId != 0 && model.isCPLTask == 1 -> CPLTaskActivity.start(mAttachActivity, model.taskId)
            model.taskId != 0 -> CPATaskActivity.startTask(mAttachActivity, model.taskId, false)
            else -> homeVm.requestHomeDetail(true)
        }
    }

    private fun onHomeDetailLoaded(detail: HomeDetailResponseBean) {
        statusService?.showSuccess()
        homeDetail = detail
        val root = requireView()
        root.findViewById<TextView>(R.id.fragment_home_total_money_tv).text = detail.totalMoney
        root.findViewById<TextView>(R.id.fragment_home_card_money_tv).text = detail.waitingUseCardMoney

        modelList.clear()
        modelList.addAll(detail.moduleList)
        homeAdapter.notifyDataSetChanged()

        receiveList.clear()
        receiveList.addAll(detail.receiveMoneyList)
        receiveAdapter.notifyDataSetChanged()
        if (receiveList.size > 1 && marqueeJob == null) {
            marqueeJob = viewLifecycleOwner.lifecycleScope.launch { runReceiveListMarquee() }
        }

        floatTaskId = detail.redPacketFloatingData.taskId
        val floatEntry = root.findViewById<TextView>(R.id.fragment_home_float_task_tv)
        if (floatTaskId != 0) {
            floatEntry.text = detail.redPacketFloatingData.title
            floatEntry.visible()
        } else {
            floatEntry.gone()
        }

        (mAttachActivity as? MainActivity)?.updateSignData(
            MainSignData(detail.isShowNewSign, detail.isHasNewSignPendingReward, detail.todayIsSigned, detail.isLivelySign)
        )
        (mAttachActivity as? MainActivity)?.updateYsbTipText(detail.ysbTip.text)
        showRechargePopOncePerDay(detail.activityRechargePop)
        showGuideIfNeeded(detail)
    }

    /** A task under way is offered first (continue it, or give it up in GiveUpDialog); else the chosen task opens. */
    private fun onUnderwayTaskChecked(bean: CheckHaveUnderwayCPATaskResponseBean) {
        if (bean.isUnderway != 1) {
            CPATaskActivity.startTask(mAttachActivity, bean.originTaskId, false)
            return
        }
        val dialog = CpaTaskDialog.newInstance(bean, false, true)
        dialog.setListener(object : IDialogClickBtnListener {
            override fun onTextClick(msg: String) {
                val giveUpDialog = GiveUpDialog.newInstance(msg)
                giveUpDialog.setDialogClickListener(object : IDialogClickBtnListener {
                    override fun onLeftButtonClick() {
                        homeDialogVm.giveUpTask(bean.taskId)
                        giveUpDialog.dismissAllowingStateLoss()
                    }

                    override fun onRightButtonClick() {
                        CPATaskActivity.startTask(mAttachActivity, bean.taskId, false)
                        giveUpDialog.dismissAllowingStateLoss()
                    }
                })
                showDialog(giveUpDialog)
            }
        })
        showDialog(dialog)
    }

    private fun showRechargePopOncePerDay(pop: HomeDetailResponseBean.ActivityRechargePop) {
        val today = TimeUtils.formatTimeOfDay(System.currentTimeMillis())
        // 去看看 stops it for the day, the dialog's 不再显示 for good
        if (pop.topImg.isEmpty() || isRechargePopShown || SpUtils.getString("cpl_hot_date_time") == today ||
            SpUtils.getBoolean("is_not_show_home_hot_cpl_dialog") || !isAdded) {
            return
        }
        isRechargePopShown = true
        val dialog = RechargePopDialog.newInstance(pop)
        dialog.setClickListener(CplTravelDialogListener(dialog))
        showDialog(dialog)
    }

    /**
     * At most one overlay: red packets first, then the sign guide, then the action-button guide.
     */
    private fun showGuideIfNeeded(detail: HomeDetailResponseBean) {
        if (isGuideShowing) {
            return
        }
        val packetIndex = detail.moduleList.indexOfFirst { model -> model.packetList.any { it.status == 0 && it.isPop == 1 } }
        when {
            packetIndex >= 0 -> showRedPacketGuide(detail, packetIndex)
            detail.signGuide.isNeedSignGuide == 1 && !detail.todayIsSigned -> {
                val overlay = addGuideOverlay(detail.signGuide.signMoney)
                val button = overlay.findViewById<TextView>(R.id.fragment_home_guide_btn)
                button.setOnClickListener(DismissClickListener(button, 800, this, overlay))
            }
            detail.isNeedGuide -> {
                val overlay = addGuideOverlay(getString(R.string.start_home_action_default))
                val icon = overlay.findViewById<ImageView>(R.id.fragment_home_guide_icon_iv)
                icon.visible()
                icon.setOnClickListener(ActionIconClickListener(icon, 800, this, overlay))
                val button = overlay.findViewById<TextView>(R.id.fragment_home_guide_btn)
                button.setOnClickListener(ActionIconClickListener(button, 800, this, overlay))
            }
        }
    }

    private fun showRedPacketGuide(detail: HomeDetailResponseBean, position: Int) {
        val pending = detail.moduleList[position].packetList.filter { it.status == 0 && it.isPop == 1 }
        val first = pending.first()
        val overlay = addGuideOverlay(first.title)
        val button = overlay.findViewById<TextView>(R.id.fragment_home_guide_btn)
        button.text = first.money
        when {
            // Inside the new-user panel the panel decides what the button claims.
            detail.panel != 0 ->
                button.setOnClickListener(PanelRedPacketClickListener(button, 800, this, overlay, first, position))
            pending.size > 1 -> {
                val list = overlay.findViewById<MaxHeightRecyclerView>(R.id.fragment_home_guide_packet_rv)
                list.visible()
                list.layoutManager = AutoScrollLinearLayutManager(mAttachActivity, LinearLayoutManager.VERTICAL, false)
                list.adapter = ContentListAdapter(mAttachActivity, pending.map { "${it.name} ${it.money}" })
                list.startScrollAnimation(mAttachActivity)
                button.setOnClickListener(RedPacketListClaimListener(button, 800, list, this, first, position, overlay))
            }
            else -> button.setOnClickListener(RedPacketClaimListener(button, 800, this, first, position, overlay))
        }
    }

    private fun addGuideOverlay(title: String): View {
        val decorView = mAttachActivity.window.decorView as ViewGroup
        val overlay = LayoutInflater.from(mAttachActivity)
            .inflate(R.layout.fragment_home_guide_overlay, decorView, false)
        overlay.findViewById<TextView>(R.id.fragment_home_guide_title_tv).text = title
        decorView.addView(overlay)
        isGuideShowing = true
        return overlay
    }
}
