/*
 * Shows a pool-based red-packet screen whose data all comes from the task view model: each resume
 * requests the detail, and the detail observer fills the header, picks either the login-packet
 * group or the pool group, builds a progress window of up to five pools and binds the reward
 * history. Tapping the login packet builds a slot-machine bean from the latest detail and opens a
 * dialog; draw and retry results then overwrite that same bean and post it over LiveEventBus for
 * the open dialog. Task items go through an underway-task check whose result either opens a dialog
 * or launches a task activity. packetDetail and slotMachineDialog are written by earlier steps and
 * read by later ones, so their values depend on the order in which these calls happen.
 */
package app.mellafen

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.request.HomeGiveUpResponseBean
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.bean.response.MellaFenDetailResponseBean
import com.xz.fksj.bean.response.MellaFenDrawRewardBean
import com.xz.fksj.bean.response.MellaFenSlotMachineDialogBean
import com.xz.fksj.bean.response.MellaFenUserPacketHisResponseBean
import com.xz.fksj.bean.response.Pool
import com.xz.fksj.bean.response.RetryRandRewardBean
import com.xz.fksj.bean.response.TaskDispatchResponseBean
import com.xz.fksj.bean.response.UserInfoBean
import com.xz.fksj.ui.activity.bountychip.BountyChipActivity
import com.xz.fksj.ui.activity.launch.BindRewardMethodActivity
import com.xz.fksj.ui.activity.mellaFen.MellaFenRewardCardActivity
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.ui.activity.task.CPLTaskActivity
import com.xz.fksj.ui.activity.task.GiveUpTaskReasonActivity
import com.xz.fksj.utils.AnimationUtil
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.TimeUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.isNewUser
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.utils.setImageSpan
import com.xz.fksj.utils.showTaskDispatch
import com.xz.fksj.widget.MellaFenRewardTextView
import com.xz.fksj.widget.CustomMellaFenProgressBar
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView
import app.base.BaseFooterAdapter
import app.base.FragmentActivityFactoryAlt
import app.base.FragmentActivityStoreAlt
import app.base.StatefulFragment
import app.loading.CenteredImageSpan
import app.clock.adapter.TaskRewardAdapter as TaskAdapter
import app.clock.adapter.PoolAdapter
import app.clock.adapter.RewardHistoryAdapter
import app.dialog.mellafen.MellaFenHistoryDialog
import app.dialog.mellafen.RuleDialog
import app.dialog.mellafen.SlotMachineDialog
import app.dialog.keeptask.CpaTaskDialog
import app.dialog.keeptask.GiveUpDialog
import app.viewmodel.request.ClockInViewModel
import app.viewmodel.request.MainViewModel

@SuppressLint("SetTextI18n")
class MellaFenFragment : StatefulFragment() {
    /**
     * Created lazily on first access; every detail, history, draw, task dispatch, underway check
     * and give-up request in this fragment goes through this view model.
     */
    private val taskViewModel by createViewModelLazy(
        ClockInViewModel::class,
        FragmentActivityStoreAlt(this),
        factoryProducer = FragmentActivityFactoryAlt(this)
    )
    /**
     * Used here only to start the login check when an unlogged user taps a view routed through
     * onViewClick.
     */
    private val packetViewModel by createViewModelLazy(
        MainViewModel::class,
        FragmentActivityStoreAlt(this),
        factoryProducer = FragmentActivityFactoryAlt(this)
    )
    /**
     * Last detail received. It stays null until the first load, so until then the rule icon and
     * the login-packet tap do nothing.
     */
    private var packetDetail: MellaFenDetailResponseBean? = null
    /**
     * Built on each login-packet tap, then updated by the draw and retry results and by the
     * dialog's click handlers; null before the first tap.
     */
    private var slotMachineDialog: MellaFenSlotMachineDialogBean? = null

