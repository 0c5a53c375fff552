/*
 * Runs a check-in campaign screen. On start it asks LivelySignViewModel for the sign detail and
 * for a speech-voice resource, and the results come back through the observers set up in
 * initLiveDataObserver. onSignDetailLoaded copies each detail into the state fields and into the
 * lists the two adapters share, then redraws the sign button, progress bar, hint labels and
 * countdown. Taps on the sign button, a task row or a red packet either call the ViewModel
 * directly or first go through an ad, a voice reading, an account check or another screen. Each
 * report, sign or packet receipt result requests the detail again, so the screen redraws from
 * fresh data.
 */
package com.xz.fksj.ui.activity.sign

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.ItemClickListener
import app.loading.CenteredImageSpan
import f.u.b.h.c.signpacket.SignPacketAdapter
import f.u.b.h.c.signpacket.SignTaskAdapter
import app.dialog.paycheck.AliPayCheckDialog
import app.ui.dialog.sign.ActiveRewardDialog
import app.ui.dialog.sign.RedPacketDialog
import app.ui.dialog.sign.RewardDetailDialog
import app.ui.dialog.sign.SignDialog
import app.viewmodel.request.LivelySignViewModel
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.utils.click
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.bean.response.LivelySignActiveReceiveBean
import com.xz.fksj.bean.response.RespLivelySignDetailBean
import com.xz.fksj.bean.response.SpeechVoiceInfoBean
import com.xz.fksj.ui.activity.invite.InviteActivity
import com.xz.fksj.ui.activity.piggyBank.FreezeActivity
import com.xz.fksj.ui.activity.piggyBank.PiggyBankActivity
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.TimeUtils
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.utils.setImageSpan
import com.xz.fksj.utils.business.AdDispatchHelper
import com.xz.fksj.utils.business.AlipayHelper
import com.xz.fksj.utils.business.ReceiveRewardHelper
import com.xz.fksj.utils.business.SpeechVoiceHelper
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.callback.ITimeTickListener
import com.xz.fksj.widget.ScrollTopNestedScrollView
import kotlinx.android.synthetic.main.activity_sign_red_package.*

/**
 * @desc: 签到活动界面
 */
@SuppressLint("SetTextI18n")
class SignRedPackageActivity : BaseActivity() {

    // This is the only entry point. It starts the screen with a plain intent that carries no
    // extras, so all state comes from the ViewModel requests made in initView.
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SignRedPackageActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Obtained lazily through the BaseActivity helper. Every request and every observed result in
    // this class goes through this one instance.
    private val activityViewModel: LivelySignViewModel by lazy {
        getActivityViewModel(LivelySignViewModel::class.java)
    }

    // Set from each loaded detail. While today is not yet signed, any value other than 1, 2 or 3
    // makes the sign button do nothing.
    private var signType = 0 //1直接签到 2语音打卡 3看广告打卡
    private var todaySigned = false //今天是否已经签到
    // Stays null until the first detail arrives, so a tap on the rule icon before then shows
    // nothing.
    private var signDetail: RespLivelySignDetailBean? = null

    // The adapter is built over this same list object. onSignDetailLoaded therefore refreshes it
    // by clearing and refilling the list in place and then notifying the adapter, never by
    // replacing the list.
    private val packetList by lazy { mutableListOf<RespLivelySignDetailBean.Packet>() }
    private val packetAdapter by lazy { SignPacketAdapter(this, packetList) }

    private val taskList by lazy { mutableListOf<RespLivelySignDetailBean.Task>() }
    private val taskAdapter by lazy { SignTaskAdapter(this, taskList) }

    // Starts empty and is only overwritten by a non-empty id from onSpeechVoiceInfo, so a later
    // empty answer keeps the previous id.
    private var resourceId = "" //朗读的语音资源id

    override fun getContentView(): Int {
        return R.layout.activity_sign_red_package
    }

    override fun initView() {
        StatusBarUtils.setStatusLighting(this)
        setTopNavigationBackground(0, R.drawable.ic_back_gray)
        initRecyclerViews()
        // Placeholder progress until the first detail replaces it with a value derived from the
        // reached packets.
        new_sign_progress.setProgress(4)
        // Both requests are fired without waiting for each other, and their answers arrive through
        // the LiveData observers.
        activityViewModel.requestLivelySignData(false)
        activityViewModel.requestSpeechVoiceInfo()

        // Stores today's date, formatted by TimeUtils, under this preference key each time the
        // screen is built.
        SpUtils.putBaseType("entered_sign_page_day",
            TimeUtils.formatTimeOfDay(System.currentTimeMillis()))
    }

