/*
 * Loads one task's detail by the id in the launch intent, shows one of three detail fragments
 * chosen by advertTypeId and taskTypeId, and walks the user through an overlay guide while
 * requesting a voice clip for each new guide text. Detail arrives through taskDetailLiveData and
 * goes to setupFragment. Status numbers posted on LiveEventBus, or passed in by callers, go
 * through handleFormStatus, which moves guideStep forward and calls showGuideForStep to draw that
 * step's overlay. A reward claim runs handleRewardClaim, which asks for mobile and real-name
 * binding first, then opens a reward screen or calls receiveReward. The listener and Runnable
 * classes at the end skip repeat clicks by comparing System.currentTimeMillis with each view's
 * lastClickTime.
 */
package com.xz.fksj.ui.activity.task

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.utils.click
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.constants.ServiceErrorCodeConstants
import com.xz.fksj.bean.response.CpaTaskDetailBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.bean.response.VoiceGuideUrlResponseBean
import com.xz.fksj.ui.activity.award.FinalGetTaskRewardActivity
import com.xz.fksj.ui.activity.award.GetTaskRewardDispatchActivity
import com.xz.fksj.ui.activity.award.InviteDoubleTaskRewardActivity
import com.xz.fksj.ui.activity.award.WatchVideoAddRewardActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.ui.activity.piggyBank.DepositInPiggyBankActivity
import com.xz.fksj.ui.activity.user.RealNameAuthActivity
import com.xz.fksj.utils.AnimationUtil
import com.xz.fksj.utils.MediaPlayerHelper
import com.xz.fksj.utils.MyLogger
import com.xz.fksj.utils.PhoneNumberAuthUtils
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.checkFloatingWindowPermission
import com.xz.fksj.utils.deleteTargetApkFile
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.getApkPackageName
import com.xz.fksj.utils.getLauncherIntentByPackageName
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.installApkForResult
import com.xz.fksj.utils.installAppNoResult
import com.xz.fksj.utils.isHUAWEI
import com.xz.fksj.utils.isInstallApplication
import com.xz.fksj.utils.isOPPO
import com.xz.fksj.utils.isVIVO
import com.xz.fksj.utils.isXIAOMI
import com.xz.fksj.utils.moveAppToFront
import com.xz.fksj.utils.onlyVerifyPackageNameFromApk
import com.xz.fksj.utils.saveH5TaskDownloadUrl
import com.xz.fksj.utils.stopDownloadEvent
import com.xz.fksj.utils.business.AlipayHelper
import com.xz.fksj.utils.business.GetTaskRewardCheckHelper
import com.xz.fksj.utils.business.ReceiveRewardHelper
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.callback.IPhoneNumberAuthListener
import com.xz.fksj.widget.CustomNestedScrollView
import app.base.BaseActivity
import app.download.DownloadStatusBean
import app.dialog.keeptask.DownloadFailDialog
import app.dialog.keeptask.DownloadHintDialog
import app.dialog.paycheck.RewardMoneyDialog
import app.dialog.keeptask.CountdownDialog
import app.reward.dialog.CpaTaskDialogFragment
import app.dialog.keeptask.OpenAppGuideDialog
import app.cpa.detail.CpaDetailFragment
import app.cpa.detail.CpaTaskDetailFragment
import app.cpa.detail.CpaTaskDetailFragment2
import app.account.bind.ApkExceptionViewModel
import app.account.bind.BindMobileViewModel
import app.account.bind.VoiceGuideViewModel
import app.viewmodel.request.CpaTaskViewModel
import java.text.DecimalFormat
import java.util.concurrent.Executors
import android.widget.Checkable
import androidx.core.widget.NestedScrollView
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.widget.CustomGuideHelperLayout

/**
 * Holds all state for one task screen: the loaded detail, the fragment instances, the guide
 * progress in guideStep and formStatus, and flags shared with the install-polling thread. Most
 * guide methods work on the same cpa_guide_layout overlay, clearing it and then adding one
 * inflated view.
 */
@SuppressLint("SetTextI18n")
class CPATaskActivity : BaseActivity() {

    /**
     * Entry points build the launch intent. The accessor functions hand private members to code
     * outside this class.
     */
    companion object TaskLauncher {
        /**
         * Passed to installApkForResult and matched again in onActivityResult to learn whether the
         * install finished.
         */
        private const val REQUEST_CODE_INSTALL = 1001

        /**
         * showSubmitTaskGuide picks among these by guideStep: 40 uses TRY_PLAY_COMPLETED, 41 uses
         * TRY_PLAY_PASSED, and any other step, 39 included, uses SEND_SCREEN_SUCCESS. The starred
         * tail must contain the exact literal that showSubmitTaskGuide resizes and highlights, or
         * that styling matches nothing.
         */
        private const val GUIDE_TEXT_SEND_SCREEN_SUCCESS = "哇哦～已上传截图，真的太棒啦！\n快点击此处“提交任务”吧～\n *明天继续试玩该应用，还可获得赏金碎片哦～* "
        private const val GUIDE_TEXT_TRY_PLAY_COMPLETED = "哇哦～已试玩成功，真的太棒啦！\n快点击此处“领取赏金”吧～\n *明天继续试玩该应用，还可获得赏金碎片哦～* "
        private const val GUIDE_TEXT_TRY_PLAY_PASSED = "任务已审核通过，您真的太棒啦！\n快点击此处可以直接领取奖励啦～\n *明天继续试玩该应用，还可获得赏金碎片哦～* "

        /**
         * taskId is stored as a String extra because initView reads it with getStringExtra and
         * toInt, so the two sides must change together. need_return_home drives
         * returnHomeOrFinish, and form_type is passed on to each fragment's newInstance.
         */
        fun startTask(context: Context, taskId: Int, needReturnHome: Boolean = true, formType: Int = 0) {
            val intent = Intent(context, CPATaskActivity::class.java)
            intent.putExtra("taskId", taskId.toString())
            intent.putExtra("need_return_home", needReturnHome)
            intent.putExtra("form_type", formType)
            context.startActivity(intent)
        }

        /**
         * Same as startTask with formType left at 0.
         */
        fun start(context: Context, taskId: Int, needReturnHome: Boolean = true) = startTask(context, taskId, needReturnHome)

        // The screen's parts as its click and dialog listeners (ImageClickListener, MenuItemClickListener ...) reach them.
        fun activityViewModelOf(activity: CPATaskActivity) = activity.activityViewModel
        /**
         * Returns the BindMobileViewModel held in cpaViewModel, not the CpaTaskViewModel.
         */
        fun cpaViewModelOf(activity: CPATaskActivity) = activity.cpaViewModel
        fun showMorePopup(activity: CPATaskActivity, view: View) = activity.showMorePopup(view)
        fun returnHome(activity: CPATaskActivity) = activity.returnHomeOrFinish()
        fun showPriceDialog(activity: CPATaskActivity) = activity.showPriceConfirmDialog()
        fun morePopup(activity: CPATaskActivity) = activity.morePopup
        /**
         * Null until showSlideGuideTimer first runs, and null again after onDestroy.
         */
        fun slideTimer(activity: CPATaskActivity) = activity.slideGuideTimer
    }

    /**
     * Copied from every loaded detail. Together with the is_show_new_user_cpa_task_guide
     * preference, it decides whether APP_LAUNCHED shows the new-user overlay.
     */
    private var needNewUserGuide = false
    /**
     * Set true by showNewUserGuide. From then on, APP_LAUNCHED shows nothing more for the life of
     * this activity.
     */
    private var newUserGuideShown = false
    /**
     * Stays 0 when the extra is absent, and initView then calls finish.
     */
    private var taskId = 0
    private var taskDetail: CpaTaskDetailBean? = null
    /**
     * Set before leaving for real-name or reward screens. onResume reloads the detail once and
     * clears the flag, so the task status is fresh on return.
     */
    private var needRefresh = false
    /**
     * Each fragment is created at most once by setupFragment and reused on later loads. Which one
     * is non-null picks the branch in showSubmitTaskGuide, showOrderDisableGuide and the open-app
     * dialog.
     */
    private var tryPlayFragment: CpaTaskDetailFragment2? = null
    private var screenShotFragment: CpaDetailFragment? = null
    private var h5ScreenShotFragment: CpaTaskDetailFragment? = null
    /**
     * Written on the UI thread by onResume, onActivityResult and the polling callback, and read in
     * the polling thread's loop condition. Setting it true ends that loop.
     */
    private var appReturned = false
    /**
     * Only while true do download statuses 1 and 3 from downloadCPAApk move the guide or start the
     * install check.
     */
    private var hasRewardGuide = false
    /**
     * Non-null while a one-key auth page is in progress, so startPhoneNumberAuth does nothing. It
     * is cleared on auth failure or bind failure, so the next claim can start again.
     */
    private var phoneAuthUtils: PhoneNumberAuthUtils? = null
    /**
     * Records the last choice made in the reward check, so a retry after binding in
     * onReceiveRewardError sends the same toPiggyBank value.
     */
    private var savedToPiggyBank = false

