/*
 * Runs the daily sign-in red packet page. It loads sign data and voice resource info through
 * SignRedPacketViewModel, then draws the button state, task progress, rules and a grid of sign
 * entries. A claim goes through up to three steps in order: an Alipay check when the stored
 * "user_reward_to" is 1, then an optional voice dialog when a resourceId is known and voice is
 * needed, and finally signReceive. The TaskRewardBean that comes back reloads the page and either
 * opens a reward screen or posts a tip event. Observers write the fields that click handlers read,
 * so click behaviour depends on which responses have already arrived. Error codes 1009, 1010 and
 * 1707 lead into the reward-to account change flow, which saves the chosen type in SpUtils.
 */
package com.xz.fksj.ui.activity.sign

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.bean.response.CpaTaskDialogBean
import com.xz.fksj.bean.response.RespSignRedPacketData
import com.xz.fksj.bean.response.RewardToResponseBean
import com.xz.fksj.bean.response.SpeechVoiceInfoBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.bean.utils.ExtendResponseData
import com.xz.fksj.ui.activity.award.FinalGetTaskRewardActivity
import com.xz.fksj.ui.activity.piggyBank.DepositInPiggyBankActivity
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import com.xz.fksj.utils.AnimalUtil
import com.xz.fksj.utils.PhoneNumberAuthUtils
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.loadNumberStyle
import com.xz.fksj.utils.business.AdDispatchHelper
import com.xz.fksj.utils.business.AlipayHelper
import com.xz.fksj.utils.business.SpeechVoiceHelper
import com.xz.fksj.utils.callback.IBindAccountDialogListener
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import app.base.BaseActivity
import app.base.BaseFooterAdapter.ItemClickListener
import app.newuser.reward.RuleTextAdapter
import f.u.b.h.c.signpacket.SignRedPacketAdapter
import app.reward.dialog.VoiceVerifyDialog
import app.reward.dialog.TaskDialog
import app.ui.dialog.sign.SignRewardDialog
import app.ui.dialog.sign.SignReceiveDialog
import app.dialog.paycheck.AliPayCheckDialog
import app.ui.dialog.award.ChangeRewardToDialog as ChangeGetRewardWayDialogFragment
import app.ui.dialog.award.SendRewardFailDialogFragment
import app.account.bind.BindAccountViewModel
import app.account.bind.BindMobileViewModel
import app.viewmodel.request.SignRedPacketViewModel

/**
 * 每日签到红包页
 */
class SignRedPacketActivity : BaseActivity() {

    /**
     * Activity-scoped view model that serves sign data, voice info, task rewards and errors as
     * LiveData, and performs signReceive.
     */
    private val signViewModel by lazy {
        getActivityViewModel(SignRedPacketViewModel::class.java)
    }
    //手机号码验证自定义控件
    private var phoneNumberAuth: PhoneNumberAuthUtils? = null

    /**
     * Handles the reward-to account list, changing the reward-to account and binding WeChat for
     * this page.
     */
    private val redPacketViewModel by lazy { getActivityViewModel(BindAccountViewModel::class.java) }

    private val bindViewModel by lazy { getActivityViewModel(BindMobileViewModel::class.java) }

    /**
     * Backing list for ruleAdapter; it is refilled in place so the adapter keeps seeing the same
     * instance.
     */
    private val ruleList by lazy { mutableListOf<String>() }
    private val ruleAdapter by lazy { RuleTextAdapter(this, ruleList) }

    /**
     * Backing list for the sign-entry grid; it is refilled in place in bindSignData, the same way
     * as ruleList.
     */
    private val sinList by lazy { mutableListOf<RespSignRedPacketData.Sin>() }
    private val sinAdapter by lazy { SignRedPacketAdapter(this, sinList) }