    override fun initListener() {
        app_top_navigation_back_iv.click { finish() }
        iv_new_sign_rule.click {
            signDetail
                ?.run {
                    val signDialog = SignDialog.companion.newInstance(rule)
                    showDialogFragment(signDialog)
                }
        }
        // When today is already signed, the button only shows a toast. Otherwise signType decides
        // what must happen before receiveLivelySign is sent with 0, whereas task receipts pass
        // their own task type.
        new_sign_btn.click {
            if (todaySigned) {
                ToastUtils.showShort("明日再来免费领活跃")
            } else {
                when (signType) {
                    1 -> { //直接签到
                        activityViewModel.receiveLivelySign(0)
                    }
                    // Here a missing voice ad still signs the user in, unlike the voice task in
                    // handleTask, which only shows a toast in that case. Only a failed reading
                    // blocks the sign.
                    2 -> { //语音评测打卡
                        SpeechVoiceHelper.checkAndPlaySpeechVoice(
                            this,
                            resourceId,
                            object : SpeechVoiceHelper.Companion.SpeechVoicePlayResult {
                                override fun voiceNoAd() {
                                    activityViewModel.receiveLivelySign(0)
                                }

                                override fun voiceSuccessClose() {
                                    activityViewModel.receiveLivelySign(0)
                                }

                                override fun voiceFailClose() {
                                    ToastUtils.showShort("您未成功朗读语音，不能进行签到")
                                }
                            })
                    }
                    // The sign is sent only from adComplete. No error callback is overridden here,
                    // so a failed ad leaves the state unchanged.
                    3 -> { //看广告签到
                        AdDispatchHelper.adDispatch(this, 23,
                            object : AdDispatchHelper.IAdDispatchListener {
                                override fun adComplete() {
                                    activityViewModel.receiveLivelySign(0)
                                }
                            })
                    }
                }
            }
        }

        // Switches the top bar between transparent with no title and a solid red bar with a white
        // title, as the scroll view reports reaching the top or leaving it.
        new_sign_scroll_view.setScanScrollChangedListener(object :
            ScrollTopNestedScrollView.ScrollPositionListener {
            override fun onScrolledToTop() {
                setTopNavigationBackground(Color.TRANSPARENT, R.drawable.ic_back_gray)
                setTitle("")
            }

            override fun onScrolledToMiddle() {
                setTopNavigationBackground(Color.parseColor("#F63C59"), R.drawable.ic_back_gray)
                setTitle("签到领红包", Color.WHITE)
            }
        })
        taskAdapter.setListener(object : ItemClickListener<RespLivelySignDetailBean.Task> {
            override fun onItemClick(data: RespLivelySignDetailBean.Task, position: Int) {
                handleTask(data)
            }
        })
        // Packets with status 2 only open the reward detail dialog. Any other status opens the red
        // packet dialog, whose button triggers a receipt.
        packetAdapter.setListener(object : ItemClickListener<RespLivelySignDetailBean.Packet> {
            override fun onItemClick(data: RespLivelySignDetailBean.Packet, position: Int) {
                if (data.status == 2) {
                    val rewardDetailDialog = RewardDetailDialog.newInstance(data, 1)
                    showDialogFragment(rewardDetailDialog)
                } else {
                    val redPacketDialog = RedPacketDialog.newInstance(data)
                    redPacketDialog.setClickListener(object : IDialogClickBtnListener {
                        override fun onButtonClick(type: Int) {
                            // The stored value decides the path. With 1, the Alipay binding is
                            // checked first through receivePacket; with any other value,
                            // receiveReward is sent directly. The button type from the dialog is
                            // passed on unchanged.
                            val rewardTo = SpUtils.getInt("user_reward_to")
                            if (rewardTo != 1) {
                                activityViewModel.receiveReward(type)
                            } else {
                                receivePacket(type)
                            }
                            redPacketDialog.dismissAllowingStateLoss()
                        }
                    })
                    showDialogFragment(redPacketDialog)
                }
            }
        })
    }