    /**
     * Cleared and refilled in place, so the adapter created from it keeps seeing the same list
     * object.
     */
    private val rewardHistoryList = ArrayList<MellaFenDetailResponseBean.RewardHis.RewardHisItem>()
    /**
     * True only between onResume and onPause, so a login event reloads the detail only while this
     * screen is in front.
     */
    private var resumed = false
    /**
     * At most one timer runs at a time, because startCountDown cancels the previous one before
     * creating another.
     */
    private var countDownTimer: CountDownTimer? = null
    private val rewardHistoryAdapter by lazy {
        RewardHistoryAdapter(
            mAttachActivity, rewardHistoryList
        )
    }
    /**
     * Holds the window of at most five pools chosen by getPoolWindow, matching the five-column
     * grid set up in initView.
     */
    private val poolList = ArrayList<Pool>()
    private val poolGridAdapter by lazy { PoolAdapter(mAttachActivity, poolList, "clock_packet_detail_adapter") }
    /**
     * Holds at most three tasks, trimmed in onTaskListUpdated.
     */
    private val taskList by lazy { ArrayList<TaskDispatchResponseBean.Task>() }
    private val taskAdapter by lazy { TaskAdapter(mAttachActivity, taskList) }
    /**
     * Read by bindRewardHistory before onMellaFenDetailLoaded clears it, so the history
     * auto-scroll starts only on the first detail load.
     */
    private var firstLoad = true

    /**
     * A failed draw posts the exception event, reloads the detail and shows the server's
     * failMessage. A successful draw copies the reward fields into the existing bean and posts it
     * on the do-draw key.
     */
    private fun onSlotMachineDrawResult(it: MellaFenDrawRewardBean) {
        it.run {
            if (!status) {
                LiveEventBus.get<Any>("slot_machine_exception").post("")
                taskViewModel.getDetail()
                ToastUtils.showShort(failMessage)
            } else {
                // The fields are written onto the bean built at tap time, so poolId, isNeedVideo,
                // rewardInfo and the voice fields set there are kept; if no tap has happened yet,
                // every assignment is skipped and null is what gets posted.
                slotMachineDialog?.rewardMoney = rewardValue
                slotMachineDialog?.rewardType = rewardType
                slotMachineDialog?.recordList = recordList.toMutableList()
                slotMachineDialog?.type = type
                slotMachineDialog?.poolMessage = poolMessage
                slotMachineDialog?.poolTitle = poolTitle
                slotMachineDialog?.poolMessageHighlight = poolMessageHighlight
                slotMachineDialog?.btnDesc = btnDesc
                slotMachineDialog?.redrawStatus = redrawStatus
                slotMachineDialog?.redrawBtnDesc = redrawBtnDesc
                slotMachineDialog?.redrawPopup = redrawPopup
                slotMachineDialog?.recordId = recordId
                LiveEventBus.get<Any>("update_slot_machine_do_draw_data").post(slotMachineDialog)
            }
        }
    }

    /**
     * Same handling as a first draw, but the updated bean goes out on the retry key; the two field
     * lists must be kept in step when a reward field is added.
     */
    private fun onRetryDrawResult(it: RetryRandRewardBean) {
        it.run {
            if (!status) {
                LiveEventBus.get<Any>("slot_machine_exception").post("")
                taskViewModel.getDetail()
                ToastUtils.showShort(failMessage)
            } else {
                slotMachineDialog?.rewardMoney = rewardValue
                slotMachineDialog?.rewardType = rewardType
                slotMachineDialog?.recordList = recordList.toMutableList()
                slotMachineDialog?.type = type
                slotMachineDialog?.poolMessage = poolMessage
                slotMachineDialog?.poolTitle = poolTitle
                slotMachineDialog?.poolMessageHighlight = poolMessageHighlight
                slotMachineDialog?.btnDesc = btnDesc
                slotMachineDialog?.redrawStatus = redrawStatus
                slotMachineDialog?.redrawBtnDesc = redrawBtnDesc
                slotMachineDialog?.redrawPopup = redrawPopup
                slotMachineDialog?.recordId = recordId
                LiveEventBus.get<Any>("update_slot_machine_retry_draw_data").post(slotMachineDialog)
            }
        }
    }

