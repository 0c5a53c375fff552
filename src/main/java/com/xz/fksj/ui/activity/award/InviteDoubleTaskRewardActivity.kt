/*
 * Shows the invite-to-double reward screen for one task. It reads a task id, rule id and source
 * from the launching Intent, requests the detail data, and fills the header, strategy steps, rule
 * list, invite records and scrolling notice list when the detail LiveData delivers. The detail
 * state decides whether a success dialog, a failure dialog or a countdown is shown, and a
 * countdown that runs out reloads the same data. Every claim path ends in checkAndReceiveReward,
 * whose helper callbacks issue the claim request; the result LiveData then opens the piggy-bank or
 * final reward page and finishes this screen. Payout errors 1009 and 1010 lead to the
 * reward-method list and a change dialog, and the chosen method is saved for later claims.
 */
package com.xz.fksj.ui.activity.award

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.utils.clickNoRepeat
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.CpaTaskDialogBean
import com.xz.fksj.bean.response.InviteDoubleGetTaskRewardDetailResponseBean
import com.xz.fksj.bean.response.RewardToResponseBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.ui.activity.piggyBank.DepositInPiggyBankActivity
import com.xz.fksj.ui.activity.task.ForceKeepTaskActivity
import com.xz.fksj.utils.LoadingCallback
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.business.AlipayHelper
import com.xz.fksj.utils.business.GetTaskRewardCheckHelper
import com.xz.fksj.utils.callback.IBindAccountDialogListener
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.callback.ITimeTickListener
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.openQQUserService
import com.xz.fksj.utils.transformSpecialChar
import com.xz.fksj.utils.underline
import com.xz.fksj.widget.MyScrollView
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager
import app.base.BaseActivity
import app.invite.reward.InviteNoticeAdapter
import app.invite.reward.InviteSonAdapter
import app.invite.reward.NumberedTextAdapter
import app.reward.dialog.TaskDialog
import app.ui.dialog.award.ChangeRewardToDialog
import app.ui.dialog.award.InviteDoubleWayFailTipsDialog
import app.ui.dialog.award.InviteDoubleWaySuccessTipsDialog
import app.ui.dialog.award.SelectInviteDoubleWayDialogFragment
import app.ui.dialog.award.SendRewardFailDialogFragment
import app.account.bind.BindAccountViewModel
import app.viewmodel.request.InviteDoubleTaskRewardViewModel
import kotlinx.android.synthetic.main.activity_invite_double_task_reward.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


import java.util.regex.Matcher
import java.util.regex.Pattern

class InviteDoubleTaskRewardActivity : BaseActivity() {
    companion object {
        /**
         * Puts the extras under the keys "taskId", "ruleId" and "source", which initView and
         * sourceType read back with 0 as default; ruleId is 0 when the caller omits it.
         */
        fun launch(context: Context, taskId: Int, ruleId: Int = 0, source: Int) {
            val intent = Intent(context, InviteDoubleTaskRewardActivity::class.java)
            intent.putExtra("taskId", taskId)
            intent.putExtra("ruleId", ruleId)
            intent.putExtra("source", source)
            context.startActivity(intent)
        }

        /**
         * Alias of launch with identical arguments and behaviour.
         */
        fun start(context: Context, taskId: Int, ruleId: Int = 0, source: Int) = launch(context, taskId, ruleId, source)
    }

    override fun getContentView() = R.layout.activity_invite_double_task_reward

    /**
     * Supplies the detail, claim and error LiveData, plus the detail and claim requests used by
     * initView, the countdown and checkAndReceiveReward.
     */
    val rewardViewModel: InviteDoubleTaskRewardViewModel by viewModels()

    /**
     * Handles the reward-method list, the method change and account unbinding that the payout
     * error dialogs lead to.
     */
    private val changeRewardViewModel: BindAccountViewModel by viewModels()

    /*** *
     *  任务id
     */
    internal var taskId = 0

    /*** *
     *  ruleId
     */
    internal var ruleId = 0

    /*** *
     *  奖励详情
     */
    lateinit var rewardDetail: InviteDoubleGetTaskRewardDetailResponseBean

    /*** 来源 ***/
    private val sourceType by lazy {
        // Read lazily on first use, which is when the reward-method dialog is built; 0 when the
        // extra is missing.
        intent.getIntExtra("source", 0)
    }

    /*** 邀请规则列表 ***/
    private val ruleTextList = mutableListOf<String>()