    /** 领取奖励， 前置是领取前校验提现账号 */
    private fun receivePacket(type: Int) {
        // Only unnecessaryBind sends the reward request. The other two outcomes open the binding
        // screen or a tip dialog and leave the packet unclaimed until the user taps again.
        AlipayHelper.checkAliPay(this, object : AlipayHelper.IAlipayCheckListener {
            override fun unnecessaryBind() {
                activityViewModel.receiveReward(type)
            }

            override fun bindAlipay() {
                UserAliPayCheckActivity.start(this@SignRedPackageActivity)
            }

            override fun showBindTipDialog(data: AliPayCheckResultBean) {
                showDialogFragment(AliPayCheckDialog.newInstance(data))
            }
        })
    }

    // Each ViewModel result goes to one handler. Report results, sign receipts and packet receipts
    // all end by requesting the detail again, and errors go to the account check.
    override fun initLiveDataObserver() {
        activityViewModel.detailResult.observe(this) {
            onSignDetailLoaded(it)
        }
        activityViewModel.speechVoiceResult.observe(this) {
            onSpeechVoiceInfo(it)
        }
        activityViewModel.reportResult.observe(this) {
            onRefreshRequested()
        }
        activityViewModel.activeReceiveResult.observe(this) {
            onActiveReceived(it)
        }
        activityViewModel.packetResult.observe(this) {
            showPacketDialog(it)
        }
        activityViewModel.errorResult.observe(this) {
            checkAccountReward(it)
        }
    }

    // Every task type follows the same two states: status 0 means the task still has to be done,
    // and status 1 means its reward can be claimed with receiveLivelySign(task.type). Other
    // statuses do nothing. Types 3 to 6 start another screen and finish this one.
    private fun handleTask(task: RespLivelySignDetailBean.Task) {
        when (task.type) {
            1 -> { //看广告
                if (task.status == 0) {
                    // A completed ad is reported with reportLivelySign, whose result triggers a
                    // refresh. An ad error reloads the detail straight away, using the request's
                    // default argument.
                    AdDispatchHelper.adDispatch(this, 23,
                        object : AdDispatchHelper.IAdDispatchListener {
                            override fun adComplete() {
                                activityViewModel.reportLivelySign(task.type)
                            }

                            override fun onAdError() {
                                activityViewModel.requestLivelySignData()
                            }
                        })
                } else if (task.status == 1) {
                    //领取
                    activityViewModel.receiveLivelySign(task.type)
                }
            }
            2 -> { //语音签到
                if (task.status == 0) {
                    // If the voice resource id has not arrived yet, a tap on this task does
                    // nothing.
                    if (!TextUtils.isEmpty(resourceId)) {
                        SpeechVoiceHelper.checkAndPlaySpeechVoice(
                            this,
                            resourceId,
                            object : SpeechVoiceHelper.Companion.SpeechVoicePlayResult {
                                override fun voiceNoAd() {
                                    ToastUtils.showShort("当前时段语音任务被抢光啦，请稍后再试")
                                }

                                override fun voiceSuccessClose() {
                                    activityViewModel.reportLivelySign(task.type)
                                }

                                override fun voiceFailClose() {
                                    ToastUtils.showShort("您未成功朗读语音，请重试")
                                }
                            })
                    }
                } else if (task.status == 1) {
                    //领取
                    activityViewModel.receiveLivelySign(task.type)
                }
            }
            3 -> { //回首页做任务
                if (task.status == 0) {
                    goHomeFragmentAndTaskDispatch(this)
                    finish()
                } else if (task.status == 1) {
                    //领取
                    activityViewModel.receiveLivelySign(task.type)
                }
            }
            4 -> { //邀请
                if (task.status == 0) {
                    InviteActivity.start(this)
                    finish()
                } else if (task.status == 1) {
                    //领取
                    activityViewModel.receiveLivelySign(task.type)
                }
            }
            5 -> { //创建存钱罐
                if (task.status == 0) {
                    //点击创建存钱罐
                    PiggyBankActivity.start(this)
                    finish()
                } else if (task.status == 1) {
                    //领取
                    activityViewModel.receiveLivelySign(task.type)
                }
            }
            // The task's hasPiggyBank flag chooses between the freeze screen and the piggy bank
            // screen.
            6 -> { //解锁存钱罐
                if (task.status == 0) {
                    //已有存钱罐进入冻结页面，否则进入存钱罐页面
                    if (task.hasPiggyBank) {
                        FreezeActivity.start(this)
                    } else {
                        PiggyBankActivity.start(this)
                    }
                    finish()
                } else if (task.status == 1) {
                    //领取
                    activityViewModel.receiveLivelySign(task.type)
                }
            }
        }
    }

