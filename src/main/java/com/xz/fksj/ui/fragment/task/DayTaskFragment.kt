/*
 * Drives the daily-task screen: it loads a task index from DailyTaskViewModel, renders gold,
 * multipliers, welfare task lists and two step-progress bars, and routes each task click to a
 * voice player, a reward ad, a timed content screen, a web page or a CPA/CPL task flow. Data goes
 * one way: view-model LiveData is observed in initLiveDataObserver, updateView copies it into the
 * local lists the adapters share, and then the adapters are notified. The flags canRefresh,
 * canShowAd and canClickButton are shared between click handlers, ad callbacks, the countdown
 * timer and onResume. They stop double ad launches and stop index reloads while an ad or voice
 * task is running. CPA clicks can take two network round trips: a new-user check that stores
 * pendingTaskId, then an underway-task check.
 */
package com.xz.fksj.ui.fragment.task

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.invisible
import com.xz.corelibrary.core.utils.singleClick
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespDailyTaskIndexBean
import com.xz.fksj.ui.activity.ad.FeedVideoActivity
import com.xz.fksj.ui.activity.ad.NewsActivity
import com.xz.fksj.ui.activity.ad.NovelActivity
import com.xz.fksj.ui.activity.award.FinalGetTaskRewardActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.ui.activity.piggyBank.DepositInPiggyBankActivity
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.ui.activity.task.CPLTaskActivity
import com.xz.fksj.ui.activity.task.GiveUpTaskReasonActivity
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import com.xz.fksj.ui.activity.web.HaveTitleBrowserActivity
import com.xz.fksj.ui.dialog.task.DailyTaskGoldDialogExchangeFragment
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.business.AdDispatchHelper
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.utils.business.ReceiveRewardHelper
import com.xz.fksj.utils.business.SpeechVoiceHelper
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.callback.ITimeTickListener
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.isFinishNewUserTask
import com.xz.fksj.utils.loadNumberStyle
import com.xz.fksj.utils.underline
import com.xz.fksj.widget.CountDownTextView
import com.xz.fksj.widget.CustomTextProgressBar
import com.xz.fksj.widget.SpecialNumberTextView
import app.base.BaseActivity
import app.base.StatefulFragment
import app.base.ItemClickListener
import app.task.adapter.AdvancedWelfareTaskAdapter
import app.task.adapter.DailyTaskAdapter
import app.task.adapter.DailyTaskRuleAdapter
import app.task.adapter.DailyTaskRuleStyleAdapter
import app.dialog.newusertask.NewUserTaskDialog
import app.dialog.noticepop.NoticePopDialog
import app.dialog.paycheck.AliPayCheckDialog
import app.dialog.keeptask.CpaTaskDialog
import app.dialog.keeptask.GiveUpDialog
import app.viewmodel.request.AliPayCheckViewModel
import app.viewmodel.request.DailyTaskViewModel
import app.viewmodel.request.HomeTaskViewModel
import app.account.bind.CheckNewUserTaskViewModel
import com.xz.fksj.utils.recyclerview.SpaceItemDecoration

/**
 * Tab fragment with no scrolling lists of its own; the lazy adapters below capture
 * mAttachActivity, so they must first be touched after the fragment is attached, which initView
 * and initListener do.
 */
@SuppressLint("SetTextI18n")
class DayTaskFragment : StatefulFragment() {

    var welfareTimes = 0

    /**
     * Owns the index, report, reward, speech, gold-report, cash-out and replacement-task requests;
     * most of its results end in a call back to requestIndex.
     */
    val dayTaskViewModel by lazy {
        getFragmentViewModel(DailyTaskViewModel::class.java)
    }

    /**
     * Answers the "exchange cash" tap with the Alipay binding state, which the getCheckResult
     * observer turns into a dialog or a screen.
     */
    val aliPayViewModel by lazy {
        getFragmentViewModel(AliPayCheckViewModel::class.java)
    }

    /**
     * Used only when the new-user task is not yet marked finished; its answer decides whether the
     * CPA check in startTask goes ahead.
     */
    private val newUserViewModel by lazy {
        getFragmentViewModel(CheckNewUserTaskViewModel::class.java)
    }

    /**
     * Checks for an underway CPA task and handles giving one up; both results come back through
     * the expose* LiveData observers.
     */
    private val cpaViewModel by lazy {
        getFragmentViewModel(HomeTaskViewModel::class.java)
    }
    /**
     * Task id saved by startTask while the new-user check is in flight, then read back by the
     * new-user observer; a later click overwrites it, so only the last clicked task goes on.
     */
    private var pendingTaskId = 0

    /**
     * Shared backing list: type1Adapter and type1BottomAdapter both wrap this same instance, so
     * one clear/addAll in updateView feeds both rows.
     */
    private val type1RuleList by lazy {
        mutableListOf<RespDailyTaskIndexBean.Progress.Rule>()
    }

    /**
     * Same sharing as type1RuleList, for the second progress bar's top and bottom rows.
     */
    private val type2RuleList by lazy {
        mutableListOf<RespDailyTaskIndexBean.Progress.Rule>()
    }