    /*** 邀请规则列表adapter ***/
    private val ruleAdapter: NumberedTextAdapter by lazy {
        // The adapter shares ruleTextList, so bindStrategySteps edits that list in place and then
        // notifies this adapter.
        NumberedTextAdapter(this, ruleTextList)
    }

    /*** 奖励到账列表 ***/
    private val noticeBarList = mutableListOf<InviteDoubleGetTaskRewardDetailResponseBean.NoticeBar>()

    /*** 奖励到账列表adapter ***/
    private val noticeBarAdapter: InviteNoticeAdapter by lazy {
        // Backed by noticeBarList, which updateNoticeBars replaces wholesale before notifying.
        InviteNoticeAdapter(this, noticeBarList)
    }

    /*** 邀请好友列表 ***/
    private val inviteSonList = mutableListOf<InviteDoubleGetTaskRewardDetailResponseBean.InviteSon>()

    /*** 邀请列表adapter ***/
    private val inviteRecordAdapter: InviteSonAdapter by lazy {
        // Backed by inviteSonList, which only updateInviteRecords changes, and only when given a
        // non-empty list.
        InviteSonAdapter(this, inviteSonList)
    }

    /*** 收益公告协程是否已启动 ***/
    private var noticeRequested = false

    /*** 分享弹窗 ***/
    var sharePopupWindow: PopupWindow? = null

    /*** 选择的提现方式 ****/
    private var rewardTo = -1