    private fun initRecyclerViews() {
        new_sign_rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        new_sign_rv.adapter = packetAdapter

        // Vertical scrolling is turned off so the task list lays out all its rows and the
        // surrounding nested scroll view does the scrolling.
        new_sign_task_rv.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        new_sign_task_rv.adapter = taskAdapter
    }

    // Called with the packet the ViewModel returns after a receipt. The list is reloaded first so
    // the packet's new status shows behind the dialog.
    private fun showPacketDialog(packet: RespLivelySignDetailBean.Packet) {
        //刷新列表数据
        activityViewModel.requestLivelySignData(false)
        val rewardDetailDialog = RewardDetailDialog.newInstance(packet)
        showDialogFragment(rewardDetailDialog)
    }

    private fun checkAccountReward(bean: ErrorDataBean) {
        // The empty string and 10 are passed to ReceiveRewardHelper as given. Only the
        // phone-binding and real-name success callbacks are handled here, each with a toast.
        ReceiveRewardHelper.checkAccountCanReceiveReward(bean,
            "",
            this,
            10,
            object : ReceiveRewardHelper.ICheckAccountInfoListener {
                override fun bindMobileSuccess() {
                    ToastUtils.showShort("绑定手机号码成功！")
                }

                override fun bindRealNameSuccess() {
                    ToastUtils.showShort("实名认证成功！")
                }
            })
    }

    // Each loaded detail overwrites the three state fields before anything is drawn, so the sign
    // button listener acts on the latest signType and todaySigned.
    private fun onSignDetailLoaded(detail: RespLivelySignDetailBean) {
        loadService?.showSuccess()
        signDetail = detail
        signType = detail.signType
        todaySigned = detail.todayIsSigned

        //启动倒计时
        startCountDown(detail.remainSeconds)

        iv_new_sign_title.loadUrl(this, detail.titleImg)

        if (todaySigned) {
            new_sign_btn.setBackgroundResource(R.drawable.bg_sign_btn_gray)
            new_sign_btn_tv.text = "明日签到领活跃"
        } else {
            new_sign_btn.setBackgroundResource(R.drawable.bg_sign_btn)
            when (detail.signType) {
                1 -> new_sign_btn_tv.text = "签到领${detail.todaySignLivelyNum}活跃"
                2 -> {
                    val drawable = ContextCompat.getDrawable(this, R.drawable.ic_sign_speech)
                    // Bounds must be set before the drawable goes into an image span, or it draws
                    // with zero size. The span is given positions 0 and 1, which cover the leading
                    // space of the text.
                    drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    val spannableString = setImageSpan(
                        " 语音签到领${detail.todaySignLivelyNum}活跃",
                        CenteredImageSpan(drawable),
                        0,
                        1
                    )
                    new_sign_btn_tv.text = spannableString
                }
                3 -> {
                    val drawable = ContextCompat.getDrawable(this, R.drawable.ic_sign_video)
                    drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    val spannableString = setImageSpan(
                        "  签到领${detail.todaySignLivelyNum}活跃",
                        CenteredImageSpan(drawable),
                        0,
                        1
                    )
                    new_sign_btn_tv.text = spannableString
                }
            }
        }

        // Only packets with a status above zero count as reached. Their count sets the progress at
        // 20 per packet and picks which hint label shows the missing lively points. An empty
        // packet list leaves the progress, hints and packet row from the previous load as they
        // were.
        if (!detail.packetList.isEmpty()) {
            val list = detail.packetList.filterIndexed { _, packet ->
                packet.status > 0
            }
            if (list.isNotEmpty()) {
                //调整布局高度
                if (list.size == 5) {
                    val layoutParams =
                        new_sign_layout1.layoutParams
                    layoutParams.height = getDp(238)
                }
                // Four reached packets show the hint at the right end, and five hide all hints.
                // One to three reached packets move the centred hint along the bar instead.
                if (list.size > 3) {
                    if (list.size != 4) {
                        new_sign_active_tv_tip.gone()
                        new_sign_active_tv_tip_left.gone()
                        new_sign_active_tv_tip_right.gone()
                    } else {
                        new_sign_active_tv_tip.gone()
                        new_sign_active_tv_tip_left.gone()
                        new_sign_active_tv_tip_right.visible()
                        new_sign_active_tv_tip_right.text =
                            "还差${detail.nextLivelyNumDiff}活跃领红包"
                    }
                } else {
                    new_sign_active_tv_tip.visible()
                    new_sign_active_tv_tip_left.gone()
                    new_sign_active_tv_tip_right.gone()
                    new_sign_active_tv_tip.text =
                        "还差${detail.nextLivelyNumDiff}活跃领红包"
                    // The hint is placed at the reached count in fifths of a 294dp track, pulled
                    // back by 6dp. For example, two reached packets give 2 × (294 / 5) − 6, about
                    // 111.6dp, computed with integer division in pixels.
                    val layoutParams = new_sign_active_tv_tip.layoutParams
                    (layoutParams as ConstraintLayout.LayoutParams).leftMargin =
                        (getDp(294) / 5) * list.size - getDp(6)
                    new_sign_active_tv_tip.layoutParams = layoutParams
                }
                // For example, three reached packets give a progress of 60.
                new_sign_progress.setProgress(list.size * 20)
            } else {
                // With no reached packet yet, the bar shows a small progress of 5 and the hint
                // appears on the left.
                new_sign_progress.setProgress(5)
                new_sign_active_tv_tip_left.visible()
                new_sign_active_tv_tip_right.gone()
                new_sign_active_tv_tip.gone()
                new_sign_active_tv_tip_left.text =
                    "还差${detail.nextLivelyNumDiff}活跃领红包"
            }

            // The full list is shown here, including packets with status 0, not just the reached
            // ones counted above.
            packetList.clear()
            packetList.addAll(detail.packetList)
            packetAdapter.notifyDataSetChanged()
        }

        // An empty task list keeps the previously shown tasks.
        if (!detail.taskList.isEmpty()) {
            taskList.clear()
            taskList.addAll(detail.taskList)
            taskAdapter.notifyDataSetChanged()
        }
    }