    private fun onTaskListUpdated(it: TaskDispatchResponseBean) {
        taskList.clear()
        // For example, five tasks keep indices 0 to 2, and two tasks are kept as they are.
        if (it.taskList.size > 3) {
            taskList.addAll(it.taskList.subList(0, 3))
        } else {
            taskList.addAll(it.taskList)
        }
        taskAdapter.notifyDataSetChanged()
    }

    /**
     * extendData is read by position: index 0 is an Int amount, index 1 the task id and index 2
     * the CPL flag. A shorter list or other types throws at these casts.
     */
    private fun handleUnderwayCPATask(it: CheckHaveUnderwayCPATaskResponseBean) {
        val extendData = it.extendData
        val deductionReturnMoney = extendData[0] as Int
        val taskId = extendData[1] as Int
        val isCPLTask = extendData[2] as Boolean

        it.run {
            // An underway task shows the dialog, and the third argument is true when the amount at
            // index 0 is non-zero. Its button opens the CPL activity only for CPL tasks. Its text
            // opens the give-up dialog using the response's own taskId field rather than index 1.
            if (this.isUnderway == 1) {
                val dialog = CpaTaskDialog.newInstance(
                    this,
                    false,
                    deductionReturnMoney != 0
                )
                dialog.setListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        super.onButtonClick()
                        if (isCPLTask) {
                            CPLTaskActivity.launcher.start(dialog.mAttachActivity, taskId)
                        }
                    }

                    override fun onTextClick(msg: String) {
                        super.onTextClick(msg)
                        showTaskDialog(msg, it.taskId)
                    }

                })
                showDialog(dialog)
            } else {
                // With nothing underway, the task opens at once: the CPL activity for CPL tasks,
                // otherwise the CPA activity with false.
                if (isCPLTask) {
                    CPLTaskActivity.launcher.start(mAttachActivity, taskId)
                } else {
                    CPATaskActivity.startTask(mAttachActivity, taskId, false)
                }
            }
        }
    }

    private fun onGiveUpResult(it: HomeGiveUpResponseBean) {
        it.run {
            // A non-zero amount at index 0 first opens the reason screen with that amount; the
            // success toast is shown in both cases.
            val deductionReturnMoney = it.extendData[0] as Int
            if (deductionReturnMoney != 0) {
                GiveUpTaskReasonActivity.launcher.start(mAttachActivity, deductionReturnMoney)
            }
            ToastUtils.showShort("放弃任务成功")
        }
    }

    /**
     * Records the detail, then routes poolInfo.status 2 to the login-packet view and any other
     * status to the pool view. bindPoolProgress marks isBigger directly on the response's pool
     * objects. firstLoad is cleared only after bindRewardHistory has read it.
     */
    private fun onMellaFenDetailLoaded(it: MellaFenDetailResponseBean) {
        it.run {
            statusService?.showSuccess()
            packetDetail = it
            // The response's title field is passed to loadUrl as the image source for the header.
            loadUrl(requireView().findViewById<ImageView>(R.id.clock_packet_header_title_iv), mAttachActivity, it.title)
            // Sends the avatar and nick name in a new UserInfoBean for other screens listening on
            // this key.
            LiveEventBus.get<Any>("mainActivityUserHeaderUrl").post(UserInfoBean().apply {
                this.avatar = it.avatar
                this.nickName = it.nickName
            })
            if (it.poolInfo.status == 2) {
                showLoginPacketView(it)
            } else {
                showMellaFenView(it)
            }
            bindPoolProgress(it)
            bindRewardHistory(it)
            firstLoad = false
        }
    }

    private fun onPacketHistoryLoaded(it: MellaFenUserPacketHisResponseBean) {
        it.run {
            // This observer is bound to the activity's lifecycle, not the fragment's, so it can
            // fire while the fragment is detached; the isAdded check skips the dialog then.
            if (isAdded) {
                val packetHistoryDialog = MellaFenHistoryDialog.newInstance(it)
                showDialog(packetHistoryDialog)
            }
        }
    }

    private fun onLoginSuccess(o: Any?) {
        if (resumed) {
            taskViewModel.getDetail()
        }
    }

    // Keeps at most five pools, centred on the current one where possible
    private fun getPoolWindow(currentIndex: Int, pools: List<Pool>) =
        when (pools.size <= 5) {
            true -> pools
            // Example with eight pools: index 4 gives subList(2, 7), pools 2 to 6 with the current
            // one in the middle. Index 0 or 1 gives pools 0 to 4. Index -1 (no current pool), 7 or
            // 6 gives pools 3 to 7.
            false -> when (currentIndex) {
                0, 1 -> pools.subList(0, 5)
                -1, pools.size - 1, pools.size - 2 -> pools.subList(pools.size - 5, pools.size)
                else -> pools.subList(currentIndex - 2, currentIndex + 3)
            }
        }

    private fun onViewClick(v: View) {
        // An unlogged user only triggers the login check; no view action runs.
        if (!LoginUtils.isLogin()) {
            packetViewModel.loginBeforeCheck()
            return
        }
        when (v.id) {
            R.id.clock_packet_login_packet_bg -> packetDetail?.run {
                // The slot machine opens only while the pool is in status 2; any other status
                // makes the tap do nothing.
                if (this.poolInfo.status == 2) {
                    // A new bean replaces the previous one on each tap. The ?: defaults cover
                    // missing detail fields, such as poolId 0 or empty texts.
                    slotMachineDialog = MellaFenSlotMachineDialogBean()
                    slotMachineDialog?.run {
                        isNeedVideo = packetDetail?.isNeedVideo ?: false
                        poolId = packetDetail?.poolInfo?.poolId ?: 0
                        recordList = packetDetail?.recordList?.toMutableList() ?: mutableListOf()
                        rewardInfo = packetDetail?.rewardInfo ?: MellaFenDetailResponseBean.RewardInfo()
                        poolTitle = packetDetail?.poolTitle ?: ""
                        poolMessage = packetDetail?.poolMessage ?: ""
                        poolMessageHighlight = packetDetail?.poolMessageHighlight ?: ""
                        type = packetDetail?.type ?: 0
                        packetDetail?.let {
                            btnDesc = it.unReceiveReward.btnDesc
                            redrawBtnDesc = it.redrawBtnDesc
                            redrawStatus = it.redrawStatus
                            redrawPopup = it.redrawPopup
                            // Only when type is not 1 does the bean take the unreceived reward's
                            // record id, type and value; for type 1 these keep the bean's
                            // defaults.
                            if (it.type != 1) {
                                recordId = it.unReceiveReward.recordId
                                rewardType = it.unReceiveReward.rewardType
                                rewardMoney = it.unReceiveReward.rewardValue
                            }
                        }
                        isNeedVoice = packetDetail?.isNeedVoice ?: false
                        packetDetail?.let {
                            resourceId = it.voiceCode.resourceId
                        }
                    }
                    slotMachineDialog?.let { showSlotMachineDialog(it) }
                }
            }

            // Both history icons request the same user packet history, which comes back through
            // onPacketHistoryLoaded.
            R.id.clock_packet_clock_packet_history_iv,
            R.id.clock_packet_packet_history_iv -> taskViewModel.fetchUserPacketHis()
            else -> {}
        }
    }

    /**
     * Public entry point. autoDraw is handed to the dialog unchanged. Both click handlers edit the
     * slotMachineDialog field, not the bean passed in, so a caller passing a different bean still
     * has the field changed.
     */
    fun showSlotMachineDialog(
        slotMachineDialogBean: MellaFenSlotMachineDialogBean,
        autoDraw: Boolean = true
    ) {
        // Nothing is shown once the fragment is detached.
        if (!isAdded) {
            return
        }
        val dialog = SlotMachineDialog.create(slotMachineDialogBean, autoDraw)
        dialog.setClickListener(object : IDialogClickBtnListener {
            // Opens the reward card with the bean set to type 1 and the new button text, without
            // reloading the detail.
            override fun onTextClick() {
                super.onTextClick()
                slotMachineDialog?.apply {
                    this.type = 1
                    this.btnDesc = "开始抢红包啦"

                    MellaFenRewardCardActivity.start(
                        dialog.mAttachActivity,
                        this
                    )
                }
            }

            override fun onButtonClick() {
                // A new user's first draw is received as the first reward, once the payout way is chosen.
                if (packetDetail?.isFirstDraw == true && isNewUser()) {
                    startActivity(Intent(mAttachActivity, BindRewardMethodActivity::class.java)
                        .putExtra("activity_extra_is_new_user", true)
                        .putExtra("activity_extra_first_record_id", slotMachineDialog?.recordId ?: 0))
                    return
                }
                // The detail is reloaded before the reward card opens, so this screen shows the
                // new state when the user returns.
                taskViewModel.getDetail()
                slotMachineDialog?.apply {
                    this.type = 1
                    this.btnDesc = "开始抢红包啦"

                    MellaFenRewardCardActivity.start(
                        dialog.mAttachActivity,
                        this
                    )
                }
            }

        })
        showDialog(dialog)
    }

    private fun showTaskDialog(msg: String, taskId: Int) {
        // The left button gives the task up, and the result arrives in onGiveUpResult. The right
        // button reopens the task through the two-argument startTask. Both buttons dismiss with
        // state loss allowed, so a click after state saving does not throw.
        val giveUpDialog = GiveUpDialog.newInstance(msg)
        giveUpDialog.setDialogClickListener(object : IDialogClickBtnListener {

            override fun onLeftButtonClick() {
                taskViewModel.requestGiveUp(taskId)
                giveUpDialog.dismissAllowingStateLoss()
            }

            override fun onRightButtonClick() {
                CPATaskActivity.startTask(giveUpDialog.mAttachActivity, taskId)
                giveUpDialog.dismissAllowingStateLoss()
            }

        })
        showDialog(giveUpDialog)
    }

    private fun startCountDown(it: MellaFenDetailResponseBean) {
        // A countdown for tomorrow starts at the smaller 32 size; the ticks switch it to 40 once
        // the final stretch begins.
        if (it.poolInfo.isTomorrow) {
            view?.findViewById<TextView>(R.id.clock_packet_clock_packet_count_down_time_tv)?.textSize =
                32f
        }
        countDownTimer?.cancel()
        countDownTimer = null
        // flushTime is in seconds; zero or less shows zeros and starts no timer.
        if (it.poolInfo.flushTime <= 0) {
            requireView().findViewById<TextView>(R.id.clock_packet_clock_packet_count_down_time_tv).text =
                "00:00:00"
            return
        }
        // Ticks once per second from flushTime seconds. Example: flushTime 3600 and showCountDown
        // 600 show startTime for the first 3000 seconds, then a live hours:minutes:seconds count
        // for the last 600.
        countDownTimer = object : CountDownTimer(it.poolInfo.flushTime * 1000L, 1000) {
            // The view?. calls skip the text updates once the view is gone, but the detail reload
            // still runs, and a reload that is handled restarts the timer.
            override fun onFinish() {
                view?.findViewById<TextView>(R.id.clock_packet_clock_packet_count_down_time_tv)?.textSize =
                    40f
                view?.findViewById<TextView>(R.id.clock_packet_clock_packet_count_down_time_tv)?.text =
                    "00:00:00"
                taskViewModel.getDetail()
            }

            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished > it.poolInfo.showCountDown * 1000) {
                    view?.findViewById<TextView>(R.id.clock_packet_clock_packet_count_down_time_tv)?.text =
                        it.poolInfo.startTime
                } else {
                    val time = TimeUtils.formatTime(millisUntilFinished)
                    view?.findViewById<TextView>(R.id.clock_packet_clock_packet_count_down_time_tv)?.textSize =
                        40f
                    view?.findViewById<TextView>(R.id.clock_packet_clock_packet_count_down_time_tv)?.text =
                        "${time.hours}:${time.minute}:${time.second}"
                }
            }

        }
        countDownTimer?.start()
    }

    private fun bindRewardHistory(it: MellaFenDetailResponseBean) {
        // An empty list shows the placeholder layout instead of the list. More than five items
        // start the scroll animation, but only on the first detail load; onDestroyView stops it.
        requireView().findViewById<TextView>(R.id.clock_packet_packet_history_title_tv).text = it.rewardHis.rewardHisTitle
        if (it.rewardHis.list.isEmpty()) {
            requireView().findViewById<View>(R.id.clock_packet_packet_history_rv).gone()
            requireView().findViewById<View>(R.id.clock_packet_packet_history_layout).visible()
        } else {
            requireView().findViewById<View>(R.id.clock_packet_packet_history_rv).visible()
            requireView().findViewById<View>(R.id.clock_packet_packet_history_layout).gone()
            rewardHistoryList.clear()
            rewardHistoryList.addAll(it.rewardHis.list)
            rewardHistoryAdapter.notifyDataSetChanged()
            if (it.rewardHis.list.size > 5 && firstLoad) {
                requireView().findViewById<MaxHeightRecyclerView>(R.id.clock_packet_packet_history_rv)
                    .startScrollAnimation(mAttachActivity)
            }
        }
    }

    /**
     * Sets the bar from the window built by getPoolWindow, where each cell is worth 20.
     */
    private fun bindPoolProgress(it: MellaFenDetailResponseBean) {
        var currentIndex = -1
        // Flags the first pool in status 2 and stops there. With none, only the last pool is
        // flagged and currentIndex stays -1. An empty list skips the loop.
        for (i: Int in 0..it.poolList.size - 1) {
            if (it.poolList[i].status == 2) {
                it.poolList[i].isBigger = true
                currentIndex = i
                break
            }
            if (i == it.poolList.size - 1) {
                it.poolList[i].isBigger = true
            }
        }
        val poolWindow = getPoolWindow(currentIndex, it.poolList.toList())

        var filledCells = 0
        // filledCells becomes the window position of the last flagged pool, plus one.
        for (i: Int in 0..poolWindow.size - 1) {
            if (poolWindow[i].isBigger) {
                filledCells = i
            }
        }
        // filledCells now counts the cells up to and including the flagged pool.
        filledCells++

        val progress: Int = when (currentIndex) {
            -1 -> 100
            else -> {
                // Example: eight pools with index 4 current give the window of pools 2 to 6; the
                // flagged pool sits at position 2, so the bar is 3 × 20 = 60, or 40 when
                // poolInfo.status is 1. With no current pool the bar is 100, and this includes an
                // empty list.
                if (it.poolInfo.status == 1) {
                    filledCells--
                }
                filledCells * 20
            }
        }

        requireView().findViewById<CustomMellaFenProgressBar>(R.id.clock_packet_clock_packet_progress).progress =
            progress

        poolList.clear()
        poolList.addAll(poolWindow)
        poolGridAdapter.notifyDataSetChanged()
    }

    /**
     * The pre-text depends on loginDrawStatus, and only in the true case does the countdown start;
     * otherwise the previous timer keeps running or stays cancelled.
     */
    private fun showLoginPacketView(it: MellaFenDetailResponseBean) {
        requireView().findViewById<View>(R.id.clock_packet_login_packet_group).visible()
        requireView().findViewById<View>(R.id.clock_packet_clock_packet_group).gone()

        if (it.loginDrawStatus) {
            requireView().findViewById<MellaFenRewardTextView>(R.id.clock_packet_login_packet_total_reward_layout)
                .setPreText("本时段红包总价值")
            startCountDown(it)
        } else {
            requireView().findViewById<MellaFenRewardTextView>(R.id.clock_packet_login_packet_total_reward_layout)
                .setPreText("登录红包总价值")
        }
        // The !! throws if the drawable cannot be loaded. The icon is sized to 15 dp and placed on
        // the padding spaces after the opening quote, at the given positions 3 and 4.
        val drawable: Drawable = ContextCompat.getDrawable(mAttachActivity, R.drawable.ic_mella_fen_fragment_1)!!
        drawable.setBounds(0, 0, 15.getDp(), 15.getDp())
        val imageSpan = CenteredImageSpan(drawable)
        requireView().findViewById<TextView>(R.id.clock_packet_login_packet_title_tv).text =
            setImageSpan("由\"   疯狂赏金”${it.poolInfo.poolName}", imageSpan, 3, 4)

        requireView().findViewById<MellaFenRewardTextView>(R.id.clock_packet_login_packet_total_reward_layout)
            .setMellaFenReward(it.poolInfo.totalValue)
        // Fills the string resource with the pool's total count and join count, both as strings.
        requireView().findViewById<TextView>(R.id.clock_packet_login_packet_number_desc_tv).text =
            getString(R.string.mella_fen_pool_number_desc, it.poolInfo.totalNum.toString(), it.poolInfo.joinNum.toString())
    }

    private fun showMellaFenView(it: MellaFenDetailResponseBean) {
        requireView().findViewById<View>(R.id.clock_packet_login_packet_group).gone()
        requireView().findViewById<View>(R.id.clock_packet_clock_packet_group).visible()
        // Requests the task list for this pool on every detail load; the result arrives in
        // onTaskListUpdated.
        taskViewModel.dispatchTask(it.poolInfo.poolId)
        startCountDown(it)
    }

    override fun initListener() {
        // Each click handler ignores repeated clicks within 800 ms
        val strategyIcon = requireView().findViewById<ImageView>(R.id.clock_packet_strategy_icon)
        strategyIcon.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A view that implements Checkable bypasses the 800 ms window.
            if (currentTimeMillis - strategyIcon.lastClickTime > 800L || strategyIcon is Checkable) {
                strategyIcon.lastClickTime = currentTimeMillis
                if (isAdded) {
                    // Does nothing until a detail has loaded.
                    packetDetail?.let { showDialog(RuleDialog.newInstance(it.ruleList.toTypedArray())) }
                }
            }
        }

        val taskButton = requireView().findViewById<TextView>(R.id.clock_packet_clock_packet_task_btn)
        taskButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - taskButton.lastClickTime > 800L || taskButton is Checkable) {
                taskButton.lastClickTime = currentTimeMillis
                showTaskDispatch(mAttachActivity)
            }
        }
        val packetHistoryIcon = requireView().findViewById<ImageView>(R.id.clock_packet_packet_history_iv)
        packetHistoryIcon.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - packetHistoryIcon.lastClickTime > 800L || packetHistoryIcon is Checkable) {
                packetHistoryIcon.lastClickTime = currentTimeMillis
                onViewClick(packetHistoryIcon)
            }
        }
        val mellaFenHistoryIcon = requireView().findViewById<ImageView>(R.id.clock_packet_clock_packet_history_iv)
        mellaFenHistoryIcon.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - mellaFenHistoryIcon.lastClickTime > 800L || mellaFenHistoryIcon is Checkable) {
                mellaFenHistoryIcon.lastClickTime = currentTimeMillis
                onViewClick(mellaFenHistoryIcon)
            }
        }
        val loginPacketBg = requireView().findViewById<ImageView>(R.id.clock_packet_login_packet_bg)
        loginPacketBg.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - loginPacketBg.lastClickTime > 800L || loginPacketBg is Checkable) {
                loginPacketBg.lastClickTime = currentTimeMillis
                onViewClick(loginPacketBg)
            }
        }
        taskAdapter.setListener(object :
            BaseFooterAdapter.ItemClickListener<TaskDispatchResponseBean.Task> {
            override fun onItemClick(data: TaskDispatchResponseBean.Task, position: Int) {
                // The CPL flag is tested before the fragment flag, so a task with both goes
                // through the CPL check. CPL tasks pass 0, the task id and true. Fragment tasks
                // open the bounty activity directly. All others pass the task id twice. The
                // check's result is handled in handleUnderwayCPATask.
                when {
                    data.isCPLTask == 1 ->  taskViewModel.checkHaveUnderwayCPATask(
                        0,
                        data.taskId,
                        true
                    )
                    data.isFragment == 1 ->  BountyChipActivity.start(
                        mAttachActivity
                    )
                    else ->   taskViewModel.checkHaveUnderwayCPATask(
                        data.taskId,
                        data.taskId
                    )
                }
            }
        })
    }

    override fun initLiveDataObserver() {
        // Every observer except the packet history one is bound to the fragment's lifecycle.
        taskViewModel.observeDetail().observe(this) {
            onMellaFenDetailLoaded(it)
        }
        taskViewModel.observeUserPacketHis().observe(mAttachActivity) {
            onPacketHistoryLoaded(it)
        }
        LiveEventBus.get<Any>("login_success").observe(this) {
            onLoginSuccess(it)
        }
        taskViewModel.observeDrawReward().observe(this) {
            onSlotMachineDrawResult(it)
        }
        taskViewModel.observeRetryReward().observe(this) {
            onRetryDrawResult(it)
        }
        taskViewModel.observeTaskDispatch().observe(this) {
            onTaskListUpdated(it)
        }
        taskViewModel.observeUnderwayTask().observe(this) {
            handleUnderwayCPATask(it)
        }
        taskViewModel.observeGiveUp().observe(this) {
            onGiveUpResult(it)
        }
    }

    override fun initView() {
        bindViewModel(taskViewModel)
        bindViewModel(packetViewModel)
        StatusBarUtils.setStatusLighting(mAttachActivity)
        requireView().findViewById<MaxHeightRecyclerView>(R.id.clock_packet_packet_history_rv).run {
            isNestedScrollingEnabled = false
            isFocusableInTouchMode = false
            // Auto-scroll layout manager that startScrollAnimation in bindRewardHistory relies on;
            // 500f is passed as given.
            layoutManager = AutoScrollLinearLayutManager(mAttachActivity, 500f)
            adapter = rewardHistoryAdapter
        }
        requireView().findViewById<MaxHeightRecyclerView>(R.id.clock_packet_clock_packet_rv).run {
            // Five columns, matching the most pools that getPoolWindow returns.
            layoutManager = GridLayoutManager(mAttachActivity, 5)
            adapter = poolGridAdapter
        }
        requireView().findViewById<ImageView>(R.id.clock_packet_login_packet_hand_icon)
            .animation = AnimationUtil.transAnimationXY(2, -1)

        requireView().findViewById<MaxHeightRecyclerView>(R.id.clock_packet_clock_packet_task_rv).run {
            layoutManager = LinearLayoutManager(mAttachActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = taskAdapter
        }
        // Banner sized 330 by 82 inside the ad container.
        AdvertUtils.showBannerAdvert(
            1,
            mAttachActivity,
            "BANNER_AD_CODE_ID",
            330, 82,
            requireView().findViewById<ViewGroup>(R.id.banner_ad_layout)
        )
    }

    override fun onDestroyView() {
        // Stops the history auto-scroll while the list still exists; view?. covers a view that was
        // never created.
        view?.findViewById<MaxHeightRecyclerView>(R.id.clock_packet_packet_history_rv)?.stopScrollAnimation()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        // Reloads the detail on each return to this screen, such as back from the reward card or a
        // task activity; resumed is set only after the request.
        taskViewModel.getDetail()
        resumed = true
    }

    override fun getContentView(): Int {
        return R.layout.fragment_mella_fen
    }
}