    /**
     * Built on the first showMorePopup call and reused after that.
     */
    private var morePopup: PopupWindow? = null
    /**
     * Lazily fetched view models scoped to this activity. activityViewModel carries detail,
     * give-up, reward and error results.
     */
    private val activityViewModel by lazy { getActivityViewModel(CpaTaskViewModel::class.java) }

    /**
     * initView passes these three to observeViewModel. activityViewModel is observed only through
     * the LiveData hooks in initLiveDataObserver.
     */
    private val cpaViewModel by lazy { getActivityViewModel(BindMobileViewModel::class.java) }
    private val taskViewModel by lazy { getActivityViewModel(VoiceGuideViewModel::class.java) }
    private val rewardViewModel by lazy { getActivityViewModel(ApkExceptionViewModel::class.java) }


    override fun getContentView() = R.layout.activity_cpa_task_detail

    override fun initListener() {
        // The back arrow and the hardware back key both go through returnHomeOrFinish, so they
        // behave the same.
        findViewById<ImageView>(R.id.app_top_navigation_back_iv).click {
            returnHomeOrFinish()
        }
        findViewById<ImageView>(R.id.app_top_navigation_right_iv).click {
            showMorePopup(it)
        }
    }

    override fun initLiveDataObserver() {
        activityViewModel.taskDetailLiveData.observe(this) {
            loadService?.showSuccess()
            // The title amount is finalUserPrice plus activityRedPacketMoney, converted to Double
            // and shown with two decimals. For example, 1.5 and 0.3 give "1.80", and that
            // substring is coloured in the title.
            val packetText = formatPrice(it.price.finalUserPrice.toDouble() + it.price.activityRedPacketMoney.toDouble())
            setSpannableTitle("注册试玩领${packetText}元赏金".highLight(packetText, Color.parseColor("#FB4F6F")))
            // taskDetail and leftTime are set before setupFragment, so the fragments and later
            // guide calls see this load's values.
            taskDetail = it
            leftTime = it.leftTime
            needNewUserGuide = it.isNeedNewUserGuide
            setupFragment(it)
        }

        // Other screens post a status number here. handleFormStatus maps it to a guide step; -3 is
        // only stored.
        LiveEventBus.get("update_cpa_task_status", Int::class.java).observe(this) {
            handleFormStatus(it)
        }
        // 下载状态变化
        LiveEventBus.get("downloadCPAApk", DownloadStatusBean::class.java).observe(this) {
            // Statuses 1 and 3 act only when the reward guide is on. Status 4 is forwarded to the
            // fragment in every case.
            when (it.status) {
                1 -> {
                    if (isRewardGuideShown()) {
                        notifyFragmentGuide(1, it.progress)
                        // Assigned directly rather than through advanceGuideStep, so this can
                        // lower guideStep. handleFormStatus(0) then tries START_TASK (17), which
                        // does not lower 18, and the bottom guide shows the download text.
                        guideStep = TaskGuideStep.COMPLETE_DOWNLOAD
                        handleFormStatus(0)
                    }
                }

                3 -> {
                    if (isRewardGuideShown()) {
                        notifyFragmentGuide(3, 100)
                        // After forwarding 100 percent, checks the APK and starts installing.
                        checkVendorInstall()
                    }
                }

                4 -> {
                    notifyFragmentGuide(4)
                }
            }
        }

        cpaViewModel.bindMobileLiveData.observe(this) {
            // The flag is cleared locally so handleRewardClaim moves past the mobile check instead
            // of opening binding again.
            taskDetail?.isNeedBindMobile = false
            handleRewardClaim()
        }

        cpaViewModel.oneKeyBindLiveData.observe(this) {
            // Closes the one-key auth page before continuing the claim. The same flag is cleared
            // as in the manual bind path.
            phoneAuthUtils?.exitPage()
            taskDetail?.isNeedBindMobile = false
            handleRewardClaim()
        }

        cpaViewModel.bindFailLiveData.observe(this) {
            // Dropping the helper lets the next claim start a new auth flow.
            phoneAuthUtils?.exitPage()
            phoneAuthUtils = null
            ToastUtils.showShort(it)
        }

        LiveEventBus.get<Any>("bind_identity_success").observe(this) {
            // Set by the real-name screen's success event. The claim then moves on to the
            // reward-type branch.
            taskDetail?.isNeedBindIdCard = false
            handleRewardClaim()
        }

        activityViewModel.giveUpTaskLiveData.observe(this) {
            // The give-up request came from the price dialog's left button, and this leads to the
            // reason screen.
            openGiveUpReason(it)
        }

        taskViewModel.voiceGuideUrl.observe(this) {
            playVoiceGuide(it)
        }
        activityViewModel.receiveRewardLiveData.observe(this) {
            onRewardReceived(it)
        }

        activityViewModel.errorLiveData.observe(this) {
            onReceiveRewardError(it)
        }

        LiveEventBus.get("packet_active_step_two_open", String::class.java).observe(this) {
            // Refreshes the detail whenever that event is posted, with the current taskId.
            activityViewModel.loadTaskDetail(taskId)
        }
    }

    private fun onRewardReceived(bean: TaskRewardBean) {
        // extendData[1] equal to 1 sends the user to the piggy-bank screen, and anything else goes
        // to the final reward screen. Both paths finish this activity.
        if ((bean.extendData[1] as Int) == 1) {
            DepositInPiggyBankActivity.start(this, bean.piggyBank)
            finish()
        } else {
            FinalGetTaskRewardActivity.start(this, bean, 0)
            finish()
        }
    }

    private fun onReceiveRewardError(error: ErrorDataBean) {
        // Start-task failure codes show the server message and close the screen after one second.
        // LiveData delivers on the main thread, so the Handler posts to the main looper.
        if (ServiceErrorCodeConstants.isStartTaskFail(error.code)) {
            ToastUtils.showShort(error.message)
            Handler().postDelayed({ finish() }, 1000L)
            return
        }
        // For other errors the helper handles account checks. After mobile or real-name binding
        // succeeds, the reward request is sent again with the stored piggy-bank choice.
        ReceiveRewardHelper.checkAccountCanReceiveReward(
            error,
            "",
            this,
            2,
            object : ReceiveRewardHelper.ICheckAccountInfoListener {
                override fun bindMobileSuccess() {
                    activityViewModel.receiveReward(taskId, toPiggyBank = if (savedToPiggyBank) 1 else 0)
                }

                override fun bindRealNameSuccess() {
                    activityViewModel.receiveReward(taskId, toPiggyBank = if (savedToPiggyBank) 1 else 0)
                }
            })
    }