    /**
     * Reads the ids from the Intent before issuing the first detail request, so the request
     * carries them; the lists are wired to their adapters here, while their contents arrive later
     * through the observers set in initLiveDataObserver.
     */
    override fun initView() {
        observeViewModel(rewardViewModel)

        // 状态栏
        StatusBarUtils.setStatusLighting(this)
        // The background and white title set here are the same header style that onScrolledToTop
        // restores.
        setTopNavigationBackground(0, R.drawable.ic_mella_fen_reward_cash_activity_2)
        app_top_navigation_title_tv.setTextColor(Color.WHITE)

        taskId = intent.getIntExtra("taskId", 0)
        ruleId = intent.getIntExtra("ruleId", 0)


        // The response reaches onRewardDetailLoaded through getInviteDetailLiveData; the countdown
        // repeats this call when it runs out.
        rewardViewModel.requestInviteDoubleMainData(taskId, ruleId)

        // 邀请规则
        activity_invite_double_task_reward_invite_rule_rv.run {
            layoutManager = LinearLayoutManager(this@InviteDoubleTaskRewardActivity, RecyclerView.VERTICAL, false)
            adapter = ruleAdapter
        }

        // 邀请记录列表
        activity_invite_double_task_reward_invite_record_rv.run {
            layoutManager = LinearLayoutManager(this@InviteDoubleTaskRewardActivity, RecyclerView.VERTICAL, false)
            adapter = inviteRecordAdapter
        }

        // 收益列表
        activity_invite_double_task_reward_receive_money_rv.run {
            // The notice list uses AutoScrollLinearLayutManager with 600F, and requestNoticeBars
            // scrolls it once there are more than five entries.
            layoutManager =
                AutoScrollLinearLayutManager(this@InviteDoubleTaskRewardActivity, 600F)
            adapter = noticeBarAdapter
        }

        /*** 打开QQ客服 ***/
        // 给没有邀请记录时候的提示加qq跳转
        activity_invite_double_task_reward_invite_record_empty_tv.run {
            // Builds the empty-invite tip: the contact-service text inside it is highlighted, made
            // clickable to open QQ customer service, and underlined.
            val sourcePhone = getString(R.string.activity_invite_double_task_reward_invite_list_empty_tips)
            val resultPhone =
                sourcePhone.highLight(getString(R.string.contact_service), resources.getColor(R.color.color_invite_double_direct_way_dialog_1))
            // The contact-service string goes through transformSpecialChar before being compiled,
            // and every match found in the tip gets its own ClickableSpan.
            val pattern: Pattern = Pattern.compile(getString(R.string.contact_service).transformSpecialChar())
            val matcher: Matcher = pattern.matcher(resultPhone)
            while (matcher.find()) {
                val span = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openQQUserService(this@InviteDoubleTaskRewardActivity)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Turns off the default link underline; the underline is added once by
                        // underline() when the text is assigned below.
                        ds.isUnderlineText = false
                    }
                }
                resultPhone.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text = resultPhone.underline(getString(R.string.contact_service))
            // Without LinkMovementMethod the ClickableSpan would receive no clicks; the
            // transparent highlightColor stops the tapped span from being painted with a highlight
            // background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    override fun initListener() {
        // The bottom line view's visibility doubles as the header state: visible means the white
        // header style is applied. Each callback therefore restyles only on a real transition, and
        // repeated scroll events of the same kind change nothing.
        activity_invite_double_task_reward_scroll_view.setScanScrollChangedListener(object : MyScrollView.ScrollStateListener {
            override fun onScrolledToTop() {//滚动到顶部 隐藏头部
                if (app_top_navigation_bottom_line_view.visibility == View.VISIBLE) {
                    StatusBarUtils.setStatusLighting(this@InviteDoubleTaskRewardActivity)
                    setTopNavigationBackground(0, R.drawable.ic_mella_fen_reward_cash_activity_2)
                    app_top_navigation_bottom_line_view.gone()
                    app_top_navigation_title_tv.setTextColor(Color.WHITE)
                }
            }

            override fun onScrolledToMiddle() { //滚动到中部 显示头部
                if (app_top_navigation_bottom_line_view.visibility == View.GONE) {
                    StatusBarUtils.setStatusGray(this@InviteDoubleTaskRewardActivity)
                    app_top_navigation_bottom_line_view.visible()
                    setTopNavigationBackground(Color.WHITE, R.drawable.ic_third_active_activity_1)
                    app_top_navigation_title_tv.setTextColor(resources.getColor(R.color.color_card_list_adapter_2))
                }
            }

            override fun onScrolledToBottom() {//滚动到底部
            }
        })

        // 返回
        app_top_navigation_back_iv.clickNoRepeat {
            finish()
        }

        // 放弃翻倍
        activity_invite_double_task_reward_give_up_tv.clickNoRepeat {
            // Giving up claims reward type 1 with the base userPrice, the same claim the failure
            // dialog makes; rewardDetail is set by onRewardDetailLoaded.
            checkAndReceiveReward(1, rewardDetail.userPrice)
        }

        // 邀请好友
        activity_invite_double_task_reward_action_btn.clickNoRepeat {
            // sharePopupWindow stays null until the first detail load creates it, so a tap before
            // that shows nothing.
            sharePopupWindow?.showAtLocation(it, Gravity.BOTTOM, 0, 0)
        }

        // 复制
        activity_invite_double_task_reward_copy_invite_code_tv.clickNoRepeat {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the code currently shown, which onRewardDetailLoaded sets from inviteCode.
            val clip = ClipData.newPlainText("text", activity_invite_double_task_reward_invite_code_tv.text.toString())
            clipboard.setPrimaryClip(clip)
            ToastUtils.showShort("复制成功")
        }

        // Each inline share row gets its own listener object, built from the row, 800 and this
        // activity.
        activity_invite_double_task_reward_share_qq_layout.let { it.setOnClickListener(ShareQqClickListener(it, 800, this)) }

        activity_invite_double_task_reward_share_wx_layout.let { it.setOnClickListener(ShareWxMomentsClickListener(it, 800, this)) }

        activity_invite_double_task_reward_share_wx_friend_layout.let { it.setOnClickListener(ShareWxFriendClickListener(it, 800, this)) }

        activity_invite_double_task_reward_copy_link_layout.let { it.setOnClickListener(CopyInviteLinkClickListener(it, 800, this)) }

        activity_invite_double_task_reward_qr_code_layout.let { it.setOnClickListener(ShowQrCodeClickListener(it, 800, this)) }
    }