    private val type1Adapter by lazy {
        DailyTaskRuleAdapter(mAttachActivity, type1RuleList)
    }

    private val type2Adapter by lazy {
        DailyTaskRuleAdapter(mAttachActivity, type2RuleList)
    }

    private val type1BottomAdapter by lazy {
        DailyTaskRuleStyleAdapter(mAttachActivity, type1RuleList)
    }

    private val type2BottomAdapter by lazy {
        DailyTaskRuleStyleAdapter(mAttachActivity, type2RuleList)
    }

    /**
     * Rows of the main welfare list; updateView replaces its content and the taskLiveData observer
     * patches item 0 in place.
     */
    private val baseWelfareTaskList by lazy {
        mutableListOf<RespDailyTaskIndexBean.BaseWelfareTask>()
    }

    private val baseWelfareAdapter by lazy {
        DailyTaskAdapter(mAttachActivity, baseWelfareTaskList)
    }

    /**
     * Rows of the advanced list; when the response has none, the whole section is hidden, not
     * shown empty.
     */
    private val advancedWelfareTaskList by lazy {
        mutableListOf<RespDailyTaskIndexBean.AdvancedWelfareTaskList>()
    }

    private val advancedWelfareAdapter by lazy {
        AdvancedWelfareTaskAdapter(mAttachActivity, advancedWelfareTaskList)
    }

    /**
     * Last index received; showCashOutDialog reads it, so before the first load the cash-out tap
     * does nothing.
     */
    var dailyTaskIndex: RespDailyTaskIndexBean? = null

    /**
     * Empty until requestSpeechVoiceInfo answers; onResume keeps asking while it is empty, and
     * voice tasks refuse to start while it is empty.
     */
    private var speechResourceId: String = ""

    /**
     * Cleared while an ad or voice task runs so that onResume, which fires when the ad screen
     * closes, does not reload the index in the middle of the task; the ad callbacks and the
     * tip-dialog bus event set it back.
     */
    var canRefresh = true

    /**
     * Guard against launching a second ad while one is pending; set false before dispatch and true
     * on completion, error or tip-dialog close.
     */
    var canShowAd = true

    /**
     * False while the watch-video button counts down; the btn2 click handler returns early until
     * the timer's isOverTime sets it back.
     */
    var canClickButton = true

    override fun getContentView() = R.layout.fragment_day_task


    /**
     * Underlines the exchange link text, then wires the six RecyclerViews; listeners and observers
     * are set up in their own lifecycle hooks.
     */
    override fun initView() {
        requireView().findViewById<TextView>(R.id.fragment_day_task_top_exchange)
            .setText("兑换现金>".underline())

        initRec()
    }