    /**
     * Checks run in a fixed order: mobile binding, then ID binding, then the rewardType branch.
     * The binding observers call back into this method, so each check passes once its flag is
     * cleared. A rewardType outside 0, 2, 3 and 4 does nothing.
     */
    fun handleRewardClaim() {
        val detail = taskDetail ?: return
        if (detail.isNeedBindMobile) {
            clearGuideLayout()
            startPhoneNumberAuth(detail.price.finalUserPrice)
            return
        }
        // Set after the mobile check, because phone auth stays on this screen. The real-name and
        // reward screens return through onResume, which reloads the task.
        setNeedRefresh(true)
        if (detail.isNeedBindIdCard) {
            RealNameAuthActivity.start(this, 2)
            return
        }
        val rewardType = detail.rewardType
        when (rewardType) {
            0 -> {
                GetTaskRewardDispatchActivity.start(
                    source = 2,
                    context = this,
                    taskId = detail.taskId
                )
            }

            2 -> {
                InviteDoubleTaskRewardActivity.start(
                    source = 2,
                    context = this,
                    taskId = detail.taskId
                )
            }

            3 -> {
                WatchVideoAddRewardActivity.start(
                    source = 2,
                    context = this,
                    taskId = detail.taskId
                )
            }

            4 -> {
                // Only an isTomorrowCanReceive of 1 runs the check. Any other value only shows
                // tomorrowReceiveToast.
                if (detail.isTomorrowCanReceive == 1) {
                    // The helper answers through one of three callbacks. A forced task opens
                    // ForceKeepTaskActivity, the piggy-bank choice claims with toPiggyBank 1, and
                    // canReceiveMoney claims normally. Each callback uses its own taskId argument,
                    // not the field.
                    GetTaskRewardCheckHelper.check(
                        this,
                        taskId,
                        0,
                        4,
                        detail.price.finalUserPrice,
                        object : GetTaskRewardCheckHelper.Companion.CheckResult {
                            override fun haveForceTask(taskId: Int, ruleId: Int, rewardType: Int) {
                                ForceKeepTaskActivity.start(this@CPATaskActivity, taskId, 0, rewardType)
                            }

                            override fun saveToPiggyBack(taskId: Int, ruleId: Int) {
                                savedToPiggyBank = true
                                activityViewModel.receiveReward(taskId, toPiggyBank = 1)
                            }

                            override fun canReceiveMoney(taskId: Int, ruleId: Int) {
                                savedToPiggyBank = false
                                // A user_reward_to value of 1 checks the payout account first. In
                                // that case receiveReward is called here only from
                                // unnecessaryBind.
                                val getType = SpUtils.getInt("user_reward_to")
                                if (getType == 1) {
                                    // 提取到支付宝处理
                                    AlipayHelper.checkAliPay(this@CPATaskActivity, object : AlipayHelper.IAlipayCheckListener {
                                        override fun unnecessaryBind() {
                                            activityViewModel.receiveReward(taskId)
                                        }
                                    })
                                } else {
                                    activityViewModel.receiveReward(taskId)
                                }
                            }

                        })
                } else {
                    ToastUtils.showShort(detail.tomorrowReceiveToast)
                }
            }
        }
    }


    /**
     * The pattern always gives two decimals; for example, 2.0 becomes "2.00".
     */
    private fun formatPrice(amount: Double): String {
        val decimalFormat = DecimalFormat("0.00")
        return decimalFormat.format(amount)
    }

    fun notifyFragmentGuide(step: Int, progress: Int = 0) {
        // Only advertTypeId 1 is routed: taskTypeId 2 goes to screenShotFragment and 3 to
        // tryPlayFragment. The step numbers used by callers are 1 for progress, 3 with 100, 4, and
        // 5 after launch.
        val detail = taskDetail ?: return
        val adTypeId = detail.advertTypeId
        val taskTypeId = detail.taskTypeId
        when (adTypeId) {
            1 -> {
                when (taskTypeId) {
                    2 -> screenShotFragment?.onDownloadStateChanged(step, progress)
                    3 -> tryPlayFragment?.onDownloadStateChanged(step, progress)
                }
            }
        }
    }

    private fun resetGuideStep() {
        // -1 is below every step, so the next advanceGuideStep accepts any value.
        guideStep = -1
    }

    private fun returnHomeOrFinish() {
        // The default of true starts MainActivity and leaves this activity in place. Only an
        // explicit false finishes it.
        if (intent.getBooleanExtra("need_return_home", true)) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Logs the call stack after each finish request.
        MyLogger.logStackTrace()
    }

    override fun initView() {
        // The extra must be a numeric string, or toInt throws NumberFormatException. A missing
        // extra gives 0.
        taskId = intent.getStringExtra("taskId")?.toInt() ?: 0
        if (taskId == 0) {
            // finish does not leave initView, so the setup below, including the detail load, still
            // runs.
            finish()
        }
        observeViewModel(cpaViewModel)
        observeViewModel(taskViewModel)
        observeViewModel(rewardViewModel)
        StatusBarUtils.setStatusGray(this)
        setTopNavigationBackground(-1, R.drawable.icon_back_white, R.drawable.icon_more_black)
        // The result arrives in taskDetailLiveData, which fills in the fragment and title.
        activityViewModel.loadTaskDetail(taskId)
    }


    private fun showPriceConfirmDialog() {

        // Null until the detail loads. It is passed as-is to the dialog.
        val finalUserPrice = taskDetail?.price?.finalUserPrice
        val confirmDialog = CpaTaskDialogFragment.newInstance(finalUserPrice)
        confirmDialog.setDialogClickListener(object : IDialogClickBtnListener {
            // The left button gives up only when a detail is loaded. The answer comes back through
            // giveUpTaskLiveData to openGiveUpReason.
            override fun onLeftButtonClick() {
                taskDetail?.let {
                    activityViewModel.giveUpTask(it.taskId)
                    confirmDialog.dismissAllowingStateLoss()
                }
            }

            // The right button only closes the dialog and keeps the task.
            override fun onRightButtonClick() {
                confirmDialog.dismissAllowingStateLoss()
            }

        })
        showDialogFragment(confirmDialog)
    }


    /**
     * Turns on the download-status handling in the downloadCPAApk observer.
     */
    fun setRewardGuideShown(shown: Boolean) {
        hasRewardGuide = shown
    }

    /**
     * handleRewardClaim sets this before leaving; onResume reads and clears it.
     */
    fun setNeedRefresh(refresh: Boolean) {
        needRefresh = refresh
    }


    private fun playVoiceGuide(url: VoiceGuideUrlResponseBean) {
        // Uses the shared MediaPlayerHelper. onPause pauses it unless the install guide is
        // showing, and onDestroy releases it.
        MediaPlayerHelper.INSTANCE.play(url.path)
    }

    private fun openGiveUpReason(needRef: Any?) {
        // Opens the reason screen only when a detail is loaded, but finishes in every case.
        taskDetail?.let {
            GiveUpTaskReasonActivity.start(this, it.taskId)
        }
        finish()
    }

    /**
     * One timer instance is shared by every slide-guide display and cancelled in onDestroy.
     */
    private var slideGuideTimer: CountDownTimer? = null