    /**
     * Only bindSignData sets this, and only for the two known moneyPop texts; otherwise it keeps
     * its last value, false at start.
     */
    private var isSigned: Boolean = false
    /**
     * Copied from sign data; 1 runs an ad then reloads, 2 sends the user to home tasks, and any
     * other value makes the sign button do nothing.
     */
    private var taskType: Int = 0
    private var needVoice = false//是否语音播报
    /**
     * Cleared when a reward pop opens and set when a claim result loads; showTaskReward does
     * nothing while this is null.
     */
    private var taskReward: TaskRewardBean? = null
    private var latestWaitReceive = false //是否最后一笔待领取
    /**
     * -1 means no reward-to choice has been made in this session, so onChangeRewardToSuccess skips
     * saving it.
     */
    private var rewardTo = -1
    private var btnToast: String = ""
    /**
     * Stays empty until voice info gives a non-empty id; while empty, every claim path skips the
     * voice dialog.
     */
    private var resourceId: String = ""

    override fun getContentView(): Int {
        return R.layout.activity_sign_red_packet
    }

    override fun initListener() {
        val backIv = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        backIv.setOnClickListener {
            //防止800毫秒内重复点击
            val currentTimeMillis = System.currentTimeMillis()
            // A click is handled only if more than 800 ms have passed since the last accepted
            // click on this view. For example, accepted at 1000 ms, a click at 1500 ms is ignored
            // (500), and one at 1900 ms is accepted (900).
            if (currentTimeMillis - getLastClickTime(backIv) > 800L || backIv is Checkable) {
                setLastClickTime(backIv, currentTimeMillis)
                finish()
            }
        }
        val signBtn = findViewById<FrameLayout>(R.id.activity_sign_btn)
        signBtn.setOnClickListener {
            //防止800毫秒内重复点击
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(signBtn) > 800L || signBtn is Checkable) {
                setLastClickTime(signBtn, currentTimeMillis)
                // After signing, the button only shows the server-supplied btnToast text.
                if (isSigned) {
                    ToastUtils.showShort(btnToast)
                } else {
                    // Unsigned state: type 1 plays an ad and reloads, type 2 leaves this page for
                    // the home task list.
                    if (taskType == 1) {
                        //开始签到
                        showAdDispatch()
                    } else if (taskType == 2) {
                        //做任务
                        //跳转到首页做任务
                        goHomeFragmentAndTaskDispatch()
                        finish()
                    }
                }
            }
        }
        // Tapping a grid entry claims that entry's packet, but only entries with status 3 react.
        sinAdapter.listener = object : ItemClickListener<RespSignRedPacketData.Sin> {
            override fun onItemClick(data: RespSignRedPacketData.Sin, position: Int) {
                if (data.status != 3) return
                // When reward-to is not 1, the Alipay check is skipped and the claim starts right
                // away.
                if (SpUtils.getInt("user_reward_to") != 1) {
                    // Here the voice decision uses the entry's own isNeedVoice flag, not the
                    // page-level needVoice used by the reward pop.
                    if (resourceId != "" && data.isNeedVoice) {
                        showSpeechVoiceDialog(data.id)
                    } else {
                        signViewModel.signReceive(data.id, extendData = true)
                    }
                    return
                }
                // Only the unnecessaryBind outcome continues to the claim; the other two outcomes
                // open bind screens and stop.
                AlipayHelper.checkAliPay(this@SignRedPacketActivity, object :
                    AlipayHelper.IAlipayCheckListener {
                    override fun bindAlipay() {
                        UserAliPayCheckActivity.start(this@SignRedPacketActivity)
                    }

                    override fun showBindTipDialog(data: AliPayCheckResultBean) {
                        showDialogFragment(AliPayCheckDialog.newInstance(data))
                    }

                    override fun unnecessaryBind() {
                        if (resourceId != "" && data.isNeedVoice) {
                            showSpeechVoiceDialog(data.id)
                        } else {
                            signViewModel.signReceive(data.id, extendData = true)
                        }
                    }
                })
            }
        }
    }

    private fun initRecyclerViews() {
        findViewById<RecyclerView>(R.id.activity_sign_rule_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.activity_sign_rule_rv).adapter = ruleAdapter
        // A 12-span grid: the first four items take 3 spans each, filling one row of four, and
        // every later item takes 4 spans, giving rows of three. For 7 items, items 0–3 form row
        // one and items 4–6 form row two.
        findViewById<RecyclerView>(R.id.activity_sign_rv_list).layoutManager = androidx.recyclerview.widget.GridLayoutManager(
            this,
            12
        ).apply {
            spanSizeLookup = object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when {
                        //前4个各占3格
                        position < 4 -> {
                            3
                        }
                        //其后每个占4格
                        else -> {
                            4
                        }
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.activity_sign_rv_list).adapter = sinAdapter
    }


    @SuppressLint("SetTextI18n")
    private fun bindSignData(data: RespSignRedPacketData) {
        findViewById<TextView>(R.id.activity_sign_desc).text = data.rewardDesc
        findViewById<TextView>(R.id.activity_sign_reward_tv).loadNumberStyle(data.money)
        // moneyPop is compared against exact text. Any other value leaves the button image, mask,
        // animation and isSigned as they were.
        if (data.moneyPop == "未签到") {
            isSigned = false
            findViewById<ImageView>(R.id.activity_sign_btn_iv).visible()
            if (data.taskType == 1) {
                //签到
                findViewById<ImageView>(R.id.activity_sign_btn_iv).setImageResource(R.drawable.ic_sign_red_packet_activity_4)
            } else if (data.taskType == 2) {
                //做任务
                findViewById<ImageView>(R.id.activity_sign_btn_iv).setImageResource(R.drawable.ic_sign_red_packet_activity_2)
            }
            // The button pulses only while unsigned; the signed branch and onDestroy stop the
            // pulse.
            AnimalUtil.breathAnimal(findViewById<FrameLayout>(R.id.activity_sign_btn), true)
            findViewById<ImageView>(R.id.activity_sign_tv).setImageResource(R.drawable.ic_sign_red_packet_activity_3)
            findViewById<View>(R.id.activity_sign_btn_mask).gone()
        } else if (data.moneyPop == "已签到") {
            isSigned = true
            findViewById<ImageView>(R.id.activity_sign_btn_iv).gone()
            findViewById<View>(R.id.activity_sign_btn_mask).visible()
            findViewById<ImageView>(R.id.activity_sign_tv).setImageResource(R.drawable.ic_sign_red_packet_activity_5)
            AnimalUtil.breathAnimal(findViewById<FrameLayout>(R.id.activity_sign_btn), false)
        }
        // These fields are copied whatever the moneyPop value, so click handlers always use the
        // latest response.
        taskType = data.taskType
        btnToast = data.btnToast
        needVoice = data.isNeedVoice
        latestWaitReceive = data.isLatestWaitReceive

        findViewById<TextView>(R.id.activity_sign_btn_tv).text = data.btnDesc
        // Progress is added only for multi-step tasks. For example, taskNeedTimes 3 and
        // nowTaskTimes 1 give "desc (1/3)"; a one-time task shows just the description.
        if (data.taskNeedTimes > 1) {
            findViewById<TextView>(R.id.activity_sign_task_desc).text =
                "${data.taskDesc} (${data.nowTaskTimes}/${data.taskNeedTimes})"
        } else {
            findViewById<TextView>(R.id.activity_sign_task_desc).text = data.taskDesc
        }
        //奖励弹窗
        if (data.rewardPop.rewardType != 0) {
            showRewardPop(data.rewardPop)
        }
        //示例说明
        if (data.rule.isNotEmpty()) {
            ruleList.clear()
            ruleList.addAll(data.rule)
            ruleAdapter.notifyDataSetChanged()
        }
        if (data.sinList.isNotEmpty()) {
            sinList.clear()
            sinList.addAll(data.sinList)
            sinAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Stops the pulse animation on the sign button when the page is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        AnimalUtil.breathAnimal(findViewById<FrameLayout>(R.id.activity_sign_btn), false)
    }

    /**
     * Both requests are answered through the observers set in initLiveDataObserver; resourceId
     * stays empty until the voice info response arrives.
     */
    override fun initView() {
        signViewModel.requestSpeechVoiceInfo()
        signViewModel.requestSignData()
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        setTitle("每天签到领红包")
        initRecyclerViews()
    }

    /**
     * The left button just closes the dialog. The right button plays the voice resource, and each
     * play outcome picks how the claim continues.
     */
    private fun showSpeechVoiceDialog(signId: Int) {
        val speechVoiceDialog = VoiceVerifyDialog.newInstance(1)
        speechVoiceDialog.setClickListener(object : IDialogClickBtnListener {
            override fun onLeftButtonClick() {
                super.onLeftButtonClick()
                speechVoiceDialog.dismissAllowingStateLoss()
            }

            override fun onRightButtonClick() {
                super.onRightButtonClick()
                speechVoiceDialog.dismissAllowingStateLoss()
                SpeechVoiceHelper.checkAndPlaySpeechVoice(
                    this@SignRedPacketActivity,
                    resourceId,
                    object : SpeechVoiceHelper.Companion.SpeechVoicePlayResult {
                        override fun voiceCloseAndGoNext() {
                            // This outcome skips signReceive and shows whatever reward is already
                            // cached in taskReward.
                            showTaskReward()
                        }

                        override fun voiceFailThreeCount() {
                            // After three failed plays, the claim is sent without a loading
                            // indicator and without extendData.
                            signViewModel.signReceive(signId, showLoading = false)
                        }

                        override fun voiceNoAd() {
                            signViewModel.signReceive(signId, extendData = true)
                        }

                        override fun voiceSuccessClose() {
                            signViewModel.signReceive(signId, extendData = true)
                        }
                    },
                    true,
                    1
                )
            }
        })
        showDialogFragment(speechVoiceDialog)
    }

    private fun showAdDispatch() {
        // Once the ad completes, sign data is reloaded so the button and list show the new sign
        // state.
        AdDispatchHelper.adDispatch(this, 16, object :
            AdDispatchHelper.IAdDispatchListener {
            override fun adComplete() {
                signViewModel.requestSignData()
            }
        })
    }

    /**
     * 显示每日奖励弹窗
     */
    private fun showRewardPop(rewardPop: RespSignRedPacketData.RewardPop) {
        // Clearing first stops a reward from an earlier claim from being shown through the
        // voice-close path before the new result arrives.
        taskReward = null
        val signRewardDialog = SignRewardDialog.newInstance(rewardPop)
        signRewardDialog.setClickListener(object : IDialogClickBtnListener {
            override fun onSignRewardCallBack(
                data: RespSignRedPacketData.RewardPop
            ) {
                // Uses the same routing as the grid tap, but checks the page-level needVoice flag;
                // the dialog is dismissed after routing starts.
                if (SpUtils.getInt("user_reward_to") != 1) {
                    if (resourceId != "" && needVoice) {
                        showSpeechVoiceDialog(data.id)
                    } else {
                        signViewModel.signReceive(data.id, extendData = true)
                    }
                } else {
                    checkAliPayThenSign(data.id)
                }
                signRewardDialog.dismissAllowingStateLoss()
            }
        })
        showDialogFragment(signRewardDialog)
    }

    /**
     * Runs the Alipay check for a claim from the reward pop; only the unnecessaryBind outcome
     * continues, to voice or to a direct signReceive.
     */
    private fun checkAliPayThenSign(signId: Int) {
        AlipayHelper.checkAliPay(this, object : AlipayHelper.IAlipayCheckListener {
            override fun bindAlipay() {
                UserAliPayCheckActivity.start(this@SignRedPacketActivity)
            }

            override fun showBindTipDialog(data: AliPayCheckResultBean) {
                showDialogFragment(AliPayCheckDialog.newInstance(data))
            }

            override fun unnecessaryBind() {
                super.unnecessaryBind()
                if (resourceId != "" && needVoice) {
                    showSpeechVoiceDialog(signId)
                } else {
                    signViewModel.signReceive(signId, extendData = true)
                }
            }
        })
    }

    private fun showTaskReward() {
        // rewardType 2 opens a dialog that leads to the home task list. Any other type opens the
        // piggy bank screen when defaultRewardTo is 9, and otherwise the final reward screen.
        taskReward?.let {
            if (it.rewardType == 2) {
                val signReceiveDialog =
                    SignReceiveDialog.newInstance(it)
                signReceiveDialog.setClickListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        super.onButtonClick()
                        signReceiveDialog.dismissAllowingStateLoss()
                        //跳转到首页做任务
                        goHomeFragmentAndTaskDispatch()
                        finish()
                    }
                })
                showDialogFragment(signReceiveDialog)
            } else {
                if (it.defaultRewardTo == 9) {
                    DepositInPiggyBankActivity.start(
                        this,
                        it.piggyBank,
                        from = 2,
                        isLatestWaitReceive = latestWaitReceive
                    )
                } else {
                    FinalGetTaskRewardActivity.start(
                        this,
                        it,
                        0,
                        2,
                        latestWaitReceive
                    )
                }
                // When this was the last packet waiting to be claimed, the page closes behind the
                // reward screen it just opened.
                if (latestWaitReceive) {
                    finish()
                }
            }
        }
    }

    /**
     * Every result from the three view models and the two event-bus keys is routed to one handler
     * method below.
     */
    override fun initLiveDataObserver() {
        signViewModel.getSignRedPacketData().observe(this, Observer { onSignResult(it) })
        signViewModel.getSpeechVoiceInfoData().observe(this, Observer { onSpeechVoiceInfo(it) })
        signViewModel.getTaskRewardData().observe(this, Observer { onTaskRewardLoaded(it) })
        signViewModel.getBaseErrorLiveData().observe(this, Observer { onErrorCode(it) })

        redPacketViewModel.getRewardToListLiveData().observe(this, Observer { onRewardToChanged(it) })
        redPacketViewModel.mChangeRewardData.observe(this, Observer { onChangeRewardToSuccess(it) })

        bindViewModel.getExtendResponseLiveData().observe(this, Observer { onEmptyExtendData(it) })

        //退出手机验证授权页面
        bindViewModel.getExtendDataLiveData.observe(
            this,
            Observer { onExitPhoneAuthPage(it) })

        //手机号授权认证失败
        bindViewModel.getMessageLiveData.observe(this, Observer { onPhoneAuthFailed(it) })

        // A WeChat auth code received through the event bus is bound as account type 2.
        LiveEventBus.get("wxAuthCode", String::class.java)
            .observe(this, Observer { onWxAuthCode(it) })
        LiveEventBus.get<Any>("bind_identity_success")
            .observe(this, Observer { onBindIdentitySuccess(it) })
    }

    private fun onRewardToChanged(beans: Array<out RewardToResponseBean>) {
        // The check stops a second reward-to dialog from stacking if the list arrives again while
        // one is open. The chosen type is remembered before the change request so it can be saved
        // later.
        if (!dialogIsShowing(ChangeGetRewardWayDialogFragment::class.java.name)) {
            val changeRewardToDialog = ChangeGetRewardWayDialogFragment.Companion.newInstance(
                beans,
                false, 0
            )
            changeRewardToDialog.setListener(object : IBindAccountDialogListener {
                override fun onChangeRewardTo(type: Int) {
                    rewardTo = type
                    redPacketViewModel.requestChangeRewardTo(type)
                }
            })
            showDialogFragment(changeRewardToDialog)
        }
    }

    private fun onChangeRewardToSuccess(beans: Array<out RewardToResponseBean>?) {
        // Saves the choice only when one was made in this session; the success toast is shown
        // either way.
        if (rewardTo != -1) {
            SpUtils.putBaseType("user_reward_to", rewardTo)
        }
        ToastUtils.showShort("更换成功")
    }

    /**
     * Closes the phone auth page, if one is held, and keeps the reference.
     */
    private fun onExitPhoneAuthPage(data: ExtendResponseData) {
        phoneNumberAuth?.exitPage()
    }

    /**
     * On failure, the auth page is closed and its reference dropped before the server message is
     * shown.
     */
    private fun onPhoneAuthFailed(message: String) {
        phoneNumberAuth?.exitPage()
        phoneNumberAuth = null
        ToastUtils.showShort(message)
    }


    private fun onWxAuthCode(code: String) {
        redPacketViewModel.bindAccount(2, code, extra = 0)//绑定微信
    }

    private fun onBindIdentitySuccess(o: Any?) {
        ToastUtils.showShort("绑定身份信息成功")
    }

    private fun onEmptyExtendData(data: ExtendResponseData) {}


    private fun onSignResult(data: RespSignRedPacketData?) {
        // The loading state is cleared even when the response carries no data.
        loadService?.showSuccess()
        if (data != null) {
            bindSignData(data)
        }
    }

    private fun onSpeechVoiceInfo(bean: SpeechVoiceInfoBean) {
        // An empty resourceId in a later response does not wipe out one already stored.
        if (!TextUtils.isEmpty(bean.resourceId)) {
            resourceId = bean.resourceId
        }
    }

    private fun onTaskRewardLoaded(reward: TaskRewardBean) {
        // Sign data is reloaded first so the grid and button show the claim. The reward is then
        // cached for showTaskReward or the voice-close path.
        signViewModel.requestSignData()
        taskReward = reward
        // The first extendData element is read as a Boolean and decides whether the reward screen
        // opens now or a voice tip event is posted instead.
        val showReceiveSpeak = reward.extendData[0] as Boolean
        if (showReceiveSpeak) {
            showTaskReward()
        } else {
            LiveEventBus.get<Any>("event_speech_voice_show_tip")
                .post("")
        }
    }


    private fun onErrorCode(bean: ErrorDataBean) {
        // Codes 1009 and 1010 show a dialog first; 1707 goes straight to the reward-to list. Every
        // path ends in requestRewardToList, and any other code is ignored here.
        when (bean.code) {
            1009 -> {
                val failDialog = SendRewardFailDialogFragment.newInstance()
                failDialog.setListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        failDialog.dismissAllowingStateLoss()
                        //更换打款账户
                        redPacketViewModel.requestRewardToList()
                    }
                })
                showDialogFragment(failDialog)
            }
            1010 -> {
                // This dialog cannot be closed, so the user can only leave it through the
                // account-change button.
                val cpaMap = CpaTaskDialogBean().apply {
                    iconRes = R.drawable.ic_sign_red_packet_activity_1
                    title = getString(R.string.dialog_normal_title)
                    content = "您疯狂赏金绑定的身份信息与打款账户\n身份信息不一致，请更换打款账户"
                    btnText = "更换打款账户"
                    canClose = false
                }
                val payAccountDialog = TaskDialog.newInstance(cpaMap)
                payAccountDialog.setClickBtnListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        payAccountDialog.dismissAllowingStateLoss()
                        redPacketViewModel.requestRewardToList()
                    }
                })
                showDialogFragment(payAccountDialog)
            }
            1707 -> {
                redPacketViewModel.requestRewardToList()
            }
        }

    }

    companion object {
        /**
         * Starts the page with a plain intent carrying no extras.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SignRedPacketActivity::class.java))
        }
    }

}