    /**
     * Each list gets a layout manager that can't scroll, so every item is laid out and the list
     * does not take scroll gestures; the four horizontal rule rows also get 7dp item spacing.
     */
    private fun initRec() {
        // Top rule row for progress type 1; its item count and spacing line up with the fixed
        // 42dp-per-step width used for the type-1 progress bar in updateView.
        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_type1_pb_rv)
            .layoutManager =
            object : LinearLayoutManager(mAttachActivity, RecyclerView.HORIZONTAL, false) {
                override fun canScrollHorizontally() = false
            }
        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_type1_pb_rv)
            .addItemDecoration(SpaceItemDecoration(7.getDp(), 0))
        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_type1_pb_rv)
            .adapter = type1Adapter

        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_type2_pb_rv)
            .layoutManager =
            object : LinearLayoutManager(mAttachActivity, RecyclerView.HORIZONTAL, false) {
                override fun canScrollHorizontally() = false
            }
        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_type2_pb_rv)
            .addItemDecoration(SpaceItemDecoration(7.getDp(), 0))
        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_type2_pb_rv)
            .adapter = type2Adapter

        // Vertical welfare list, not scrollable for the reason given on initRec.
        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_list_rv).layoutManager =
            object : LinearLayoutManager(mAttachActivity) {
                override fun canScrollVertically() = false
            }
        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_list_rv).adapter =
            baseWelfareAdapter

        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_other_rv).layoutManager =
            object : LinearLayoutManager(mAttachActivity) {
                override fun canScrollVertically() = false
            }
        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_other_rv).adapter =
            advancedWelfareAdapter
        // The bottom rows use DailyTaskRuleStyleAdapter over the same rule lists as the top rows,
        // so they need no separate data load.
        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_type1_pb_rv_bottom)
            .layoutManager =
            object : LinearLayoutManager(mAttachActivity, RecyclerView.HORIZONTAL, false) {
                override fun canScrollHorizontally() = false
            }
        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_type1_pb_rv_bottom)
            .addItemDecoration(SpaceItemDecoration(7.getDp(), 0))
        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_type1_pb_rv_bottom)
            .adapter = type1BottomAdapter

        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_type2_pb_rv_bottom)
            .layoutManager =
            object : LinearLayoutManager(mAttachActivity, RecyclerView.HORIZONTAL, false) {
                override fun canScrollHorizontally() = false
            }
        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_type2_pb_rv_bottom)
            .addItemDecoration(SpaceItemDecoration(7.getDp(), 0))
        requireView().findViewById<RecyclerView>(R.id.fragment_day_task_type2_pb_rv_bottom)
            .adapter = type2BottomAdapter
    }

    /**
     * Every tap first checks login; a logged-out user is sent to the home tab through a
     * MainActivity cast, so this fragment assumes MainActivity as its host.
     */
    override fun initListener() {
        // The exchange link goes through the Alipay check first; showCashOutDialog runs only after
        // the check result says the account is bound.
        requireView().findViewById<View>(R.id.fragment_day_task_top_exchange).singleClick {
            if (!LoginUtils.isLogin()) {
                (mAttachActivity as MainActivity).selectHomeTab()
                return@singleClick
            }
            aliPayViewModel.requestAlipayCheck()
        }

        // The coin-detail tap skips the Alipay check and opens the cash-out dialog straight away.
        requireView().findViewById<View>(R.id.daily_task_coin_detail).singleClick {
            if (!LoginUtils.isLogin()) {
                (mAttachActivity as MainActivity).selectHomeTab()
                return@singleClick
            }
            showCashOutDialog()
        }

        // Button 1 only reloads the index.
        requireView().findViewById<View>(R.id.fragment_day_task_btn1).singleClick {
            if (!LoginUtils.isLogin()) {
                (mAttachActivity as MainActivity).selectHomeTab()
                return@singleClick
            }
            dayTaskViewModel.requestIndex()
        }

        // Button 2 launches the reward ad, but only once any countdown set up in updateView has
        // run out.
        requireView().findViewById<View>(R.id.fragment_day_task_btn2).singleClick {
            if (!LoginUtils.isLogin()) {
                (mAttachActivity as MainActivity).selectHomeTab()
                return@singleClick
            }
            if (!canClickButton) {
                return@singleClick
            }
            dispatchRewardAd()
        }

        // For a logged-out user, a tap on an advanced row sends them to the home tab; for a
        // logged-in user, this listener starts nothing.
        advancedWelfareAdapter.setListener(object :
            ItemClickListener<RespDailyTaskIndexBean.AdvancedWelfareTaskList> {
            override fun onItemClick(
                data: RespDailyTaskIndexBean.AdvancedWelfareTaskList,
                position: Int
            ) {
                if (!LoginUtils.isLogin()) {
                    (mAttachActivity as MainActivity).selectHomeTab()
                }
            }

        })
        baseWelfareAdapter.setItemCallback(object : DailyTaskAdapter.TaskActionListener {
            // Routes a base welfare row by its numeric type; a finished-for-today row only shows a
            // toast, and unknown types fall through the when and do nothing.
            override fun onItemClick(data: RespDailyTaskIndexBean.BaseWelfareTask, position: Int) {
                if (!LoginUtils.isLogin()) {
                    (mAttachActivity as MainActivity).selectHomeTab()
                    return
                }

                if (data.todayIsOver) {
                    ToastUtils.showShort("今日任务已完成，请明日再来吧")
                    return
                }

                when (data.type) {
                    //语音
                    1 -> {
                        // The voice task needs the resource id fetched in onResume; canRefresh
                        // stays false here and nothing in this class sets it back on this path
                        // except the tip-dialog bus event.
                        if (!TextUtils.isEmpty(speechResourceId)) {
                            canRefresh = false
                            SpeechVoiceHelper.checkAndPlaySpeechVoice(
                                mAttachActivity as BaseActivity,
                                speechResourceId,
                                VoiceTaskPlayCallback(this@DayTaskFragment, data))
                        } else {
                            ToastUtils.showShort("当前时段语音任务被抢光啦，请稍后再试")
                        }
                    }

                    // Types 2 and 3 both play an ad through AdDispatchHelper, with slot 18 and the
                    // dialog flag for type 2, and slot 17 without it for type 3; success reports
                    // the row's type with source "daily", and both outcomes release the two flags.
                    2 -> {
                        // A second tap while an ad is pending is ignored silently.
                        if (canShowAd) {
                            canShowAd = false
                            canRefresh = false
                            AdDispatchHelper.adDispatch(
                                mAttachActivity as BaseActivity, 18,
                                object : AdDispatchHelper.IAdDispatchListener {

                                    override fun adComplete() {
                                        dayTaskViewModel.reportTask(data.type, source = "daily")
                                        canRefresh = true
                                        canShowAd = true
                                    }

                                    // An error releases the flags without reporting, so no
                                    // progress is credited.
                                    override fun onAdError() {
                                        super.onAdError()
                                        canRefresh = true
                                        canShowAd = true
                                    }
                                },
                                isShowDialog = true
                            )
                        }
                    }
                    3 -> {
                        if (canShowAd) {
                            canShowAd = false
                            canRefresh = false
                            AdDispatchHelper.adDispatch(
                                mAttachActivity as BaseActivity,
                                17,
                                object : AdDispatchHelper.IAdDispatchListener {
                                    override fun adComplete() {
                                        dayTaskViewModel.reportTask(data.type, source = "daily")
                                        canRefresh = true
                                        canShowAd = true
                                    }

                                    override fun onAdError() {
                                        super.onAdError()
                                        canRefresh = true
                                        canShowAd = true
                                    }
                                })
                        }
                    }

                    //时段资讯
                    4 -> {
                        NewsActivity.start(
                            mAttachActivity, data.type, data.minutes, data.configId
                        )
                    }

                    //时段小说
                    5 -> {
                        NovelActivity.start(
                            mAttachActivity, data.type, data.minutes, data.configId
                        )
                    }
                    //时段视频
                    6 -> {
                        FeedVideoActivity.start(
                            mAttachActivity, data.type, data.minutes, data.configId
                        )
                    }
                    //互动广告
                    8 -> {
                        // Logs an analytics event keyed by config id before opening the
                        // interactive page in a browser screen with the row's url and keywords.
                        MobclickAgent.onEvent(
                            mAttachActivity,
                            "interactive_advert_click_count",
                            data.configId.toString()
                        )
                        HaveTitleBrowserActivity.start(
                            mAttachActivity, data.url,
                            data.type, data.keywords, data.configId
                        )
                    }
                    // Type 10 carries an embedded app task, started through startTask.
                    10 -> {
                        startTask(data.task)
                    }
                }
            }

            // Asks the view model for a daily task; the taskLiveData observer patches row 0 when a
            // task with an icon comes back.
            override fun onResetClick(data: RespDailyTaskIndexBean.BaseWelfareTask, position: Int) {
                dayTaskViewModel.requestDailyTask()
            }

        })
    }

    /**
     * CPL tasks open directly; CPA tasks go through the new-user check and then the underway-task
     * check, and the screen opens from the check observers, not from here.
     */
    private fun startTask(task: RespDailyTaskIndexBean.Task) {
        if (task.isCPLTask == 1) {
            CPLTaskActivity.start(mAttachActivity, task.taskId)
        } else {
            // Until the new-user task is finished, the click first checks for a new-user task; the
            // CPA task starts only when there is none.
            if (isFinishNewUserTask()) {
                // The task id is passed in both arguments; the check observer reads a task id from
                // the response's first extra-data slot.
                cpaViewModel.checkUnderwayCpaTask(task.taskId, task.taskId)
            } else {
                pendingTaskId = task.taskId
                newUserViewModel.requestCheckHaveNewUserTask()
            }
        }
    }

    /**
     * Reloads the index on every return to the screen unless an ad or voice task cleared
     * canRefresh or the stored "unnecessary_refresh_daily" flag is true.
     */
    override fun onResume() {
        super.onResume()
        if (canRefresh) {
            if (!SpUtils.getBoolean("unnecessary_refresh_daily")) {
                dayTaskViewModel.requestIndex()
            }
        }

        // Retries the speech-resource fetch on each resume until an id is stored.
        if (LoginUtils.isLogin() && speechResourceId == "") {
            dayTaskViewModel.requestSpeechVoiceInfo()
        }
    }

    /**
     * All observers are bound to the fragment itself; most server results end in a requestIndex
     * call, so the screen redraws through updateView.
     */
    override fun initLiveDataObserver() {
        // showSuccess runs before the null check, so a null response still clears the loading
        // state but leaves the old data on screen.
        dayTaskViewModel.indexLiveData.observe(this) { response ->
            statusService?.showSuccess()
            if (response != null) {
                updateView(response)
            }
        }
        // The first extra-data item must be an Int; the cast throws otherwise.
        dayTaskViewModel.reportLiveData.observe(this) { response ->
            // 附带数据的第一项为 0 时才刷新
            if (response.extendData[0] as Int == 0) {
                dayTaskViewModel.requestIndex()
            }
        }
        // Any gold report result triggers a full reload.
        dayTaskViewModel.goldReportLiveData.observe(this) {
            dayTaskViewModel.requestIndex()
        }

        dayTaskViewModel.speechLiveData.observe(this) { speechVoiceInfoResponse ->
            speechResourceId = speechVoiceInfoResponse.resourceId
        }

        // An extra-data value of 9 sends the reward to the piggy-bank deposit screen; any other
        // value opens the normal reward screen with the arguments 0 and 4.
        dayTaskViewModel.rewardLiveData.observe(this) { rewardBean ->
            if (rewardBean.extendData[0] as Int == 9) {
                DepositInPiggyBankActivity.start(
                    mAttachActivity,
                    rewardBean.piggyBank,
                    from = 4
                )
            } else {
                FinalGetTaskRewardActivity.start(mAttachActivity, rewardBean, 0, 4)
            }
        }

        // Request errors are handed to ReceiveRewardHelper with an empty text and the value 10;
        // only the bind-phone and real-name success callbacks are handled, each with a toast.
        dayTaskViewModel.errorLiveData.observe(this) {
            ReceiveRewardHelper.checkAccountCanReceiveReward(
                it,
                "",
                mAttachActivity as BaseActivity,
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

        // Three outcomes: already bound goes straight to cash-out, needPop shows an in-place
        // binding dialog, and anything else opens the full binding screen.
        aliPayViewModel.getCheckResult().observe(this) { checkBean ->
            if (checkBean.hasBind) {
                showCashOutDialog()
            } else if (checkBean.needPop) {
                (mAttachActivity as BaseActivity).showDialogFragment(
                    AliPayCheckDialog.newInstance(checkBean)
                )
            } else {
                UserAliPayCheckActivity.start(mAttachActivity)
            }
        }

        // Closing the video tip dialog releases both ad flags, so a dismissed ad prompt does not
        // leave the ad entry points and resume refresh locked.
        LiveEventBus.get("video_need_click_tip_Dialog_close", String::class.java)
            .observe(this) {
                canShowAd = true
                canRefresh = true
            }

        // An empty title means no new-user task is pending: the flag is saved so later clicks skip
        // this check, and the CPA check continues with the id stored in pendingTaskId.
        newUserViewModel.getHaveNewUserTaskLiveData().observe(this) { response ->
            if (response.title == "") {
                SpUtils.putBaseType("isFinishNewUserTask", true)
                cpaViewModel.checkUnderwayCpaTask(pendingTaskId, pendingTaskId)
            } else {
                // Otherwise the CPA task is dropped and a dialog pushes the user to tab 0 of
                // MainActivity; pendingTaskId is kept but not used again on this path.
                val newUserDialog = NewUserTaskDialog.newInstance(response)
                newUserDialog.setClickListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        super.onButtonClick()
                        newUserDialog.dismissAllowingStateLoss()
                        (newUserDialog.mAttachActivity as MainActivity).selectTab(0)
                    }
                })
                showDialog(newUserDialog)
            }
        }

        // taskId comes from the response's first extra-data slot; with no underway task the CPA
        // screen opens for that id.
        cpaViewModel.exposeCheckTaskLiveData().observe(this) { response ->
            val taskId = response.extendData[0] as Int
            if (response.isUnderway == 1) {
                // The third argument is true only for a nonzero id; picking a text option in the
                // dialog opens the give-up confirmation for the underway task's own id, not the
                // clicked one.
                val underwayDialog = CpaTaskDialog.newInstance(response, false, taskId != 0)
                underwayDialog.setListener(object : IDialogClickBtnListener {
                    override fun onTextClick(msg: String) {
                        super.onTextClick(msg)
                        showCpaDialog(msg, response.taskId)
                    }
                })
                showDialog(underwayDialog)
            } else {
                CPATaskActivity.start(requireContext(), taskId)
            }
        }
        // After a give-up, a nonzero id in the first extra-data slot opens the reason form; the
        // success toast shows in both cases.
        cpaViewModel.exposeGiveUpLiveData().observe(this) { response ->
            val taskId = response.extendData[0] as Int
            if (taskId != 0) {
                GiveUpTaskReasonActivity.start(mAttachActivity, taskId)
            }
            ToastUtils.showShort("放弃任务成功")
        }

        // A replacement task with an empty icon is ignored; otherwise its fields are copied onto
        // the existing first row's task object, so row 0 keeps its welfare settings and only its
        // embedded app task changes.
        dayTaskViewModel.taskLiveData.observe(this) { task ->
            if (task.appIcon == "") {
                return@observe
            }
            // 用新任务覆盖福利列表第一项中的任务
            if (baseWelfareTaskList.isNotEmpty()) {
                val firstTask = baseWelfareTaskList[0].task
                firstTask.appName = task.appName
                firstTask.appIcon = task.appIcon
                firstTask.appDesc = task.appDesc
                firstTask.taskId = task.taskId
                firstTask.isPlaying = task.isPlaying
                firstTask.rewardMoneyLeftText = task.rewardMoneyLeftText
                firstTask.rewardMoneyCenterText = task.rewardMoneyCenterText
                // Copies the tag list, so row 0 does not share a list instance with the response
                // object.
                firstTask.tags = task.tags.toList()
                firstTask.isCPLTask = task.isCPLTask
                // Redraws only row 0; if the welfare list is still empty, the new task is dropped.
                baseWelfareAdapter.notifyItemChanged(0)
            }
        }
    }

    /**
     * The button-2 ad always uses slot 18 and reports type 2, the same as a type-2 row, but it
     * does not check canShowAd; the caller guards it with canClickButton instead.
     */
    fun dispatchRewardAd() {
        canRefresh = false
        canShowAd = false
        AdDispatchHelper.adDispatch(mAttachActivity as BaseActivity, 18,
            object : AdDispatchHelper.IAdDispatchListener {

                override fun adComplete() {
                    dayTaskViewModel.reportTask(2, source = "daily")
                    canRefresh = true
                    canShowAd = true
                }

                override fun onAdError() {
                    super.onAdError()
                    canRefresh = true
                    canShowAd = true
                }

            }, isShowDialog = true
        )
    }

    /**
     * Stores the index for the cash-out dialog, then redraws every section; a list missing from
     * the response leaves the base list as it was but hides the advanced section.
     */
    private fun updateView(dailyTaskIndexBean: RespDailyTaskIndexBean) {
        dailyTaskIndex = dailyTaskIndexBean
        // A zero user id is not written, so a stored id is never overwritten with 0.
        if (dailyTaskIndexBean.userId != 0) {
            SpUtils.putBaseType("userId", dailyTaskIndexBean.userId)
        }
        // The notice dialog is shown on every index load that has isPop set, including reloads
        // from onResume.
        if (dailyTaskIndexBean.noticePop.isPop) {
            showNoticePop(dailyTaskIndexBean.noticePop.popData)
        }

        requireView().findViewById<TextView>(R.id.fragment_day_task_reward_tv).text =
            dailyTaskIndexBean.goldToMoney + "元"

        requireView().findViewById<TextView>(R.id.fragment_day_task_coin_tv)
            .loadNumberStyle("${dailyTaskIndexBean.userAccountGold}")

        // 支持类型 9 的提现方式时，可兑换提示的金币门槛更低
        val applyCashList = dailyTaskIndexBean.applyCashTypeList.filter {
            it.type == 9
        }
        // The can-exchange badge threshold depends on the cash types: with no type-9 entry it
        // needs more than 3000 gold, with one it needs more than 100; for example 500 gold shows
        // the badge only when a type-9 entry is present.
        if (applyCashList.isEmpty()) {
            requireView().findViewById<View>(R.id.fragment_day_task_can_exchange).visibleOrGone(
                dailyTaskIndexBean.userAccountGold > 3000
            )
        } else {
            requireView().findViewById<View>(R.id.fragment_day_task_can_exchange).visibleOrGone(
                dailyTaskIndexBean.userAccountGold > 100
            )
        }

        requireView().findViewById<TextView>(R.id.fragment_day_task_reward_multiple_title).text =
            "福利任务奖励翻${dailyTaskIndexBean.maxTimes}倍"
        requireView().findViewById<SpecialNumberTextView>(R.id.fragment_day_task_current_multiple)
            .apply {
                setLeftText("当前 ")
                boldLeftText()
                setCenterText(dailyTaskIndexBean.currentWelfareTimes)
                setRightText("倍奖励")
                boldRightText()
            }

        // An empty or null list leaves the previous rows and toast text in place.
        if (!dailyTaskIndexBean.baseWelfareTaskList.isNullOrEmpty()) {
            baseWelfareTaskList.clear()
            baseWelfareTaskList.addAll(dailyTaskIndexBean.baseWelfareTaskList)
            baseWelfareAdapter.notifyDataSetChanged()
            baseWelfareAdapter.setToast(dailyTaskIndexBean.wailVideoText)
        }

        if (!dailyTaskIndexBean.advancedWelfareTaskList.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.fragment_day_task_layout3).visible()
            advancedWelfareTaskList.clear()
            advancedWelfareTaskList.addAll(dailyTaskIndexBean.advancedWelfareTaskList)
            advancedWelfareAdapter.notifyDataSetChanged()
        } else {
            requireView().findViewById<View>(R.id.fragment_day_task_layout3).gone()
        }

        // Only progress types 1 and 2 are drawn; a type appearing twice is drawn twice, and the
        // later entry wins.
        if (!dailyTaskIndexBean.progressList.isNullOrEmpty()) {
            dailyTaskIndexBean.progressList.forEach { progress ->
                if (progress.type == 1) {
                    requireView().findViewById<TextView>(R.id.fragment_day_task_tv_subtitle1).text =
                        progress.title

                    if (!progress.ruleList.isNullOrEmpty()) {
                        val progressBarLayoutParams: ConstraintLayout.LayoutParams =
                            requireView().findViewById<CustomTextProgressBar>(R.id.fragment_day_task_type1_pb).layoutParams as ConstraintLayout.LayoutParams
                        // The bar width is 42dp per completed step, for example currentStep 4
                        // gives 168dp; reaching the last rule's step snaps it to the full 298dp.
                        // The bar's own progress is always 100, so the width alone shows how far
                        // the user has got.
                        if (progress.currentStep == progress.ruleList[progress.ruleList.size - 1].step) {
                            progressBarLayoutParams.width = 298.getDp()
                        } else {
                            progressBarLayoutParams.width = 42.getDp() * progress.currentStep
                        }
                        requireView().findViewById<CustomTextProgressBar>(R.id.fragment_day_task_type1_pb)
                            .layoutParams = progressBarLayoutParams
                        requireView().findViewById<CustomTextProgressBar>(R.id.fragment_day_task_type1_pb)
                            .setProgress(100)

                        // updateType1Multiples reads rules 0, 3 and 6, so the rule list must hold
                        // at least seven entries.
                        updateType1Multiples(progress.ruleList)
                        type1RuleList.clear()
                        type1RuleList.addAll(progress.ruleList)
                        // The adapter is told the progress type before the notify calls, and both
                        // the top and bottom adapters are notified because they share
                        // type1RuleList.
                        type1Adapter.setUnitType(progress.type)
                        type1Adapter.notifyDataSetChanged()
                        type1BottomAdapter.notifyDataSetChanged()
                    }
                } else if (progress.type == 2) {
                    requireView().findViewById<TextView>(R.id.fragment_day_task_tv_subtitle2).text =
                        progress.title
                    // When the entry can't be seen, the done label replaces the button; invisible
                    // keeps the button's layout space.
                    if (!progress.canSee) {
                        requireView().findViewById<View>(R.id.fragment_day_task_btn2_complete_tv)
                            .visible()
                        requireView().findViewById<View>(R.id.fragment_day_task_btn2).invisible()
                    } else {
                        requireView().findViewById<View>(R.id.fragment_day_task_btn2_complete_tv)
                            .gone()
                        requireView().findViewById<View>(R.id.fragment_day_task_btn2).visible()
                        // A positive wait period locks button 2 and shows a grey countdown; the
                        // previous timer is cancelled first, so repeated index loads don't leave
                        // two timers writing to the button.
                        if (progress.spaceSeconds > 0L) {
                            canClickButton = false
                            requireView().findViewById<CountDownTextView>(R.id.fragment_day_task_btn2)
                                .setTextColor(
                                    ContextCompat.getColor(
                                        mAttachActivity,
                                        R.color.color_rule_adapter_3
                                    )
                                )
                            requireView().findViewById<CountDownTextView>(R.id.fragment_day_task_btn2)
                                .setBackgroundResource(R.drawable.ic_day_task_fragment_4)
                            requireView().findViewById<CountDownTextView>(R.id.fragment_day_task_btn2)
                                .cancelTimer()
                            requireView().findViewById<CountDownTextView>(R.id.fragment_day_task_btn2)
                                .startCountDown(
                                    progress.spaceSeconds,
                                    object : ITimeTickListener {
                                        // The tick value is divided by 1000 for display, for
                                        // example 45000 shows 45 seconds; view?. is used because
                                        // the timer can fire after the fragment's view is gone.
                                        override fun timeOnTick(count: Long) {
                                            super.timeOnTick(count)
                                            view?.findViewById<TextView>(R.id.fragment_day_task_btn2)
                                                ?.text = "稍等" + count / 1000 + "秒"
                                        }

                                        // On expiry the button goes back to its active colour,
                                        // text and background, and canClickButton is released.
                                        override fun isOverTime() {
                                            super.isOverTime()
                                            view?.findViewById<CountDownTextView>(R.id.fragment_day_task_btn2)
                                                ?.cancelTimer()
                                            view?.findViewById<TextView>(R.id.fragment_day_task_btn2)
                                                ?.setTextColor(
                                                    ContextCompat.getColor(
                                                        mAttachActivity,
                                                        R.color.color_card_list_adapter_2
                                                    )
                                                )
                                            view?.findViewById<TextView>(R.id.fragment_day_task_btn2)
                                                ?.text = "看视频"
                                            view?.findViewById<AppCompatTextView>(R.id.fragment_day_task_btn2)
                                                ?.setBackgroundResource(R.drawable.ic_day_task_fragment_1)
                                            canClickButton = true
                                        }
                                    })
                        } else {
                            requireView().findViewById<CountDownTextView>(R.id.fragment_day_task_btn2)
                                .setTextColor(
                                    ContextCompat.getColor(
                                        mAttachActivity,
                                        R.color.color_card_list_adapter_2
                                    )
                                )
                            requireView().findViewById<TextView>(R.id.fragment_day_task_btn2)?.text =
                                "看视频"
                            requireView().findViewById<CountDownTextView>(R.id.fragment_day_task_btn2)
                                .setBackgroundResource(R.drawable.ic_day_task_fragment_1)
                            canClickButton = true
                        }
                    }
                    // Same bar-width rule as type 1, for example a 5-step progress that is not yet
                    // at its last step is 210dp wide, drawn against type2RuleList.
                    if (!progress.ruleList.isNullOrEmpty()) {
                        val progressBarLayoutParams: ConstraintLayout.LayoutParams =
                            requireView().findViewById<CustomTextProgressBar>(R.id.fragment_day_task_type2_pb).layoutParams as ConstraintLayout.LayoutParams
                        if (progress.currentStep == progress.ruleList[progress.ruleList.size - 1].step) {
                            progressBarLayoutParams.width = 298.getDp()
                        } else {
                            progressBarLayoutParams.width = 42.getDp() * progress.currentStep
                        }
                        requireView().findViewById<CustomTextProgressBar>(R.id.fragment_day_task_type2_pb)
                            .layoutParams = progressBarLayoutParams
                        requireView().findViewById<CustomTextProgressBar>(R.id.fragment_day_task_type2_pb)
                            .setProgress(100)

                        updateType2Multiples(progress.ruleList)
                        type2RuleList.clear()
                        type2RuleList.addAll(progress.ruleList)

                        type2Adapter.setUnitType(progress.type)
                        type2Adapter.notifyDataSetChanged()
                        type2BottomAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Labels the three milestone badges from rules 0, 3 and 6 as "+rate倍" and picks the complete
     * or incomplete background for each; fewer than seven rules throws.
     */
    private fun updateType1Multiples(ruleList: List<RespDailyTaskIndexBean.Progress.Rule>) {
        requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type1_multiple1).text =
            "+" + ruleList[0].rate + "倍"
        requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type1_multiple2).text =
            "+" + ruleList[3].rate + "倍"
        requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type1_multiple3).text =
            "+" + ruleList[6].rate + "倍"

        if (ruleList[0].isComplete) {
            requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type1_multiple1)
                .setBackgroundResource(R.drawable.ic_day_task_fragment_3)
        } else {
            requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type1_multiple1)
                .setBackgroundResource(R.drawable.ic_day_task_fragment_2)
        }
        if (ruleList[3].isComplete) {
            requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type1_multiple2)
                .setBackgroundResource(R.drawable.ic_day_task_fragment_3)
        } else {
            requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type1_multiple2)
                .setBackgroundResource(R.drawable.ic_day_task_fragment_2)
        }
        if (ruleList[6].isComplete) {
            requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type1_multiple3)
                .setBackgroundResource(R.drawable.ic_day_task_fragment_3)
        } else {
            requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type1_multiple3)
                .setBackgroundResource(R.drawable.ic_day_task_fragment_2)
        }
    }

    /**
     * Same as updateType1Multiples, for the type-2 badges; the same seven-rule minimum applies.
     */
    private fun updateType2Multiples(ruleList: List<RespDailyTaskIndexBean.Progress.Rule>) {
        requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type2_multiple1).text =
            "+" + ruleList[0].rate + "倍"
        requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type2_multiple2).text =
            "+" + ruleList[3].rate + "倍"
        requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type2_multiple3).text =
            "+" + ruleList[6].rate + "倍"

        if (ruleList[0].isComplete) {
            requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type2_multiple1)
                .setBackgroundResource(R.drawable.ic_day_task_fragment_3)
        } else {
            requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type2_multiple1)
                .setBackgroundResource(R.drawable.ic_day_task_fragment_2)
        }
        if (ruleList[3].isComplete) {
            requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type2_multiple2)
                .setBackgroundResource(R.drawable.ic_day_task_fragment_3)
        } else {
            requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type2_multiple2)
                .setBackgroundResource(R.drawable.ic_day_task_fragment_2)
        }
        if (ruleList[6].isComplete) {
            requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type2_multiple3)
                .setBackgroundResource(R.drawable.ic_day_task_fragment_3)
        } else {
            requireView().findViewById<TextView>(R.id.fragment_day_task_tv_type2_multiple3)
                .setBackgroundResource(R.drawable.ic_day_task_fragment_2)
        }
    }

    /**
     * Stops the countdown so it doesn't keep ticking after the fragment is destroyed; view?.
     * covers the case where the view is already gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        view?.findViewById<CountDownTextView>(R.id.fragment_day_task_btn2)?.cancelTimer()
    }

    /**
     * Non-empty cantCashText blocks cash-out with a toast; otherwise the exchange dialog gets the
     * whole index, and its button requests the reward for the chosen cash type before dismissing.
     */
    fun showCashOutDialog() {
        dailyTaskIndex?.apply {
            if (!TextUtils.isEmpty(cantCashText)) {
                ToastUtils.showShort(cantCashText)
            } else {
                val fragment = DailyTaskGoldDialogExchangeFragment.newInstance(this)
                fragment.setClickBtnListener(object : IDialogClickBtnListener {
                    override fun onButtonClick(cashType: Int) {
                        dayTaskViewModel.requestCashReward(cashType)
                        fragment.dismissAllowingStateLoss()
                    }
                })
                showDialog(fragment)
            }
        }
    }

    /**
     * Left button gives up the task through the view model and the give-up observer; right button
     * reopens the CPA screen for the same task with false as the third argument.
     */
    private fun showCpaDialog(text: String, taskId: Int) {
        val cpaDialog = GiveUpDialog.newInstance(text)
        cpaDialog.setDialogClickListener(object : IDialogClickBtnListener {
            override fun onLeftButtonClick() {
                cpaViewModel.giveUpTask(taskId)
                cpaDialog.dismissAllowingStateLoss()
            }

            override fun onRightButtonClick() {
                CPATaskActivity.start(cpaDialog.mAttachActivity, taskId, false)
                cpaDialog.dismissAllowingStateLoss()
            }
        })
        showDialog(cpaDialog)
    }

    /**
     * The dialog is rebuilt from the pop data each time it is shown.
     */
    private fun showNoticePop(data: RespDailyTaskIndexBean.NoticePop.PopData) {
        showDialog(NoticePopDialog.newInstance(data))
    }

}