    /**
     * The countdown runs 3 s with a 1 s tick and hides the slide layout when done. The label
     * rounds seconds up: 2999 ms left shows 3s and 1999 ms shows 2s. A later call cancels and
     * restarts the same timer rather than stacking a new one.
     */
    private fun showSlideGuideTimer() {
        val instance = slideGuideTimer
        if (instance == null) {
            // CountDownTimer.start returns the timer itself, so the field holds the running
            // instance.
            slideGuideTimer = object : CountDownTimer(3000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    val slideCountDownTv = findViewById<TextView>(R.id.cpa_slide_count_down_tv)
                    slideCountDownTv?.text = "好哒(${(millisUntilFinished / 1000 + 1)}s)"
                }

                override fun onFinish() {
                    val slideGuideLayout = findViewById<LinearLayout>(R.id.cpa_slide_guide_layout)
                    slideGuideLayout?.gone()
                }
            }.start()
        } else {
            instance.cancel()
            slideGuideTimer?.start()
        }
    }


    /**
     * When isXIAOMI is true, no install result comes back, so polling for a launchable package
     * starts first. The other path gets its result in onActivityResult with REQUEST_CODE_INSTALL.
     */
    private fun installTargetApp() {
        // Polling starts before the installer opens, so a fast install is still caught.
        if (isXIAOMI) {
            startPollingLaunch()
            installAppNoResult(this, apkAppName)
        } else {
            installApkForResult(
                this,
                apkAppName,
                apkPackageName,
                REQUEST_CODE_INSTALL
            )
        }
        // Posted after either install path.
        LiveEventBus.get<String>("had_install_apk_action").post("")
    }

    /**
     * True only while the formStatus 1 install text is on screen, so onPause keeps the voice clip
     * playing while the installer is in front.
     */
    private var isInstallGuideShowing = false

    /**
     * A single thread means only one polling loop runs at a time, and a second request waits in
     * the queue. shutdownNow in onDestroy interrupts the loop.
     */
    private val executorService by lazy { Executors.newSingleThreadExecutor() }

    // 小米机型安装后轮询目标应用是否已可启动
    private fun startPollingLaunch() {
        // Once a second, checks for a launcher intent for the target package. When one exists, it
        // brings this app to the front on the UI thread, marks the return, moves the guide to
        // APP_LAUNCHED and tells the fragment step 5. onResume also ends the loop by setting
        // appReturned.
        executorService.execute {
            // Reset inside the task, so each polling run starts waiting again even if appReturned
            // was set earlier.
            appReturned = false
            while (!appReturned && !Thread.interrupted()) {
                try {
                    Thread.sleep(1000)
                    val intent = getLauncherIntentByPackageName(this, apkPackageName)
                    if (intent != null) {
                        runOnUiThread {
                            moveAppToFront(this)
                            appReturned = true
                            advanceGuideStep(TaskGuideStep.APP_LAUNCHED)
                            notifyFragmentGuide(5)
                        }
                    }
                } catch (e: Exception) {
                    // An interrupt during sleep throws here. Re-setting the flag makes
                    // Thread.interrupted in the loop test end the loop. Any other exception ends
                    // it the same way.
                    Thread.currentThread().interrupt()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back to this screen ends any install polling still running.
        appReturned = true
        if (needRefresh) {
            reloadTask()
            needRefresh = false
        }
    }


    override fun onPause() {
        super.onPause()
        // Only the install text keeps audio going while the activity is hidden.
        if (!isInstallGuideShowing) {
            MediaPlayerHelper.INSTANCE.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Interrupts polling first, so no UI callback is posted after the screen is gone.
        executorService.shutdownNow()
        stopDownloadEvent(this)
        MediaPlayerHelper.INSTANCE.release()
        slideGuideTimer?.cancel()
        slideGuideTimer = null
    }

    /**
     * -1 means no step. It only moves forward through advanceGuideStep, except for resetGuideStep
     * and the direct set in the download observer.
     */
    private var guideStep = -1

    // 定义步骤常量
    private object TaskGuideStep {
        const val START_TASK = 17          // 开始任务步骤
        const val COMPLETE_DOWNLOAD = 18  // 完成下载步骤
        const val COMPLETE_INSTALL = 19   // 完成安装步骤
        const val APP_LAUNCHED = 20       // 应用启动步骤
        const val SLIDE_VIEW = 21         // 滑动查看步骤
        const val OPEN_APP = 22           // 打开应用步骤
        const val SCREENSHOT = 23         // 截图步骤
    }

    /**
     * 显示滑动引导提示
     */
    private fun showSlideGuideStep() {
        // Only the try-play type (advert 1, task 3) replaces the text. Other types keep the
        // layout's text, and that text is what gets sent for voice.
        taskDetail?.let { detail ->
            val slideDescTv = findViewById<TextView>(R.id.cpa_slide_desc)
            if (detail.advertTypeId == 1 && detail.taskTypeId == 3) {
                slideDescTv.text = "您可上下滑动页面\n查看完整的试玩要求"
            }

            isInstallGuideShowing = false
            showGuideOnce(slideDescTv.text.toString())
        }
        // The layout hides itself after 3 s. A tap hides it early and stops the countdown.
        showSlideGuideTimer()

        findViewById<LinearLayout>(R.id.cpa_slide_guide_layout).visible()
        findViewById<LinearLayout>(R.id.cpa_slide_guide_layout).click(block = {
            slideGuideTimer?.cancel()
            findViewById<LinearLayout>(R.id.cpa_slide_guide_layout).gone()
        })
    }

    /**
     * Hides the bottom layout, icon and next-action first, then sets the start text for try-play,
     * for other advert-1 tasks, or for any other advert type. Passing -1 as formStatus makes
     * setBottomGuideText set plain text and request voice. When called from
     * showBottomGuideForStep, the layout made visible there ends up hidden again.
     */
    fun showBottomStartGuideForStep(detail: CpaTaskDetailBean) {
        findViewById<LinearLayout>(R.id.cpa_bottom_guide_layout).gone()
        findViewById<ImageView>(R.id.cpa_bottom_guide_icon).gone()
        findViewById<TextView>(R.id.cpa_bottom_guide_next_action).gone()
        when {
            detail.advertTypeId == 1 -> {
                when {
                    detail.taskTypeId == 3 -> {
                        setBottomGuideText(-1, getString(R.string.cpa_guide_try_play_start_bottom_text), detail)
                    }
                    else -> {
                        setBottomGuideText(-1, getString(R.string.cpa_guide_screen_start_bottom_text), detail)
                    }
                }

            }
            else -> {
                setBottomGuideText(-1, getString(R.string.cpa_guide_h5_url_screen_start_bottom_text), detail)
            }
        }
    }


    /**
     * A fragment that already exists is shown and its novice packet refreshed. Otherwise it is
     * created with form_type and added to cpa_contain. Only tryPlayFragment receives the reloaded
     * detail. A type pair not listed commits an empty transaction.
     */
    private fun setupFragment(cpaTaskDetail: CpaTaskDetailBean?) {
        cpaTaskDetail ?: return
        // Saved for installTargetApp, the polling check and the countdown dialog.
        apkAppName = cpaTaskDetail.advert.appName
        apkPackageName = cpaTaskDetail.advert.packageName

        val advertTypeId = cpaTaskDetail.advertTypeId
        val taskTypeId = cpaTaskDetail.taskTypeId
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        when (advertTypeId) {
            1 -> {
                when (taskTypeId) {
                    // 截图审核
                    2 -> {
                        val fragment = screenShotFragment
                        if (fragment != null) {
                            transaction.show(fragment)
                            if (cpaTaskDetail.isHadPacket) {
                                fragment.showNoviceRedPacket(cpaTaskDetail.topPacket)
                            }
                        } else {
                            screenShotFragment = CpaDetailFragment.newInstance(cpaTaskDetail, intent.getIntExtra("form_type", 0))
                            transaction.add(
                                R.id.cpa_contain,
                                screenShotFragment!!,
                                CpaDetailFragment::class.java.simpleName
                            )
                        }
                    }
                    // 试玩任务
                    3 -> {
                        val fragment = tryPlayFragment
                        if (fragment != null) {
                            transaction.show(fragment)
                            fragment.taskDetail = cpaTaskDetail
                            if (cpaTaskDetail.isHadPacket) {
                                fragment.bindNoviceReward(cpaTaskDetail.topPacket)
                            }
                        } else {
                            tryPlayFragment =
                                CpaTaskDetailFragment2.newInstance(cpaTaskDetail, intent.getIntExtra("form_type", 0))

                            transaction.add(
                                R.id.cpa_contain,
                                tryPlayFragment!!,
                                CpaTaskDetailFragment2::class.java.simpleName
                            )
                        }
                    }
                }
            }

            3 -> {
                when (taskTypeId) {
                    // 截图审核
                    2 -> {
                        val fragment = h5ScreenShotFragment
                        if (fragment != null) {
                            transaction.show(fragment)
                            if (cpaTaskDetail.isHadPacket) {
                                fragment.bindNoviceSection(cpaTaskDetail.topPacket)
                            }
                        } else {
                            h5ScreenShotFragment = CpaTaskDetailFragment.newInstance(cpaTaskDetail, intent.getIntExtra("form_type", 0))
                            transaction.add(
                                R.id.cpa_contain,
                                h5ScreenShotFragment!!,
                                CpaTaskDetailFragment::class.java.simpleName
                            )
                        }
                    }
                }
            }
        }
        Log.e("xxx", "调用一次")
        // Allowing state loss lets a detail that arrives after onSaveInstanceState commit without
        // an IllegalStateException.
        transaction.commitAllowingStateLoss()
    }


    /**
     * The last status given to handleFormStatus, starting at -3. showBottomGuideForStep passes it
     * to setBottomGuideText to choose the text styling.
     */
    var formStatus = -3

    /**
     * Maps the status to a step: 0 to 17, 1 to 19, 2 to 20, 3 to reset, and 7, 8 and 9 to 39, 40
     * and 41. For example, status 8 gives step 40, hides the bottom guide, and shows the submit
     * overlay with the try-play-completed text. Status 3 resets to -1, and showGuideForStep then
     * matches nothing.
     */
    fun handleFormStatus(status: Int = 0, extraStep: Int = 0) {
        formStatus = status
        // -3 is recorded in formStatus but changes no step or view.
        if (status == -3) {
            return
        }

        when (status) {
            0 -> advanceGuideStep(TaskGuideStep.START_TASK)
            1 -> advanceGuideStep(TaskGuideStep.COMPLETE_INSTALL)
            2 -> advanceGuideStep(TaskGuideStep.APP_LAUNCHED)
            3 -> resetGuideStep()
            7 -> advanceGuideStep(39)
            8 -> advanceGuideStep(40)
            9 -> advanceGuideStep(41)
        }

        // Any status of 3 or more hides the bottom guide and the open-app group, including 4 to 6,
        // which change no step.
        if (status >= 3) {
            findViewById<LinearLayout>(R.id.cpa_bottom_guide_layout).gone()
            findViewById<ImageView>(R.id.cpa_bottom_guide_icon).gone()
            findViewById<Group>(R.id.cpa_guide_open_group).gone()
        }

        // Applied after the status mapping and, like it, never moves the step back.
        if (extraStep != 0) {
            advanceGuideStep(extraStep)
        }

        showGuideForStep()
    }


    /**
     * 显示底部引导
     */
    private fun showBottomGuideForStep() {
        // Hides the open-app group first. Without a detail it stops there and leaves the bottom
        // views as they were.
        findViewById<Group>(R.id.cpa_guide_open_group).gone()
        val detail = taskDetail ?: return
        // 显示底部引导布局
        findViewById<LinearLayout>(R.id.cpa_bottom_guide_layout).visible()
        findViewById<ImageView>(R.id.cpa_bottom_guide_icon).visible()
        when (guideStep) {
            TaskGuideStep.START_TASK -> {
                showBottomStartGuideForStep(detail)
            }
            TaskGuideStep.COMPLETE_DOWNLOAD -> {
                // The download step sets centered plain text and skips the voice request, then
                // hides the install button.
                setBottomGuideText(formStatus, getString(R.string.cpa_guide_download_bottom_text), detail, false)
                // 隐藏 立即安装
                findViewById<TextView>(R.id.cpa_bottom_guide_next_action).gone()

            }

            TaskGuideStep.COMPLETE_INSTALL -> {
                // The install step shows the app name in the text and wires the button to the same
                // check as download status 3.
                setBottomGuideText(
                    formStatus,
                    getString(R.string.cpa_guide_install_bottom_text, detail.advert.appName),
                    detail
                )
                findViewById<TextView>(R.id.cpa_bottom_guide_next_action).visible()
                findViewById<TextView>(R.id.cpa_bottom_guide_next_action).text = "立即安装"
                findViewById<TextView>(R.id.cpa_bottom_guide_next_action).click(block = {
                    checkVendorInstall()
                })
            }

        }
    }

    /**
     * Styles the text by formStatus. 0 highlights the "price元" amount in yellow at size 15 and
     * bolds a phrase, with centered plain text when at COMPLETE_DOWNLOAD. 1 highlights and bolds
     * the install words and marks the install guide as showing. Any other value sets plain text
     * and leaves gravity alone.
     */
    private fun setBottomGuideText(formStatus: Int,text:String,details: CpaTaskDetailBean,needShowOnce:Boolean= true) {
        val textView = findViewById<TextView>(R.id.cpa_bottom_guide_text)
        when (formStatus) {
            0 -> {
                // With finalUserPrice "1.5", the highlighted substring is "1.5元". Nothing is
                // styled if the text does not contain it.
                val amount = details.price.finalUserPrice + "元"
                val highLightText = text.highLight(amount, Color.parseColor("#FFE347")).changeSize(amount,15)
                textView.text = highLightText.boldFont(getString(R.string.cpa_guide_start_bottom_text_high_light))
                findViewById<TextView>(R.id.cpa_bottom_guide_text).gravity = Gravity.START
                if (guideStep == TaskGuideStep.COMPLETE_DOWNLOAD) {
                    findViewById<TextView>(R.id.cpa_bottom_guide_text).text = text
                    findViewById<TextView>(R.id.cpa_bottom_guide_text).gravity = Gravity.CENTER
                }
                isInstallGuideShowing = false
            }
            1 -> {
                val highLightWord = getString(R.string.cpa_guide_install_bottom_text_high_light)
                val highlightedText = text
                    .highLight(highLightWord, Color.parseColor("#F5D184"))
                    .changeSize(highLightWord,10)
                val installText = getString(R.string.cpa_guide_install_bottom_text_bold)
                textView.text = highlightedText.boldFont(installText)
                findViewById<TextView>(R.id.cpa_bottom_guide_text).gravity = Gravity.START
                isInstallGuideShowing = true
            }
            else -> {
                findViewById<TextView>(R.id.cpa_bottom_guide_text).text = text
            }
        }
        if (needShowOnce) {
            // Each distinct text asks for a voice clip only once per activity.
            showGuideOnce(text)
        }
    }

    /**
     * Shows the open-app group, picks slide-or-open wording by task type, and animates the layer
     * over 500 ms. Without a detail the group keeps its previous text.
     */
    fun showOpenGuide() {

        findViewById<Group>(R.id.cpa_guide_open_group).visible()
        taskDetail?.let {
            if (it.advertTypeId == 1 && it.taskTypeId == 3) {
                findViewById<TextView>(R.id.cpa_guide_open_tv).text = getString(R.string.cpa_open_guide_desc_game_slide)
            } else {
                findViewById<TextView>(R.id.cpa_guide_open_tv).text =
                    getString(R.string.cpa_open_guide_desc, it.advert.appName)
            }
        }


        AnimationUtil.transAnimationY(findViewById<Layer>(R.id.cpa_guide_open_layer), 500L)
    }

    /**
     * When the detail does not ask for the reward guide, the submit button layouts in all
     * fragments are shown and nothing else. Otherwise an overlay is built on the first non-null
     * fragment, in the order try-play, screenshot, H5. If that fragment's views are missing it
     * returns, with the overlay already made visible and empty.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showSubmitTaskGuide() {

        taskDetail?.let {
            if (!it.isNeedShowRewardGuide) {
                listOf(
                    tryPlayFragment,
                    screenShotFragment,
                    h5ScreenShotFragment
                ).forEach { it?.view?.findViewById<FrameLayout>(R.id.cpa_detail_bottom_submit_task_btn_layout)?.apply { visible() } }
                return
            }
        }
        val layout = findViewById<FrameLayout>(R.id.cpa_guide_layout)
        layout.visible()
        findViewById<FrameLayout>(R.id.cpa_guide_layout).removeAllViews()
        // Picks the scroll view and the submit text view from the same fragment, so the overlay
        // target and the scroll stay in step.
        val (scrollView, submitTv) = when {
            tryPlayFragment!= null -> {
                val nestedScrollView=tryPlayFragment!!.view?.findViewById<CustomNestedScrollView>(R.id.task_custom_nestedScrollView)
                   ?:return
                val tv= tryPlayFragment!!.view?.findViewById<TextView>(R.id.cpa_detail_submit_task_tv)?:return
                nestedScrollView to tv
            }
            screenShotFragment!= null -> {
                val nestedScrollView=screenShotFragment!!.view?.findViewById<CustomNestedScrollView>(R.id.task_custom_nestedScrollView)
                    ?:return
                val tv= screenShotFragment!!.view?.findViewById<TextView>(R.id.cpa_detail_submit_task_tv)?:return
                nestedScrollView to tv
            }
            h5ScreenShotFragment!= null -> {
                val nestedScrollView=h5ScreenShotFragment!!.view?.findViewById<CustomNestedScrollView>(R.id.task_custom_nestedScrollView)
                    ?:return
                val tv= h5ScreenShotFragment!!.view?.findViewById<TextView>(R.id.cpa_detail_submit_task_tv)?:return
                nestedScrollView to tv
            }
            else->{
                return
            }
        }



        // 根据不同状态显示不同提示
        val guideText = when (guideStep) {
            // Steps 40 and 41 get their own text, and any other step gets the screenshot text.
            40 -> {
                GUIDE_TEXT_TRY_PLAY_COMPLETED
            }
            41 -> {
                GUIDE_TEXT_TRY_PLAY_PASSED
            }
            else -> {
                GUIDE_TEXT_SEND_SCREEN_SUCCESS
            }
        }

        // 确保滑动到底部
        scrollView.post {
            // Posted so the scroll runs after layout. Scrolling 2000 dp down stops at the bottom,
            // then 88 dp back brings the submit area under the overlay arrow.
            scrollView.scrollBy(0, 2000.dp)
            scrollView.scrollBy(0, -88.dp)
        }
        val guideView = LayoutInflater.from(this)
            .inflate(
                R.layout.cpa_guide_step5_3, findViewById<FrameLayout>
                    (R.id.cpa_guide_layout), false
            )

        // 设置文本并高亮特定部分
        guideView.findViewById<TextView>(R.id.cpa_guide_submit_task_desc).text = guideText
            .changeSize("*明天继续试玩该应用，还可获得赏金碎片哦～*", 10)
            .highLight(
                "*明天继续试玩该应用，还可获得赏金碎片哦～*", ContextCompat
                    .getColor(this@CPATaskActivity, R.color.app_yellow)
            )

        // 设置点击事件
        guideView.findViewById<ImageView>(R.id.cpa_detail_submit_task_guide_target_view).click {
            // Forwards the overlay tap to the fragment's own submit view, so the normal submit
            // logic runs.
            submitTv.performClick()
        }

        // For screenshot and H5 tasks, the first touch not taken by the target image clears the
        // overlay and shows the submit buttons. It returns false so the touch keeps going. For
        // try-play it returns true, so only the target image is active.
        guideView.setOnTouchListener { _, _ ->
            if (screenShotFragment != null || h5ScreenShotFragment != null) {
                findViewById<FrameLayout>(R.id.cpa_guide_layout).removeAllViews()
                findViewById<FrameLayout>(R.id.cpa_guide_layout).gone()
                listOf(
                    screenShotFragment,
                    h5ScreenShotFragment
                ).forEach { it?.view?.findViewById<FrameLayout>(R.id.cpa_detail_bottom_submit_task_btn_layout)?.apply { visible() } }
                false
            } else {
                true
            }
        }
        isInstallGuideShowing = false
        layout.addView(guideView)
        // Requests voice for the submit text once.
        showGuideOnce(guideText)
    }

    /**
     * 重新加载任务详情
     */
    fun reloadTask() {
        // Same request as in initView, using the stored taskId.
        activityViewModel.loadTaskDetail(taskId)
    }

    fun showScreenShotNotEnoughGuide() {
        // Tapping the banner hides it again.
        findViewById<FrameLayout>(R.id.cpa_bottom_screen_shot_not_enough_layout).visible()
        findViewById<FrameLayout>(R.id.cpa_bottom_screen_shot_not_enough_layout).click {
            findViewById<FrameLayout>(R.id.cpa_bottom_screen_shot_not_enough_layout).gone()
        }
    }
    /**
     * 显示下载引导
     */
    @SuppressLint("SetTextI18n")
    fun showDownloadGuide(isGame: Boolean) {

        // Only tryPlayFragment is used. If any of its views is missing, the overlay stays visible
        // and empty. The work is posted so the scroll to the top and floatLayout.top take effect
        // after layout.
        findViewById<FrameLayout>(R.id.cpa_guide_layout).visible()
        findViewById<FrameLayout>(R.id.cpa_guide_layout).removeAllViews()


        tryPlayFragment?.let {
            val scrollView = it.view?.findViewById<CustomNestedScrollView>(R.id.task_custom_nestedScrollView)
                ?: return@let
            val topContainer = it.view?.findViewById<FrameLayout>(R.id.clt_game_content_layout)
                ?: return@let
            val floatLayout = it.view?.findViewById<ConstraintLayout>(R.id.cpa_float_layout)
                ?: return@let
            scrollView.post {
                scrollView.scrollTo(0, 0)
                val installGuideView = LayoutInflater.from(this@CPATaskActivity)
                    .inflate(
                        R.layout.cpa_guide_step5_2, findViewById<FrameLayout>
                            (R.id.cpa_guide_layout), false
                    )
                val topLayout = installGuideView.findViewById<TextView>(R.id.cpa_task_install_guide_open_tv)
                val imageView = installGuideView.findViewById<ImageView>(R.id.cpa_task_install_guide_target_view)
                val lp = imageView.layoutParams as RelativeLayout.LayoutParams
                // The arrow sits at floatLayout.top plus the navigation bar height; for example,
                // 300 px and 150 px give a 450 px top margin.
                lp.topMargin = floatLayout.top + findViewById<ConstraintLayout>(R.id.app_top_navigation_layout).height
                imageView.layoutParams = lp


                topLayout.text = "亲爱滴，请先安装《${taskDetail?.advert?.appName}》\n进行试玩后，就可以领取实时赏金啦！"
                // The empty click handler stops taps from reaching the page under the overlay.
                installGuideView.click { }
                installGuideView.findViewById<TextView>(R.id.cpa_detail_install_guide_install).click {
                    findViewById<FrameLayout>(R.id.cpa_guide_layout).removeAllViews()
                    findViewById<FrameLayout>(R.id.cpa_guide_layout).gone()
                }
                installGuideView.findViewById<ImageView>(R.id.cpa_detail_install_guide_target_view).click {
                    findViewById<FrameLayout>(R.id.cpa_guide_layout).removeAllViews()
                    findViewById<FrameLayout>(R.id.cpa_guide_layout).gone()
                    // For non-game tasks, tapping the target also clicks the fragment's top
                    // container.
                    if (!isGame) {
                        topContainer.callOnClick()
                    }
                }
                findViewById<FrameLayout>(R.id.cpa_guide_layout).addView(installGuideView)
            }
        }

    }


    /**
     * Clears the overlay with safe calls.
     */
    fun clearGuideLayout() {
        findViewById<FrameLayout>(R.id.cpa_guide_layout)?.removeAllViews()
        findViewById<FrameLayout>(R.id.cpa_guide_layout)?.gone()
    }

    private fun startPhoneNumberAuth(reward: String) {
        // Runs only when no auth is in progress. One-key success binds through oneKeyBindMobile,
        // whose result comes back through oneKeyBindLiveData or bindFailLiveData.
        if (phoneAuthUtils == null) {
            clearGuideLayout()
            phoneAuthUtils = PhoneNumberAuthUtils.getNewInstance(this, true)
                .setPhoneNumberAuthListener(object : IPhoneNumberAuthListener {
                    override fun authSuccess(code: String, token: String) {
                        cpaViewModel.oneKeyBindMobile(token, 2)
                    }

                    // Falls back to a manual bind dialog showing the reward. Its bindMobile result
                    // comes back through bindMobileLiveData, which runs handleRewardClaim again.
                    override fun authFail(code: String, msg: String) {
                        phoneAuthUtils = null
                        val dialog = RewardMoneyDialog.newInstance(reward, false)
                        dialog.setListener(object : IDialogClickBtnListener {
                            override fun onGetAuthCode(mobile: String) {
                                cpaViewModel.getAuthCode(mobile)
                            }

                            override fun onBindMobile(mobile: String, authCode: String) {
                                cpaViewModel.bindMobile(mobile, authCode)
                            }
                        })
                        showDialogFragment(dialog)
                    }

                }).checkAndShow()
        }
    }

    /**
     * 根据当前引导步骤显示对应的引导
     */
    private fun showGuideForStep() {
        // APP_LAUNCHED hides the bottom guide. Then it shows the new-user overlay once per
        // install, or nothing if that overlay already ran here, or else the open-app dialog inside
        // the try-play or screenshot fragment. H5 tasks get no dialog.
        when (guideStep) {
            TaskGuideStep.APP_LAUNCHED -> {
                findViewById<LinearLayout>(R.id.cpa_bottom_guide_layout).gone()
                findViewById<ImageView>(R.id.cpa_bottom_guide_icon).gone()

                val detail = taskDetail ?: return
                if (needNewUserGuide && !SpUtils.getBoolean("is_show_new_user_cpa_task_guide", false)) {
                    showNewUserGuide(detail)
                    return
                }

                if (isNewUserGuideShown()) {
                    // 如果显示过新用户引导，则不再显示后续的步骤
                    return
                }
                val fragmentManager = when {
                    tryPlayFragment != null -> tryPlayFragment?.childFragmentManager
                    screenShotFragment != null -> screenShotFragment?.childFragmentManager
                    else -> null
                } ?: return

                OpenAppGuideDialog.newInstance(detail.advert.appName).apply {
                    showIn(fragmentManager)
                    setDialogClickListener(object : IDialogClickBtnListener {
                        // The button moves the step to SLIDE_VIEW. handleFormStatus() with status
                        // 0 then tries 17, which does not lower 21, so the slide guide is shown
                        // next.
                        override fun onButtonClick() {
                            advanceGuideStep(TaskGuideStep.SLIDE_VIEW)
                            dismissAllowingStateLoss()
                            handleFormStatus()
                        }
                    })
                }
            }
            TaskGuideStep.SCREENSHOT -> {
                showScreenShotNotEnoughGuide()
            }
            TaskGuideStep.SLIDE_VIEW -> {
                // With no time left on the task, the slide guide is skipped.
                if (leftTime == 0) {
                    return
                }
                showSlideGuideStep()
            }
            TaskGuideStep.OPEN_APP -> {
                showOpenGuide()
            }

            TaskGuideStep.START_TASK,
            TaskGuideStep.COMPLETE_DOWNLOAD,
            TaskGuideStep.COMPLETE_INSTALL -> {
                // These three steps share the bottom guide, which picks its text from guideStep.
                showBottomGuideForStep()
            }
            // 截图提交引导步骤
            39, 40, 41 -> {
                showSubmitTaskGuide()
            }

        }
    }


    /**
     * 推进引导步骤，不会回退到更小的步骤
     * @param newStep 新的步骤值
     */
    private fun advanceGuideStep(newStep: Int) {
        // For example, at step 20 a request for 17 is ignored, while a request for 20 or higher is
        // taken.
        if (guideStep > newStep) return
        guideStep = newStep
    }

    /**
     * -1 until the first detail loads, then copied from each load. Zero skips the slide guide and
     * most voice requests.
     */
    private var leftTime = -1

    // 同一段引导文案只请求一次语音
    private fun showGuideOnce(text: String) {
        // When leftTime is 0, voice is requested only for subStatus 5. A text skipped here is not
        // recorded, so it can still be requested later.
        if (leftTime == 0 && taskDetail?.subStatus != 5) {
            return
        }
        if (shownGuideTexts[text] == null) {
            taskViewModel.requestVoiceGuide(text)
            shownGuideTexts[text] = true
        }
    }

    /**
     * Keyed by the exact guide text. Only the presence of a key matters, and entries stay for the
     * life of the activity.
     */
    private val shownGuideTexts: HashMap<String, Boolean> = HashMap()


    /**
     * Filled from each detail in setupFragment.
     */
    private var apkAppName = ""
    private var apkPackageName = ""

    fun isRewardGuideShown(): Boolean {
        return hasRewardGuide
    }

    fun isNewUserGuideShown(): Boolean {
        return newUserGuideShown
    }

    /**
     * Picks the scroll view from the same fragment order as the submit guide, then scrolls so
     * targetY lands below the header. For example, targetY 1000 px at density 3 scrolls to 1000 -
     * 600 - 90 = 310. Any tap on the overlay clears it and finishes the activity.
     */
    fun showOrderDisableGuide(targetY: Int, orderTitle: String) {

        findViewById<FrameLayout>(R.id.cpa_guide_layout).visible()
        findViewById<FrameLayout>(R.id.cpa_guide_layout).removeAllViews()

        val scrollView = when {
            tryPlayFragment != null -> {
                tryPlayFragment?.view?.findViewById<CustomNestedScrollView>(R.id.task_custom_nestedScrollView) ?: return
            }

            screenShotFragment != null -> {
                screenShotFragment?.view?.findViewById<CustomNestedScrollView>(R.id.task_custom_nestedScrollView) ?: return
            }

            h5ScreenShotFragment != null -> {
                h5ScreenShotFragment?.view?.findViewById<CustomNestedScrollView>(R.id.task_custom_nestedScrollView) ?: return
            }

            else -> {
                return
            }
        }
        findViewById<ConstraintLayout>(R.id.app_top_navigation_layout).post {
            // The scroll resets to the top first, so the second call lands at the same place
            // whatever the earlier position was.
            scrollView.scrollTo(0,0)
            scrollView.scrollTo(0, targetY - 200.dp - 30.dp)
        }

        val dialog =
            LayoutInflater.from(this).inflate(
                R.layout.cpa_guide_step5_1, findViewById<FrameLayout>
                    (R.id.cpa_guide_layout), false
            )
        // 设置引导文本
        val rewardDisableTv = dialog.findViewById<TextView>(R.id.cpa_guide_order_disable_reward_desc)
        val text = getString(R.string.cpa_guide_order_info_text, orderTitle)
        // Only orderTitle is coloured inside the formatted string.
        rewardDisableTv.text = text.highLight(orderTitle, ContextCompat.getColor(this, R.color.app_yellow))

        // 设置点击事件
        dialog.click {
            findViewById<FrameLayout>(R.id.cpa_guide_layout).removeAllViews()
            findViewById<FrameLayout>(R.id.cpa_guide_layout).gone()
            finish()
        }
        findViewById<FrameLayout>(R.id.cpa_guide_layout).addView(dialog)

    }


    private fun showNewUserGuide(details: CpaTaskDetailBean) {
        // Marked shown in memory and in SpUtils before any view lookups, so the overlay is not
        // offered again even if the try-play views are missing and this returns.
        newUserGuideShown = true
        // 设置新用户引导已显示标记
        SpUtils.putBaseType("is_show_new_user_cpa_task_guide", true)

        // 准备引导弹窗布局
        findViewById<FrameLayout>(R.id.cpa_guide_layout).visible()
        findViewById<FrameLayout>(R.id.cpa_guide_layout).removeAllViews()

        val scrollView = tryPlayFragment?.view?.findViewById<CustomNestedScrollView>(R.id.task_custom_nestedScrollView) ?: return
        val layout = tryPlayFragment?.view?.findViewById<TextView>(R.id.cpa_guide_layout_bot_tv) ?: return
        val topGuideLayout = tryPlayFragment?.view?.findViewById<RelativeLayout>(R.id.cpa_guide_layout_top_tv) ?: return

        val guideView = LayoutInflater.from(this)
            .inflate(R.layout.cpa_guide_step5_0, findViewById<FrameLayout>(R.id.cpa_guide_layout), false)

        // 设置引导文本
        val tagTv = guideView.findViewById<TextView>(R.id.popup_tv)
        val completeTv = guideView.findViewById<TextView>(R.id.cpa_guide_complete_status_tv)
        val guideFlagIv = guideView.findViewById<ImageView>(R.id.cpa_guide_flag_iv)
        val flagBottomIv = guideView.findViewById<ImageView>(R.id.cpa_guide_flag_bottom_iv)

        val marginParams = guideFlagIv.layoutParams as RelativeLayout.LayoutParams
        // The flag image size and offset depend on isHadPacket: navigation height plus 4 dp and
        // 140 dp high with a packet, or navigation height and 110 dp high without.
        taskDetail?.let {
            if (it.isHadPacket) {
                val text = getString(R.string.cpa_new_user_task_guide_step1_tv)
                tagTv.text = text.highLight("实时到账", Color.parseColor("#FFE347"))
                // 调整引导图标位置
                marginParams.topMargin = findViewById<ConstraintLayout>(R.id.app_top_navigation_layout).height + 4.dp
                marginParams.height = 140.dp
            } else {
                val text = getString(R.string.cpa_new_user_task_guide_step4_tv)
                tagTv.text = text.highLight("实时到账", Color.parseColor("#FFE347"))
                // 调整引导图标位置
                marginParams.topMargin = findViewById<ConstraintLayout>(R.id.app_top_navigation_layout).height
                marginParams.height = 110.dp
            }
        }

        guideFlagIv.layoutParams = marginParams

        // Puts playTime into the completion text.
        completeTv.text = getString(R.string.cpa_guide_task_complete_status_tv, details.playTime.toString())

        // 阻止点击穿透
        guideView.click { }

        // Three buttons in turn. Step 1 shows the bottom flag and scrolls to the top guide, step 2
        // scrolls to the bottom, and step 3 clears the overlay and scrolls to the bottom guide
        // text.
        guideView.findViewById<TextView>(R.id.guide_step1_btn).click {
            guideView.findViewById<TextView>(R.id.guide_step1_btn).gone()
            guideView.findViewById<TextView>(R.id.guide_step2_btn).visible()
            flagBottomIv.visible()
            scrollView.scrollTo(0, topGuideLayout.top)
        }

        guideView.findViewById<TextView>(R.id.guide_step2_btn).click {
            scrollView.scrollBy(0, 2000.dp)
            guideView.findViewById<TextView>(R.id.guide_step2_btn).gone()
            guideView.findViewById<TextView>(R.id.guide_step3_btn).visible()
        }

        guideView.findViewById<TextView>(R.id.guide_step3_btn).click {
            findViewById<FrameLayout>(R.id.cpa_guide_layout).removeAllViews()
            findViewById<FrameLayout>(R.id.cpa_guide_layout).gone()
            scrollView.scrollTo(0, layout.top)
        }

        findViewById<FrameLayout>(R.id.cpa_guide_layout).addView(guideView)


    }

    /**
     * The first call inflates the menu, shows it 65 dp left of the anchor and stores it. Later
     * calls show the same window again.
     */
    @SuppressLint("InflateParams")
    fun showMorePopup(view: View) {
        val popup = morePopup
        if (popup == null) {
            val contentView = LayoutInflater.from(this).inflate(R.layout.popup_more_action, null)
            val window = PopupWindow(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.run {
                this.contentView = contentView
                isOutsideTouchable = true
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                isClippingEnabled = true
                showAsDropDown(view, (-65).dp, 0.dp)
            }
            morePopup = window
            // 弹窗点击事件
            val serviceTv = contentView.findViewById<TextView>(R.id.more_action_service_tv)
            serviceTv.setOnClickListener(QqServiceMenuClickListener(serviceTv, 800L, this))

            val giveUpTv = contentView.findViewById<TextView>(R.id.more_action_give_up_task_tv)
            // Give-up closes the menu first, then asks for confirmation.
            giveUpTv.click {
                morePopup?.dismiss()
                showPriceConfirmDialog()
            }
        } else {
            popup.showAsDropDown(view, (-65).dp, 0.dp)
        }
    }

    private fun startApkDownload() {
        // Reports the APK problem only on the first call. Each call deletes the APK file and
        // clears the saved download URL. The first two calls show the download hint, and from the
        // third call on the failure dialog is shown. The counter grows on every call.
        taskDetail?.let {
            if (downloadRetryCount == 0) {
                rewardViewModel.uploadApkException(
                    true,
                    taskId,
                    getApkPackageName(this, it.advert.appName)
                )
            }
            deleteTargetApkFile(it.advert.appName)
            saveH5TaskDownloadUrl(it.taskId.toString(), "")
            if (downloadRetryCount >= 2) {
                val dialog = DownloadFailDialog.newInstance()
                dialog.setDialogClickListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        dialog.dismissAllowingStateLoss()
                    }
                })
                showDialogFragment(dialog)
            } else {
                val dialog = DownloadHintDialog.newInstance(DownloadHintDialog.TYPE_DOWNLOAD)
                dialog.setListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        dialog.dismissAllowingStateLoss()
                    }
                })
                showDialogFragment(dialog)
            }
            downloadRetryCount++
        }
    }

    /**
     * 检查安装包，华为、vivo、OPPO 机型先弹出提示再安装
     */
    private fun checkVendorInstall() {
        // Does nothing while the try-play fragment is downloading. An APK that does not match the
        // package name leads to startApkDownload instead of install. With no detail, these checks
        // are skipped and install goes ahead.
        taskDetail?.let {
            if (tryPlayFragment?.isDownloading == true) {
                return
            }

            if (!onlyVerifyPackageNameFromApk(this, it.advert.appName, it.advert.packageName)) {
                startApkDownload()
                return
            }
        }

        // When isHUAWEI, isVIVO or isOPPO is true, a countdown dialog comes first and its button
        // starts the install. Otherwise the install starts at once.
        if (isHUAWEI || isVIVO || isOPPO) {
            val dialog = CountdownDialog.newInstance(apkAppName)
            dialog.setClickListener(object : IDialogClickBtnListener {
                override fun onButtonClick() {
                    installTargetApp()
                }
            })
            showDialogFragment(dialog)
        } else {
            installTargetApp()
        }
    }

    /**
     * Never reset within this activity, so the fail dialog stays once two attempts have passed.
     */
    private var downloadRetryCount = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes are handled only when a detail is loaded.
        taskDetail?.let {
            if (requestCode == 2001) {
                // For request 2001, open_target_app is posted only once floating-window permission
                // is granted.
                if (checkFloatingWindowPermission(this)) {
                    LiveEventBus.get<String>("open_target_app").post("")
                }
            } else if (requestCode == REQUEST_CODE_INSTALL) {
                // RESULT_OK or the package now being installed counts as success. This moves the
                // guide like the polling path but does not bring the app to the front.
                if (resultCode == Activity.RESULT_OK ||
                    isInstallApplication(this, it.advert.packageName)
                ) {
                    appReturned = true
                    advanceGuideStep(TaskGuideStep.APP_LAUNCHED)
                    notifyFragmentGuide(5)
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key and uses the same path as the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnHomeOrFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}


/**
 * Debounces per view through lastClickTime. With an 800 ms interval and a last click at 1000, a
 * click at 1500 is dropped and one at 1801 passes. Checkable views always pass. A passing click is
 * forwarded to target.
 */
class ForwardClickListener(
    val clickedView: View,
    val clickInterval: Long,
    val target: TextView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except for checkable views
        if ((currentClickTime - clickedView.lastClickTime) > clickInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentClickTime
            target.performClick()
        }
    }
}

/**
 * On a debounced click, empties and hides the activity's guide overlay.
 */
class GuideDismissClickListener(
    val clickedView: View,
    val clickInterval: Long,
    val activity: CPATaskActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        if ((currentClickTime - clickedView.lastClickTime) > clickInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentClickTime
            activity.findViewById<FrameLayout>(R.id.cpa_guide_layout).removeAllViews()
            activity.findViewById<FrameLayout>(R.id.cpa_guide_layout).gone()
        }
    }
}

