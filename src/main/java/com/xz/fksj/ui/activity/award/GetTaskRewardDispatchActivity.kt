/*
 * Shows one task's reward choices, lets the user pick how to receive the reward, and hands off to
 * the screen that pays it out. Each onResume asks taskViewModel for the dispatch data while
 * autoNext is true. onRewardDataLoaded copies that data into fields and into three lists that back
 * the adapters. Picking a row sets selectedRewardType, and the confirm button then sends a
 * matching command through onConfirmClick. The LiveData replies observed in initLiveDataObserver
 * open the next activity and finish this one. A separate speech-voice check sets resourceId and
 * adVerified, which decide which path reward type 1 takes on confirm.
 */
package com.xz.fksj.ui.activity.award

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.meltara.speech.voicereadsdk.bean.AdSlot
import com.meltara.speech.voicereadsdk.entrance.CheckAdStatusListener
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.bean.response.CheckInviteDoubleStatusResponseBean
import com.xz.fksj.bean.response.CpaTaskDialogBean
import com.xz.fksj.bean.response.GetTaskRewardDispatchResponseBean
import com.xz.fksj.bean.response.SpeechVoiceInfoBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.bean.response.RewardToResponseBean
import com.xz.fksj.ui.activity.piggyBank.DepositInPiggyBankActivity
import com.xz.fksj.ui.activity.task.ForceKeepTaskActivity
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.LogPrinter
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.business.AlipayHelper
import com.xz.fksj.utils.business.GetTaskRewardCheckHelper
import com.xz.fksj.utils.business.SpeechVoiceHelper
import com.xz.fksj.utils.callback.IBindAccountDialogListener
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.widget.CustomBannerLayout
import com.xz.fksj.widget.SpecialNumberTextView
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import app.base.BaseActivity
import app.base.BaseFooterAdapter
import app.viewmodel.request.TaskViewModel
import app.account.bind.BindAccountViewModel
import app.invite.reward.RewardRuleAdapter
import app.invite.reward.RewardWayAdapter
import app.invite.reward.RewardDispatchAdapter
import app.reward.dialog.VoiceVerifyDialog
import app.reward.dialog.TaskDialog
import app.ui.dialog.award.ChangeRewardToDialog as ChangeGetRewardWayDialogFragment
import app.ui.dialog.award.SendRewardFailDialogFragment
import app.ui.dialog.award.RewardPopupDialogFragment
import app.ui.dialog.award.InviteDoubleDirectWayDialog
import app.ui.dialog.award.InviteDoubleRewardDialog
import app.dialog.reward2.GetPiggyBankDialog
import app.dialog.paycheck.AliPayCheckDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GetTaskRewardDispatchActivity : BaseActivity() {
    /**
     * Chosen reward way. 0 means nothing is chosen and confirm only shows a toast; 1 to 4 are
     * routed in onConfirmClick. Only setRewardWay assigns it.
     */
    private var selectedRewardType: Int = 0

    // 任务信息
    private var taskId = 0
    /**
     * Starts from the intent extra and is overwritten by bindTaskInfo with the server value on
     * every load.
     */
    private var ruleId = 0
    /**
     * userPrice, inviteMultiTimes and rewardToDesc come from the latest load and are passed to
     * InviteDoubleDirectWayDialog on the type-1, non-selectable path.
     */
    private var userPrice = ""
    private var inviteMultiTimes = ""
    private var rewardToDesc = ""
    /**
     * Set by onSpeechVoiceInfo only when non-empty, and passed to both the voice helper and the
     * check helper.
     */
    private var resourceId = ""
    /**
     * -1 means no reward-to change was requested in this screen, so onChangeWaySuccess leaves the
     * stored preference alone.
     */
    private var rewardTo = -1
    /**
     * Guards startNoticeScroll so reloads never start a second scrolling coroutine.
     */
    private var scrollStarted = false
    /**
     * Only ever set to true here, so once any load contains a type-2 entry it stays true across
     * later reloads.
     */
    private var hasCashType = false
    /**
     * Popup data taken from the type-4 entry. If a load has no type-4 entry, the previous value
     * stays.
     */
    private var popBean: GetTaskRewardDispatchResponseBean.PopBean? = null
    /**
     * Built once by showTomorrowTipsPopup and reused on later taps.
     */
    private var tipWindow: PopupWindow? = null
    /**
     * Becomes true only in onVerifySuccess. It sends confirm for type 1 to the voice dialog
     * instead of the direct command.
     */
    private var adVerified = false
    /**
     * Reward held back when the server says the user cannot go on yet. It is released by canGoNext
     * or voiceCloseAndGoNext.
     */
    private var pendingReward: TaskRewardBean? = null
    /**
     * While true, every onResume reloads the dispatch data. It is cleared just before jumping to
     * the final reward screen so that no reload runs in between.
     */
    private var autoNext = true

    private val taskViewModel by lazy { getActivityViewModel(TaskViewModel::class.java) }

    private val rewardViewModel by viewModels<BindAccountViewModel>()

    /**
     * These backing lists are only cleared and refilled, never reassigned, because each adapter
     * was built with this exact instance.
     */
    private val rewardRules = mutableListOf<GetTaskRewardDispatchResponseBean.RewardRule>()
    private val ruleAdapter by lazy { RewardRuleAdapter(this, rewardRules) }

    private val noticeBars = mutableListOf<GetTaskRewardDispatchResponseBean.NoticeBar>()
    private val noticeAdapter by lazy { RewardDispatchAdapter(this, noticeBars) }

    private val rewardTypes = mutableListOf<GetTaskRewardDispatchResponseBean.RewardType>()
    private val rewardTypeAdapter by lazy { RewardWayAdapter(this, rewardTypes) }

    /**
     * Defaults to 0 when absent. It is forwarded to dialogs, account binding and follow-on
     * activities.
     */
    private val source by lazy { intent.getIntExtra("source", 0) }

    override fun getContentView(): Int = R.layout.activity_get_task_reward_dispatch

    override fun initListener() {
        val btnBack = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                val currentClickTime = System.currentTimeMillis()
                // Debounce: a click counts only if more than 800 ms have passed since the last
                // recorded one. For example, taps at 1000 ms and 1500 ms differ by 500, so the
                // second is dropped.
                if ((currentClickTime - btnBack.getLastClickTime() > 800) || (btnBack is Checkable)) {
                    btnBack.setLastClickTime(currentClickTime)
                    finish()
                }
            }
        })

        val btnConfirm = findViewById<Button>(R.id.activity_get_task_reward_dispatch_select_confirm_btn)
        btnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                val currentClickTime = System.currentTimeMillis()
                if ((currentClickTime - btnConfirm.getLastClickTime() > 800) || (btnConfirm is Checkable)) {
                    btnConfirm.setLastClickTime(currentClickTime)

                    if (selectedRewardType == 0) {
                        ToastUtils.showShort("请先选择领奖方式")
                    } else {
                        // A stored value of 1 routes through the Alipay check first. Only
                        // unnecessaryBind goes on to onConfirmClick; the other two callbacks open
                        // a bind screen or dialog, and the user must confirm again afterwards.
                        val isBindAlipay = SpUtils.getInt("user_reward_to") == 1
                        if (isBindAlipay) {
                            AlipayHelper.checkAliPay(
                                this@GetTaskRewardDispatchActivity,
                                object : AlipayHelper.IAlipayCheckListener {
                                    override fun unnecessaryBind() {
                                        onConfirmClick()
                                    }

                                    override fun bindAlipay() {
                                        UserAliPayCheckActivity.start(this@GetTaskRewardDispatchActivity)
                                    }

                                    override fun showBindTipDialog(data: AliPayCheckResultBean) {
                                        showDialogFragment(AliPayCheckDialog.newInstance(data))
                                    }
                                })
                        } else {
                            onConfirmClick()
                        }
                    }
                }
            }
        })

        // Row tap: marks the row selected, then records the way. Type 2 is first checked with the
        // server, and onInviteDoubleStatus either shows a dialog or records way 2.
        rewardTypeAdapter.setDirectWayListener(object : BaseFooterAdapter.ItemClickListener<GetTaskRewardDispatchResponseBean.RewardType> {
            override fun onItemClick(data: GetTaskRewardDispatchResponseBean.RewardType, position: Int) {
                rewardTypeAdapter.setSelectedPosition(position)
                rewardTypeAdapter.notifyDataSetChanged()
                if (rewardTypeAdapter.getSelectedPosition() != -1) {
                    if (data.type == 2){//先查询邀请翻倍状态
                        taskViewModel.requestInviteDoubleStatus(ruleId)
                    }else{
                        setRewardWay(data.type)
                    }
                }
            }
        })
        // Secondary action on a row. Type 1 loads the account list, which arrives in
        // onShowChangeWayDialog; type 4 shows the tip popup. Other types do nothing.
        rewardTypeAdapter.setChangeListener(object : BaseFooterAdapter.ItemClickListener<GetTaskRewardDispatchResponseBean.RewardType> {
            override fun onItemClick(data: GetTaskRewardDispatchResponseBean.RewardType, position: Int) {
                if (data.type == 1){
                    rewardViewModel.requestRewardToList()
                }else if (data.type == 4){
                    showTomorrowTipsPopup(data.tip, data.tipHighlight)
                    // The y offset lifts the popup from the list's bottom up to the tapped row,
                    // assuming rows 76 dp tall with 10 dp gaps, minus 14. With 3 rows and position
                    // 0: 3*76 + 2*10 - 14 = 234 dp up; with position 2: 76 + 0 - 14 = 62 dp up.
                    tipWindow?.showAsDropDown(
                        findViewById(R.id.activity_get_task_reward_way_rv),
                        getDp(10),
                        -getDp((rewardTypes.size - position) * 76 + (rewardTypes.size - position - 1) * 10 - 14),
                        Gravity.END
                    )
                }
            }
        })
    }


    override fun initLiveDataObserver() {
        // Each server reply drives one step. The command observers navigate away, taskReward
        // decides between the piggy bank and the final screen, and error codes may reopen the
        // account list.
        taskViewModel.rewardDispatch.observe(this, this::onRewardDataLoaded)
        taskViewModel.commandTwo.observe(this, this::openInviteDoubleTask)
        taskViewModel.commandThree.observe(this, this::openWatchVideoAddReward)
        taskViewModel.commandFour.observe(this, this::openTomorrowReceive)
        taskViewModel.taskReward.observe(this, this::onTaskRewardReceived)

        rewardViewModel.rewardToListLiveData.observe(this, this::onShowChangeWayDialog)
        rewardViewModel.changeRewardData.observe(this, this::onChangeWaySuccess)
        rewardViewModel.bindResultLiveData.observe(this, this::onUnbindSuccess)
        taskViewModel.error.observe(this, this::onErrorCode)
        taskViewModel.inviteDoubleStatus.observe(this, this::onInviteDoubleStatus)
        taskViewModel.speechVoiceInfo.observe(this, this::onSpeechVoiceInfo)
        // A WeChat auth code posted on the event bus under this key triggers account binding.
        LiveEventBus.get("wxAuthCode", String::class.java).observe(this,this::onWxAuthCodeReceived)
    }

    override fun initView() {
        taskId = intent.getIntExtra("taskId", 0)
        ruleId = intent.getIntExtra("ruleId", 0)

        // A missing or zero taskId ends the screen at once, so none of the setup or requests below
        // run.
        if (taskId != 0) {
            observeViewModel(rewardViewModel)
            // Starts the voice chain: the reply reaches onSpeechVoiceInfo, which may run
            // startSpeechVoiceCheck and set adVerified.
            taskViewModel.requestSpeechVoiceInfo(4)
            setTopNavigationBackground(Color.WHITE, R.mipmap.ic_back_black)
            setTitle(getString(R.string.task_get_reward_dispatch))

            findViewById<RecyclerView>(R.id.activity_get_task_reward_way_rv).also {
                it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                it.adapter = rewardTypeAdapter
            }

            findViewById<RecyclerView>(R.id.activity_get_task_reward_dispatch_way_explain_rv).also {
                it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                it.adapter = ruleAdapter
            }

            findViewById<MaxHeightRecyclerView>(R.id.activity_get_task_reward_dispatch_other_rv).also {
                it.layoutManager = AutoScrollLinearLayutManager(this, 600f)
                it.adapter = noticeAdapter
            }

            AdvertUtils.showBannerAdvert(
                1,
                mActivity,
                "YOUR_BANNER_AD_CODE_ID",
                330,
                52,
                findViewById<CustomBannerLayout>(R.id.banner_ad_layout)
            )

        } else {
            finish()
            ToastUtils.showShort("taskId不能为空")
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, for example after binding Alipay or changing
        // accounts, so the options reflect the latest server state.
        if (autoNext) {
            taskViewModel.requestRewardDispatch(taskId, ruleId)
        }
    }


    /**
     * 获取任务奖励信息成功
     */
    private fun onRewardDataLoaded(bean: GetTaskRewardDispatchResponseBean) {
        loadService?.showSuccess()

        // Runs first because it overwrites taskId, ruleId and the strings that later steps and
        // confirm use.
        bindTaskInfo(bean)
        // 绑定基本信息
        bindRewardHeader(bean)
        // 绑定存钱罐信息
        bindPiggyBank(bean)

        // 绑定奖励方式
        rewardTypes.clear()
        rewardTypes.addAll(bean.rewardTypeList)
        // On a first receipt the adapter is selectable and way 1 is preselected, which also
        // enables the confirm button's look. onConfirmClick reads isSelectable to pick the type-1
        // path.
        rewardTypeAdapter.setSelectable(bean.isFirstReceived)
        rewardTypeAdapter.setLocked(bean.isLockedTomorrow)
        rewardTypeAdapter.notifyDataSetChanged()
        if (bean.isFirstReceived) {
            setRewardWay(1)
        }
        for (rewardType in bean.rewardTypeList) {
            if (rewardType.type == 4){
                popBean = rewardType.pop
            }
        }

        // 绑定奖励规则
        bindRewardRules(bean)

        // 绑定推荐提示
        bindRecommendChip(bean)

        // 绑定公告栏
        bindNoticeBar(bean)
    }


    /**
     * 收到微信授权码后，绑定账号
     */
    private fun onWxAuthCodeReceived(authCode: String){
        // Binds account type 2 with the received code. The result arrives in onUnbindSuccess
        // through bindResultLiveData, which shows its toast and reloads.
        rewardViewModel.bindAccount(2, authCode, extra = source)
    }

    /**
     * 展示查询到的语音验证信息
     */
    private fun onSpeechVoiceInfo(bean: SpeechVoiceInfoBean) {
        // An empty resourceId skips the SDK check, leaving adVerified false.
        if (!TextUtils.isEmpty(bean.resourceId)) {
            resourceId = bean.resourceId
            startSpeechVoiceCheck()
        }
    }
    /**
     * 展示查询结果
     */
    private fun onInviteDoubleStatus(bean: CheckInviteDoubleStatusResponseBean) {
        // Status 1 shows the invite-double dialog and leaves selectedRewardType unchanged; any
        // other status records way 2 directly.
        if (bean.status == 1) {
            val dialog = InviteDoubleRewardDialog.newInstance(bean, source)
            showDialogFragment(dialog)
        } else {
            setRewardWay(2)
        }
    }

    /**
     * 明日领奖
     */
    private fun openTomorrowReceive(it: Unit) {
        // The command replies carry no data. Each one opens its screen with the current ids and
        // closes this one.
        TomorrowReceiveMoneyActivity.start(this, taskId, ruleId)
        finish()
    }
    private fun openWatchVideoAddReward(it: Unit) {
        WatchVideoAddRewardActivity.start(this, taskId, ruleId, source)
        finish()
    }
    /**
     * 邀请双倍领奖
     */
    private fun openInviteDoubleTask(it: Unit) {
        InviteDoubleTaskRewardActivity.start(this, taskId, ruleId, source)
        finish()
    }

    /**
     * 领奖成功,获取到金额信息,跳转领奖页面
     */
    private fun onTaskRewardReceived(bean: TaskRewardBean) {
        // extendData is read by position: index 1 as a Boolean go-on flag and index 0 as an Int
        // piggy-bank flag. Any other type there makes the cast throw.
        val canGoNext = bean.extendData[1] as Boolean
        if (canGoNext){
            val forcePiggyBank = bean.extendData[0] as Int
            if (forcePiggyBank == 1){
                // The last argument is true whenever a ruleId is set.
                DepositInPiggyBankActivity.start(this, bean.piggyBank, ruleId != 0)
            }else{
                FinalGetTaskRewardActivity.start(this, bean, ruleId)
            }
            finish()
        }else{
            // 暂存奖励,通知展示语音提示
            pendingReward = bean
            LiveEventBus.get<String>("event_speech_voice_show_tip").post("")
        }
    }

    /**
     * 设置领奖方式
     */
    private fun setRewardWay(way: Int) {
        // Only the field and the confirm button's background change. The adapter's selection is
        // left as it is, and the background is never set back here.
        selectedRewardType = way

        findViewById<Button>(R.id.activity_get_task_reward_dispatch_select_confirm_btn).setBackgroundResource(R.drawable.shape_effe02_6dp_corner)
    }

    /**
     * 点击确定按钮
     */
    private fun onConfirmClick() {
        when (selectedRewardType) {
            4 -> {
                // A local copy lets the null check smart-cast, because the field is mutable.
                val popBean = popBean
                if (popBean != null) {
                    val dialog = RewardPopupDialogFragment.newInstance(popBean)
                    dialog.setListener(object : IDialogClickBtnListener {
                        override fun onRightButtonClick() {
                            super.onRightButtonClick()
                            // Dismisses before dispatching, so the dialog is gone when the
                            // command's reply opens the next screen.
                            dialog.dismissAllowingStateLoss()
                            taskViewModel.dispatchTaskCommand(4, taskId, ruleId)
                        }
                    })
                    showDialogFragment(dialog)
                }else{
                    taskViewModel.dispatchTaskCommand(4, taskId, ruleId)
                }
            }
            2 -> {
                taskViewModel.dispatchTaskCommand(2, taskId, ruleId)
            }
            3 -> {
                taskViewModel.dispatchTaskCommand(3, taskId, ruleId)
            }
            1 -> {
                // When selectable, adVerified picks between the voice dialog and the plain
                // command. When not selectable, the user first confirms in a dialog, and
                // GetTaskRewardCheckHelper then decides which of the callbacks below runs.
                if (rewardTypeAdapter.isSelectable()) {
                    if (adVerified){
                        showRewardCheckDialog()
                    }else{
                        taskViewModel.dispatchTaskCommand(1, taskId, ruleId)
                    }
                } else {
                    val dialog = InviteDoubleDirectWayDialog.newInstance(userPrice, rewardToDesc, inviteMultiTimes, hasCashType)
                    dialog.setListener(object : IDialogClickBtnListener {
                        override fun onRightButtonClick() {
                            dialog.dismissAllowingStateLoss()

                            val activity = mActivity as BaseActivity
                            GetTaskRewardCheckHelper.check(
                                activity,
                                taskId,
                                ruleId,
                                1,
                                userPrice,
                                object : GetTaskRewardCheckHelper.Companion.CheckResult{
                                    override fun haveForceTask(
                                        forceTaskId: Int,
                                        forceRuleId: Int,
                                        source: Int
                                    ) {
                                        ForceKeepTaskActivity.start(
                                            this@GetTaskRewardDispatchActivity,
                                            forceTaskId,
                                            forceRuleId,
                                            source
                                        )
                                    }

                                    // Same command as canReceiveMoney, with 1 instead of 0 as the
                                    // fourth argument.
                                    override fun saveToPiggyBack(checkedTaskId: Int, checkedRuleId: Int) {
                                        //立马转存款罐
                                        taskViewModel.dispatchTaskCommand(
                                            1,
                                            checkedTaskId,
                                            checkedRuleId,
                                            1
                                        )
                                    }

                                    override fun canReceiveMoney(checkedTaskId: Int, checkedRuleId: Int) {
                                        //立马领奖
                                        taskViewModel.dispatchTaskCommand(1, checkedTaskId, checkedRuleId, 0)
                                    }

                                    override fun canReceiveMoney(checkedTaskId: Int, checkedRuleId: Int, flag: Boolean) {
                                        taskViewModel.dispatchTaskCommand(1, checkedTaskId, checkedRuleId, 0, flag)
                                    }

                                    // Called when the flow may skip ahead. Clearing autoNext stops
                                    // onResume from reloading, and the jump happens only if
                                    // onTaskRewardReceived stored a pending reward.
                                    override fun canGoNext() {
                                        autoNext = false
                                        pendingReward?.let {
                                            FinalGetTaskRewardActivity.start(this@GetTaskRewardDispatchActivity, it, ruleId)
                                            finish()
                                        }
                                    }
                                },
                                adVerified, resourceId
                            )
                        }
                    })
                    showDialogFragment(dialog)
                }
            }
            else -> {

            }
        }
    }
    /**
     * The right button hands off to SpeechVoiceHelper. No ad or a successful close sends the plain
     * type-1 command, three failures send it with a false flag, and close-and-go-next reuses
     * pendingReward like canGoNext.
     */
    private fun showRewardCheckDialog() {
        val dialog = VoiceVerifyDialog.newInstance()
        dialog.setClickListener(object :IDialogClickBtnListener{
            override fun onLeftButtonClick() {
                super.onLeftButtonClick()
                dialog.dismissAllowingStateLoss()
            }

            override fun onRightButtonClick() {
                dialog.dismissAllowingStateLoss()

                val activity = mActivity as BaseActivity
                SpeechVoiceHelper.checkAndPlaySpeechVoice(
                    activity,
                    resourceId,
                    object :SpeechVoiceHelper.Companion.SpeechVoicePlayResult{
                        override fun voiceNoAd() {
                            taskViewModel.dispatchTaskCommand(1, taskId, ruleId)
                        }
                        override fun voiceSuccessClose() {
                            taskViewModel.dispatchTaskCommand(1, taskId, ruleId)
                        }
                        override fun voiceFailThreeCount() {
                            taskViewModel.dispatchTaskCommand(1, taskId, ruleId, 0, false)
                        }
                        override fun voiceCloseAndGoNext() {
                            autoNext = false
                            pendingReward?.let {
                                FinalGetTaskRewardActivity.start(this@GetTaskRewardDispatchActivity, it, ruleId)
                                finish()
                            }
                        }
                    },true
                )
            }
        })
        showDialogFragment(dialog)
    }
    /**
     * 绑定明细规则
     */
    private fun bindRewardRules(bean: GetTaskRewardDispatchResponseBean) {
        rewardRules.clear()
        rewardRules.addAll(bean.rewardRules)
        ruleAdapter.notifyDataSetChanged()
    }

    /**
     * 绑定公告栏信息
     */
    private fun bindNoticeBar(bean: GetTaskRewardDispatchResponseBean) {
        noticeBars.clear()
        noticeBars.addAll(bean.noticeBar)
        noticeAdapter.notifyDataSetChanged()

        // 展示滚动效果
        if (noticeBars.size > 5) {
            startNoticeScroll()
        }
    }

    /**
     * 绑定任务基本信息
     */
    private fun bindTaskInfo(bean: GetTaskRewardDispatchResponseBean) {
        // Server values replace the intent values, so later commands use the ids from the latest
        // load.
        taskId = bean.taskId
        ruleId = bean.ruleId
        userPrice = bean.userPrice
        rewardToDesc = bean.rewardToDesc
        inviteMultiTimes = bean.inviteMultiTimes
        // Any type-2 entry sets the flag; a load without one does not clear it.
        for (rewardType in bean.rewardTypeList) {
            if (rewardType.type == 2) {
                hasCashType = true
            }
        }
    }

    /**
     * 绑定头部信息
     */
    private fun bindRewardHeader(bean: GetTaskRewardDispatchResponseBean) {
        // Header reads as left text, bold price, then right text, with the unit character colored.
        // For example, a price of 1.5 yields the price in bold between the two fixed texts.
        val specialTextView =
            findViewById<SpecialNumberTextView>(R.id.activity_get_task_reward_dispatch_select_title_tv)
        specialTextView.setLeftText("请选择任务赏金")
        specialTextView.boldCenterText()
        specialTextView.setCenterText(bean.userPrice)
        specialTextView.setRightText(
            "元 的领取方式",
            "元",
            ContextCompat.getColor(this, R.color.colorEf0002)
        )

        // Only an exact empty string hides the view; any other value is shown.
        if ("" == bean.cardDesc) {
            findViewById<TextView>(R.id.activity_get_reward_txt).gone()
        } else {
            findViewById<TextView>(R.id.activity_get_reward_txt).visible()
            findViewById<TextView>(R.id.activity_get_reward_txt).text = bean.cardDesc
        }

        if ("" == bean.activityRedPacketText) {
            findViewById<TextView>(R.id.activity_get_task_reward_dispatch_extra_tv).gone()
        } else {
            findViewById<TextView>(R.id.activity_get_task_reward_dispatch_extra_tv).visible()
            findViewById<TextView>(R.id.activity_get_task_reward_dispatch_extra_tv).text = highLight(
                bean.activityRedPacketText,
                bean.activityRedPacketTextHeightLight,
                ContextCompat.getColor(this, R.color.colorEf0002)
            )
        }


    }

    /**
     * 绑定存钱罐信息
     */
    private fun bindPiggyBank(bean: GetTaskRewardDispatchResponseBean) {
        // The buff layout shows only when a reward text exists, and both texts are refreshed on
        // each load.
        if (bean.piggyBankReward != ""){
            findViewById<ConstraintLayout>(R.id.activity_get_task_reward_dispatch_buff_layout).visible()
            findViewById<TextView>(R.id.activity_get_task_reward_dispatch_buff_level_tv).text = bean.piggyBankLevel
            findViewById<TextView>(R.id.activity_get_task_reward_dispatch_buff_desc_tv).text = bean.piggyBankReward
        }else{
            findViewById<ConstraintLayout>(R.id.activity_get_task_reward_dispatch_buff_layout).gone()
        }

        // Runs on every load with unlockStatus true, including reloads from onResume, so the
        // dialog can appear again.
        if (bean.piggyBankInfo.unlockStatus){
            val getPiggyBankDialog = GetPiggyBankDialog.factory.newInstance(1)
            showDialogFragment(getPiggyBankDialog)
        }
    }

    /**
     * 显示明日领奖提示窗口
     */
    @SuppressLint("InflateParams")
    private fun showTomorrowTipsPopup(tips: String, tipsHighlight: String) {
        // Later calls keep the existing window and the text set when it was created.
        if (tipWindow == null) {
            val contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_tomorrow_receive_tips, null, false)
            // Fixed width of 162 dp; the height wraps the content.
            tipWindow = PopupWindow(contentView, getDp(162), ViewGroup.LayoutParams.WRAP_CONTENT)
            tipWindow?.animationStyle = R.style.AlphaPopupWindowAnimation
            tipWindow?.isOutsideTouchable = true
            tipWindow?.isFocusable = true
            contentView.findViewById<TextView>(R.id.popup_window_tomorrow_receive_tips_tv).text =
                highLight(tips, tipsHighlight, Color.parseColor("#FFE347"))
        }
    }


    /**
     * 启动滚动任务
     */
    private fun startNoticeScroll() {
        // One coroutine per activity, tied to lifecycleScope so it ends with the activity. After a
        // 3 s wait it scrolls to one past the last fully visible row every 3 s. For example, if
        // the last fully visible row is 4, it scrolls to 5.
        if (!scrollStarted) {
            scrollStarted = true

            lifecycleScope.launch(Dispatchers.Main) {
                if (isFinishing) return@launch

                delay(3000)
                while (true) {
                    val lastVisible =
                        (findViewById<MaxHeightRecyclerView>(R.id.activity_get_task_reward_dispatch_other_rv).layoutManager as? AutoScrollLinearLayutManager)?.findLastCompletelyVisibleItemPosition()
                    lastVisible?.let {
                        findViewById<MaxHeightRecyclerView>(R.id.activity_get_task_reward_dispatch_other_rv)?.smoothScrollToPosition(it + 1)
                    }

                    // Checked after each scroll so a finishing activity stops before the next
                    // delay.
                    if (isFinishing) return@launch
                    delay(3000)
                }
            }
        }
    }

    /**
     * 绑定推荐提示
     */
    private fun bindRecommendChip(bean: GetTaskRewardDispatchResponseBean) {
        // Shown only for a non-empty description; the text is set either way.
        findViewById<TextView>(R.id.activity_get_task_reward_dispatch_recommend_chip_tv).visibleOrGone(bean.fragmentDesc != "")
        findViewById<TextView>(R.id.activity_get_task_reward_dispatch_recommend_chip_tv).text = bean.fragmentDesc
    }

    /**
     * 展示更换领奖方式弹窗
     */
    private fun onShowChangeWayDialog(beans: Array<RewardToResponseBean>) {
        LogPrinter.print(dialogIsShowing(ChangeGetRewardWayDialogFragment::class.java.name))
        // Skips opening a second copy when the list reply arrives again while the dialog is still
        // up.
        val isShowing = dialogIsShowing(ChangeGetRewardWayDialogFragment::class.java.name)
        if (!isShowing) {
            val changeDialog = ChangeGetRewardWayDialogFragment.Companion.newInstance(beans, false, source)
            changeDialog.setListener(object : IBindAccountDialogListener {
                override fun onChangeRewardTo(rewardTo: Int) {
                    // Remembered so onChangeWaySuccess can store the new choice once the server
                    // confirms.
                    this@GetTaskRewardDispatchActivity.rewardTo = rewardTo
                    rewardViewModel.requestChangeRewardTo(rewardTo)
                }

                override fun unbindAccount(rewardTo: Int) {
                    rewardViewModel.unbindAccount(rewardTo)
                }
            })
            showDialogFragment(changeDialog)
        }
    }

    /**
     * Stores the choice in preferences only if this screen requested one, then reloads the
     * options.
     */
    private fun onChangeWaySuccess(beans: Array<RewardToResponseBean>) {
        if (rewardTo != -1) {
            SpUtils.putBaseType("user_reward_to", rewardTo)
        }
        ToastUtils.showShort("更换成功")
        taskViewModel.requestRewardDispatch(taskId, ruleId)
    }

    private fun onUnbindSuccess(beans: Array<RewardToResponseBean>){
        ToastUtils.showShort("解绑成功")
        taskViewModel.requestRewardDispatch(taskId, ruleId)
    }

    /**
     * 处理领奖错误码
     */
    private fun onErrorCode(it: ErrorDataBean) {
        // Codes 1009 and 1010 show a dialog whose button loads the account list, 1707 loads it
        // directly, and any other code is ignored here.
        when (it.code) {
            1009 -> {
                val dialog = SendRewardFailDialogFragment.newInstance()
                dialog.setListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        dialog.dismissAllowingStateLoss()
                        rewardViewModel.requestRewardToList()
                    }
                })
                showDialogFragment(dialog)
            }
            1010 -> {
                val dialog = TaskDialog.newInstance(CpaTaskDialogBean().apply {
                    iconRes = R.mipmap.ic_bank_card
                    title = getString(R.string.dialog_normal_title)
                    content = "您疯狂赏金绑定的身份信息与打款账户\n身份信息不一致，请更换打款账户"
                    btnText = "更换打款账户"
                    canClose = false
                })
                dialog.setClickBtnListener(object : IDialogClickBtnListener{
                    override fun onButtonClick() {
                        dialog.dismissAllowingStateLoss()
                        rewardViewModel.requestRewardToList()
                    }
                })
                showDialogFragment(dialog)
            }
            1707 -> {
                rewardViewModel.requestRewardToList()
            }
        }
    }

    /**
     * 检查语音广告是否可用
     */
    private fun startSpeechVoiceCheck() {
        // Error and success both update the adapter's voice flag. Only success also redraws the
        // list and sets adVerified.
        if (mActivity != null) {
            SpeechVoiceSdk.getAdManger().checkAdStatus(
                this,
                AdSlot.Builder().build(),
                object : CheckAdStatusListener {
                    override fun onError(code: Int) {
                        rewardTypeAdapter.setNeedVoice(false)
                    }

                    override fun onVerifySuccess() {
                        rewardTypeAdapter.setNeedVoice(true)
                        rewardTypeAdapter.notifyDataSetChanged()
                        adVerified = true
                    }
                }
            )
        }
    }


    companion object {
        /**
         * ruleId and source default to 0, and initView closes the screen when taskId is 0.
         */
        fun start(context: Context, taskId: Int, ruleId: Int = 0, source: Int = 0) {
            Intent(context, GetTaskRewardDispatchActivity::class.java).apply {
                putExtra("taskId", taskId)
                putExtra("ruleId", ruleId)
                putExtra("source", source)
                context.startActivity(this)
            }
        }
    }
}