    /*** 创建分享弹窗 ***/
    private fun showSharePopup() {
        // The popup is created only once; later detail loads reuse the existing window and its
        // listeners.
        if (sharePopupWindow == null) {
            val inflate = LayoutInflater.from(this).inflate(R.layout.layout_invite_double_task_reward, null, false)
            // Full width and getDp(98) high; being focusable as well as outside-touchable lets a
            // tap outside the popup close it.
            sharePopupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, getDp(98)).apply {
                animationStyle = R.style.invite_double_task_reward_activity_1
                isOutsideTouchable = true
                isFocusable = true
            }
            // The popup rows use the listener classes ending in 2, separate from those on the
            // inline rows set in initListener.
            inflate.findViewById<LinearLayout>(R.id.popup_window_qq_layout).let { it.setOnClickListener(ShareQqClickListener2(it, 800, this)) }
            inflate.findViewById<LinearLayout>(R.id.popup_window_wx_layout).let { it.setOnClickListener(ShareWxMomentsClickListener2(it, 800, this)) }
            inflate.findViewById<LinearLayout>(R.id.popup_window_wx_friend_layout).let { it.setOnClickListener(ShareWxFriendClickListener2(it, 800, this)) }
            inflate.findViewById<LinearLayout>(R.id.popup_window_copy_link_layout).let { it.setOnClickListener(CopyInviteLinkClickListener2(it, 800, this)) }

            inflate.findViewById<LinearLayout>(R.id.popup_window_qr_code_layout).let { it.setOnClickListener(ShowQrCodeClickListener2(it, 800, this)) }
        }
    }

    /**
     * Routes each LiveData to one handler: the reward-method list and change results come from
     * changeRewardViewModel, the detail, claim result and errors from rewardViewModel.
     */
    override fun initLiveDataObserver() {
        rewardViewModel.getInviteDetailLiveData().observe(this) {
            onRewardDetailLoaded(it)
        }

        rewardViewModel.getTaskRewardLiveData().observe(this) {
            onTaskRewardReceived(it)
        }

        changeRewardViewModel.rewardToListLiveData.observe(this) {
            showChangeRewardWayDialog(it)
        }

        changeRewardViewModel.changeRewardData.observe(this) {
            onRewardToChanged(it)
        }

        rewardViewModel.errorLiveData.observe(this) {
            onRewardError(it)
        }
    }

    /*** 处理奖励详情 ***/
    private fun onRewardDetailLoaded(it: InviteDoubleGetTaskRewardDetailResponseBean) {
        // Clears any loading view, including the one the countdown shows before it reloads.
        loadService?.showSuccess()

        // Stored before anything else because the dialog and give-up callbacks read rewardDetail
        // at click time, not the value passed in here.
        rewardDetail = it

        showRewardDialog(it)

        setTitle(it.title)

        // 邀请码
        activity_invite_double_task_reward_invite_code_tv.text = it.inviteCode

        // 处理领取标题
        bindRewardDetail(it)

        // 处理攻略列表
        bindStrategySteps(it)

        // 处理邀请列表
        updateInviteRecords(it.inviteSonList)

        // 处理获取收益公告列表
        updateNoticeBars(it.noticeBar)

        // 创建分享弹窗
        showSharePopup()
    }

    /*** 处理领取标题 ***/
    private fun bindRewardDetail(it: InviteDoubleGetTaskRewardDetailResponseBean) {
        // With multiTimes 3 the title reads "赏金已翻3倍"; the same multiplier appears in the action
        // button text below.
        activity_invite_double_task_reward_packet_title_tv.text = "赏金已翻${it.multiTimes}倍"

        activity_invite_double_task_reward_final_money_tv.run {
            setLeftText("现金")
            setCenterText(it.finalUserPrice)
            setRightText("元")
        }

        // The base-amount string takes userPrice as its format argument, and cardDesc is appended
        // after it.
        activity_invite_double_task_reward_base_money_tv.text = getString(R.string.invite_double_base_money, it.userPrice) + it.cardDesc

        activity_invite_double_task_reward_action_btn.text = "邀请好友，领${it.multiTimes}倍赏金"

        // The underlined give-up text names userPrice and rewardToDesc, matching the amount that
        // checkAndReceiveReward(1, userPrice) claims.
        activity_invite_double_task_reward_give_up_tv.text = "我不要翻倍了，${it.userPrice}元直接入账${it.rewardToDesc}".underline()
    }

    /*** 处理攻略列表 ***/
    private fun bindStrategySteps(it: InviteDoubleGetTaskRewardDetailResponseBean) {
        it.step.apply {
            activity_invite_double_task_reward_strategy_step1_tv.text = stepOne

            // Every string in stepTwoHighlightArray is coloured #FF3953 where it occurs within
            // stepTwo.
            val highLightInfo = stepTwo.highLight(stepTwoHighlightArray, Color.parseColor("#FF3953"))
            activity_invite_double_task_reward_strategy_step2_title_tv.text = highLightInfo
        }

        // Replaces rather than appends, so reloading the detail does not duplicate rules.
        ruleTextList.run {
            clear()
            addAll(it.rules)
        }
        ruleAdapter.notifyDataSetChanged()
    }

    /*** 处理我的邀请列表 ***/
    private fun updateInviteRecords(it: List<InviteDoubleGetTaskRewardDetailResponseBean.InviteSon>) {
        // An empty list shows the tip built in initView and hides the list; inviteSonList then
        // keeps its previous contents, hidden.
        activity_invite_double_task_reward_invite_record_rv.visibleOrGone(it.isNotEmpty())
        activity_invite_double_task_reward_invite_record_empty_tv.visibleOrGone(it.isEmpty())
        if (it.isNotEmpty()) {
            inviteSonList.run {
                clear()
                addAll(it)
            }
            inviteRecordAdapter.notifyDataSetChanged()
        }
    }

    /*** 处理领取倒计时及弹框 ***/
    private fun showRewardDialog(it: InviteDoubleGetTaskRewardDetailResponseBean) {
        // Picks one of three states: isInviteSuccess 1 wins over isExpire 1, and only when neither
        // is 1 does the countdown run.
        activity_invite_double_task_reward_title_left_tv.text = "${it.multiTimes}倍赏金将在"
        if (it.isInviteSuccess == 1) {
            // 翻倍成功
            showDialogFragment(InviteDoubleWaySuccessTipsDialog.newInstance(it.multiMinutes, it.multiTimes, it.finalUserPrice, it.multiInviteUser).apply {
                setClickListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        checkAndReceiveReward(2, rewardDetail.finalUserPrice)
                    }
                })
            })

        } else if (it.isExpire == 1) {
            // 翻倍失败
            showDialogFragment(InviteDoubleWayFailTipsDialog.newInstance(it.multiMinutes, it.multiNeedPeople, it.multiTimes, it.userPrice, it.rewardToDesc).apply {
                setClickListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        checkAndReceiveReward(1, rewardDetail.userPrice)
                    }
                })
            })
        } else {
            // When the countdown runs out, the loading view is shown and the detail is requested
            // again, so the reloaded data passes through this method once more and picks its state
            // anew.
            activity_invite_double_task_reward_title_time_view.startCountDown(it.leftTime.toLong(), object : ITimeTickListener {
                override fun isOverTime() {
                    loadService?.showCallback(LoadingCallback::class.java)
                    rewardViewModel.requestInviteDoubleMainData(taskId, ruleId)
                }
            })
            // 显示领取方式
            if (it.leftTime > 60) {
                showDialogFragment(SelectInviteDoubleWayDialogFragment.newInstance(it.multiTimes, it.finalUserPrice, it.leftTime, it.multiNeedPeople))
            }
        }
    }

    /*** 处理获取收益公告列表 ***/
    private fun updateNoticeBars(it: List<InviteDoubleGetTaskRewardDetailResponseBean.NoticeBar>) {
        noticeBarList.clear()
        noticeBarList.addAll(it)
        // With six entries the list passes the threshold below and requestNoticeBars scrolls it
        // toward index 5.
        noticeBarAdapter.notifyDataSetChanged()
        // 超过5条时启动收益公告滚动
        if (noticeBarList.size > 5) requestNoticeBars()
    }

    /*** 启动收益公告列表滚动，只启动一次 ***/
    private fun requestNoticeBars() {
        // noticeRequested stops later detail loads from starting the scroll again within this
        // activity instance.
        if (!noticeRequested) {
            noticeRequested = true

            lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    // Targets the last index at the time the coroutine runs, e.g. size 8 scrolls
                    // to position 7.
                    activity_invite_double_task_reward_receive_money_rv.smoothScrollToPosition(noticeBarList.size - 1)
                }
            }
        }
    }

    /*** 处理任务奖励结果 ***/
    private fun onTaskRewardReceived(it: TaskRewardBean) {
        // The first extendData element is cast to Int and chooses the next page; both branches
        // close this screen afterwards.
        val extendData0 = it.extendData[0] as Int
        if (extendData0 == 1) {
            // 储蓄罐页面
            DepositInPiggyBankActivity.start(this@InviteDoubleTaskRewardActivity, it.piggyBank, ruleId != 0)
            finish()
        } else {
            // 领取奖励页面
            FinalGetTaskRewardActivity.start(this@InviteDoubleTaskRewardActivity, it, ruleId)
            finish()
        }
    }

    /*** 显示切换奖励方式弹窗 ***/
    private fun showChangeRewardWayDialog(it: Array<RewardToResponseBean>) {

        // 提现方式选择弹窗
        val name = ChangeRewardToDialog::class.java.name
        // Skips when a ChangeRewardToDialog is already showing, checked by class name, so repeated
        // error dialogs do not stack method choices.
        if (!dialogIsShowing(name)) {
            val dialog = ChangeRewardToDialog.Companion.newInstance(it, false, sourceType)
            dialog.setListener(object : IBindAccountDialogListener {
                override fun onChangeRewardTo(type: Int) {
                    dialog.dismissAllowingStateLoss()
                    // Remembers the chosen type so onRewardToChanged can persist it once the
                    // change request reports success.
                    rewardTo = type
                    changeRewardViewModel.requestChangeRewardTo(type)
                }

                override fun unbindAccount(type: Int) {
                    changeRewardViewModel.unbindAccount(type)
                }
            })
            showDialogFragment(dialog)
        }
    }

    /*** 处理切换奖励方式成功 ***/
    private fun onRewardToChanged(it: Array<RewardToResponseBean>) {
        // rewardTo stays -1 until a type is chosen in this screen's dialog, and then nothing is
        // written; a saved value is what canReceiveMoney later reads under "user_reward_to".
        if (rewardTo != -1) {
            SpUtils.putBaseType("user_reward_to", rewardTo)
        }
        ToastUtils.showShort("更换成功")
    }

    /*** 处理error消息 ***/
    private fun onRewardError(it: ErrorDataBean) {
        // Only codes 1009 and 1010 are handled here; other errors produce no dialog. Both dialogs'
        // buttons request the reward-method list, whose result opens showChangeRewardWayDialog.
        if (it.code == 1009) {
            // 收款出错
            val dialog = SendRewardFailDialogFragment.newInstance()
            dialog.setListener(object : IDialogClickBtnListener {
                override fun onButtonClick() {
                    dialog.dismissAllowingStateLoss()
                    changeRewardViewModel.requestRewardToList()
                }
            })
            showDialogFragment(dialog)
        } else if (it.code == 1010) {
            // 收款出错
            val taskDialogData = CpaTaskDialogBean()
            taskDialogData.iconRes = R.drawable.ic_sign_red_packet_activity_1
            taskDialogData.title = getString(R.string.dialog_normal_title)
            taskDialogData.content = "您示例应用绑定的身份信息与打款账户\n" +
                    "身份信息不一致，请更换打款账户"
            taskDialogData.btnText = "更换打款账户"
            taskDialogData.canClose = false

            val dialog = TaskDialog.newInstance(taskDialogData)
            dialog.setClickBtnListener(object : IDialogClickBtnListener {
                override fun onButtonClick() {
                    dialog.dismissAllowingStateLoss()
                    changeRewardViewModel.requestRewardToList()
                }
            })
            showDialogFragment(dialog)
        }
    }

    /*** 检查并领取奖励 ***/
    fun checkAndReceiveReward(rewardType: Int, money: String) {
        // The helper receives the task, rule, reward type and amount and answers through the
        // callbacks below; any claim result arrives later through getTaskRewardLiveData and
        // onTaskRewardReceived.
        GetTaskRewardCheckHelper.check(this@InviteDoubleTaskRewardActivity, taskId, ruleId, rewardType, money, object : GetTaskRewardCheckHelper.Companion.CheckResult {
            override fun haveForceTask(forceTaskId: Int, forceRuleId: Int, forceRewardType: Int) {
                // Opens the forced task page with this screen's taskId and ruleId and the reward
                // type passed to the callback.
                ForceKeepTaskActivity.start(this@InviteDoubleTaskRewardActivity, taskId, ruleId, forceRewardType)
            }

            override fun saveToPiggyBack(checkedTaskId: Int, checkedRuleId: Int) {
                // The piggy-bank path adds 1 as a fourth argument to the claim request.
                rewardViewModel.requestGetTaskReward(taskId, ruleId, rewardType, 1)
            }

            override fun canReceiveMoney(checkedTaskId: Int, checkedRuleId: Int) {
                // A stored method of 1 routes through AlipayHelper.checkAliPay, and the claim is
                // sent only from its unnecessaryBind callback; any other stored value claims at
                // once.
                if (SpUtils.getInt("user_reward_to") == 1) {
                    //支付宝类型
                    AlipayHelper.checkAliPay(this@InviteDoubleTaskRewardActivity, object : AlipayHelper.IAlipayCheckListener {
                        override fun unnecessaryBind() {
                            rewardViewModel.requestGetTaskReward(taskId, ruleId, rewardType)
                        }
                    })
                } else {
                    rewardViewModel.requestGetTaskReward(taskId, ruleId, rewardType)
                }
            }
        })
    }

}