/**
 * Posted so the scroll to the top runs after the next layout pass.
 */
class ScrollToTopRunnable(val scrollView: NestedScrollView) : Runnable {
    override fun run() {
        scrollView.scrollTo(0, 0)
    }
}

/**
 * Makes the same bottom-then-up-88-dp move as showSubmitTaskGuide.
 */
class ScrollToGuideRunnable(val scrollView: NestedScrollView) : Runnable {
    override fun run() {
        // Scroll far down, then back up a little
        scrollView.scrollBy(0, 2000.dp)
        scrollView.scrollBy(0, -88.dp)
    }
}

/**
 * Puts the arrow at guideLayout.top plus the navigation bar height. It is posted so both values
 * are measured.
 */
class GuideArrowPositionRunnable(
    val arrowView: ImageView,
    val guideLayout: RelativeLayout,
    val activity: CPATaskActivity
) : Runnable {
    override fun run() {
        val params = arrowView.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = guideLayout.top + activity.findViewById<ConstraintLayout>(R.id.app_top_navigation_layout).height
        arrowView.layoutParams = params
    }
}

/**
 * The scroll to the top is posted, while the forwarded click and the overlay removal run at once
 * in that order.
 */
class GuideFinishClickListener(
    val clickedView: View,
    val clickInterval: Long,
    val scrollView: NestedScrollView,
    val forwardView: TextView,
    val activity: CPATaskActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        if ((currentClickTime - clickedView.lastClickTime) > clickInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentClickTime
            scrollView.post(ScrollToTopRunnable(scrollView))
            forwardView.callOnClick()
            activity.findViewById<FrameLayout>(R.id.cpa_guide_layout).removeAllViews()
            activity.findViewById<FrameLayout>(R.id.cpa_guide_layout).gone()
        }
    }
}