    // The widget reports the remaining time in milliseconds. Whole days are split off, and the
    // rest goes to TimeUtils for hours, minutes and seconds.
    private fun startCountDown(remainSeconds: Long) {
        new_sign_count_down.startCountDown(remainSeconds, object : ITimeTickListener {
            override fun timeOnTick(millisUntilFinished: Long) {
                super.timeOnTick(millisUntilFinished)
                // For example, 90,061,000 ms gives day = 1 and a remainder of 3,661,000 ms, which
                // is one hour, one minute and one second, so the text with the day count is used.
                val day =
                    millisUntilFinished / 1000 / 60 / 60 / 24
                val time =
                    TimeUtils.formatTimeWithAllTimes(millisUntilFinished - day * 24 * 60 * 60 * 1000)
                if (day > 0) {
                    new_sign_count_down?.text =
                        "活动剩余时间：${day}天 ${time.hours}:${time.minute}:${time.second}"
                } else {
                    new_sign_count_down?.text =
                        "活动剩余时间：${time.hours}:${time.minute}:${time.second}"
                }
            }

            // When the campaign time runs out, the timer is stopped and the screen closes.
            override fun isOverTime() {
                super.isOverTime()
                new_sign_count_down?.cancelTimer()
                finish()
            }
        })
    }

    // Empty ids are ignored, so an earlier valid id is kept.
    private fun onSpeechVoiceInfo(bean: SpeechVoiceInfoBean) {
        if (!TextUtils.isEmpty(bean.resourceId)) {
            resourceId = bean.resourceId
        }
    }

    private fun onRefreshRequested() {
        //任务完成上报后刷新数据
        activityViewModel.requestLivelySignData(false)
    }

    // The dialog shows the lively points just received while the detail reloads behind it.
    private fun onActiveReceived(bean: LivelySignActiveReceiveBean) {
        activityViewModel.requestLivelySignData(false)
        val activeRewardDialog = ActiveRewardDialog.newInstance(bean.livelyNum)
        showDialogFragment(activeRewardDialog)
    }

    // The countdown timer is cancelled here so it stops ticking once the screen is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        new_sign_count_down?.cancelTimer()
    }
}