/**
 * Moves the overlay from the step-2 container to step 3 and posts the scroll to the bottom.
 */
class GuideStep2ClickListener(
    val clickedView: View,
    val clickInterval: Long,
    val scrollView: NestedScrollView,
    val rootView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        if ((currentClickTime - clickedView.lastClickTime) > clickInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentClickTime
            scrollView.post(ScrollToGuideRunnable(scrollView))
            val guideStep2Container = rootView.findViewById<CustomGuideHelperLayout>(R.id.guide_step2_container)
            guideStep2Container.gone()
            val guideStep3Container = rootView.findViewById<CustomGuideHelperLayout>(R.id.guide_step3_container)
            guideStep3Container.visible()
        }
    }
}

/**
 * Moves the overlay from the step-1 container to step 2, then positions the arrow after layout.
 */
class GuideStep1ClickListener(
    val clickedView: View,
    val clickInterval: Long,
    val rootView: View,
    val scrollView: NestedScrollView,
    val arrowView: ImageView,
    val guideLayout: RelativeLayout,
    val activity: CPATaskActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        if ((currentClickTime - clickedView.lastClickTime) > clickInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentClickTime
            val guideStep1Container = rootView.findViewById<CustomGuideHelperLayout>(R.id.guide_step1_container)
            guideStep1Container.gone()
            val guideStep2Container = rootView.findViewById<CustomGuideHelperLayout>(R.id.guide_step2_container)
            guideStep2Container.visible()
            scrollView.post(GuideArrowPositionRunnable(arrowView, guideLayout, activity))
        }
    }
}
