/*
 * Shows a bottom-anchored dialog for a new-user task: the user picks one app from a horizontal
 * list, claims it, downloads and installs its APK, and the install is reported to earn a reward.
 * Task data comes from the "data" argument or NewUserTaskViewModel and is bound by bindDialogData.
 * handleTaskAction decides, from the selected item's status, its APK file and its installed state,
 * whether to claim, download, install or report. ViewModel LiveData and LiveEventBus callbacks
 * chain these steps through a reward check to showRewardPop, while a Handler loop counts the shown
 * amount down from virtualMoney to the real money.
 */
package app.dialog.newusertask

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.NewUserTaskAdapter
import app.base.BannerDialogFragment
import app.base.BaseActivity
import app.reward.dialog.TaskDialog
import app.dialog.keeptask.DownloadHintDialog
import app.dialog.paycheck.AliPayCheckDialog
import app.download.DownloadStatusBean
import app.loading.decoration.SpacingItemDecoration
import app.account.bind.VoiceGuideViewModel
import app.viewmodel.request.AliPayCheckViewModel
import app.viewmodel.request.NewUserTaskViewModel
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.invisible
import com.xz.corelibrary.core.utils.setOnSingleClickListener
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.CpaTaskDialogBean
import com.xz.fksj.bean.response.NewUserTaskDataBean
import com.xz.fksj.bean.response.NewUserTaskRewardBean
import com.xz.fksj.bean.response.VoiceGuideUrlResponseBean
import com.xz.fksj.bean.utils.AppInfoBean
import com.xz.fksj.ui.activity.face.FaceVerifyExplainActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import com.xz.fksj.utils.AnimalUtil
import com.xz.fksj.utils.MediaPlayerHelper
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.utils.business.ReceiveRewardHelper
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.callback.NewUserTaskListItemListener
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.checkApkFileExists
import com.xz.fksj.utils.deleteApkFile
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.fileSizeToByte
import com.xz.fksj.utils.getApkFile
import com.xz.fksj.utils.getAppInfo
import com.xz.fksj.utils.getH5TaskDownloadUrl
import com.xz.fksj.utils.getLauncherIntentByPackageName
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.highLightAndChangeSize
import com.xz.fksj.utils.installApkForResult
import com.xz.fksj.utils.installAppNoResult
import com.xz.fksj.utils.isInstallApplication
import com.xz.fksj.utils.isXIAOMI
import com.xz.fksj.utils.moveAppToFront
import com.xz.fksj.utils.openUrlByOutSideBrowser
import com.xz.fksj.utils.saveH5TaskDownloadUrl
import com.xz.fksj.utils.startDownloadEvent
import com.xz.fksj.utils.stopDownloadEvent
import java.text.DecimalFormat
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.android.synthetic.main.dialog_new_user_task.*
import kotlinx.android.synthetic.main.new_user_task_guide_view.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 新手任务弹框
 */
@SuppressLint("")
class NewUserTaskDialog : BannerDialogFragment() {

    /**
     * All three view models are obtained with activityViewModels, so they are scoped to the host
     * activity and outlive this dialog; their observers are registered in observeLiveData and
     * observeTaskViewModel.
     */
    private val rewardViewModel by activityViewModels<AliPayCheckViewModel>()
    private val taskViewModel by activityViewModels<NewUserTaskViewModel>()
    private val voiceViewModel by activityViewModels<VoiceGuideViewModel>()

    /**
     * Backing list of the adapter. refreshTaskList replaces its contents in place so the adapter
     * keeps the same list instance, and the isSelect flag on its items marks the selected card.
     */
    private val taskList: MutableList<NewUserTaskDataBean.ListBean> by lazy {
        ArrayList<NewUserTaskDataBean.ListBean>()
    }
    /**
     * Created on first use in initRecyclerView; requireContext means it must not be touched before
     * the fragment is attached.
     */
    private val adapter: NewUserTaskAdapter by lazy {
        NewUserTaskAdapter(requireContext(),taskList)
    }
    /**
     * Plays the audio path emitted by voiceViewModel unless the host activity is finishing. It is
     * registered with observeForever, so it is not tied to any lifecycle and has to be removed by
     * hand in onDestroy.
     */
    private val voiceOb: Observer<VoiceGuideUrlResponseBean> by lazy {
        Observer {
            if (!mAttachActivity.isFinishing) {
                MediaPlayerHelper.INSTANCE.play(it.path)
            }
        }
    }
    /**
     * Runs the install-polling loop waitForLaunch when isXIAOMI is true. shutdownNow in onDestroy
     * interrupts that thread, which the loop notices through Thread.interrupted or an
     * InterruptedException from sleep.
     */
    private val singleThreadScheduledExecutor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    /**
     * Assigned only in bindDialogData. showCashOutDialog reads it, so data must be bound before
     * that runs, or the lateinit access throws.
     */
    private lateinit var newUserData: NewUserTaskDataBean

    /**
     * Told (onButtonClick) once the new-user reward has been received, so the host can take the
     * user on from there.
     */
    private var clickListener: IDialogClickBtnListener? = null

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setClickListener(listener: IDialogClickBtnListener) {
        clickListener = listener
    }

    override fun getContentView(): Int = R.layout.dialog_new_user_task


    /**
     * The recycler view and all observers are set up before any data is bound, so that
     * bindDialogData can fill the adapter and so that the result of loadNewUserTaskData reaches an
     * observer.
     */
    override fun initView() {
        //不能关闭弹框
        cantCloseDialog()
        initRecyclerView()
        observeLiveData()
        // Starts the breathing animation on the reward button; onDestroy stops it by calling the
        // same helper with false.
        AnimalUtil.breathAnimal(
            dialog_new_user_reward_btn,
            true
        )
        // Posts false on this key while the dialog is showing; the close, login-redirect and 7007
        // error paths post true on the same key before dismissing.
        LiveEventBus.get<Boolean>("new_user_task_dialog_is_show").post(false)
        // When there are no arguments at all, neither a bound bean nor a load request comes from
        // here, and the views wait for some other call to bindDialogData.
        arguments?.let { args ->
            val bean = args.getParcelable<NewUserTaskDataBean>("data")
            if (bean != null) {
                bindDialogData(bean)
            } else {
                //请求新手任务
                taskViewModel.loadNewUserTaskData()
            }
            // The guide overlay appears only for a logged-in user when is_show_confirm was passed,
            // after a 160 ms coroutine delay on the main dispatcher; lifecycleScope cancels that
            // coroutine if the fragment is destroyed first.
            if (LoginUtils.isLogin() && args.getBoolean("is_show_confirm")) {
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(160L)
                    showGuideOverlay()
                }
            }
        }

        // Attaches the shake built by createShakeAnimation to the tip container: two swings per
        // run, played twice.
        val animation = createShakeAnimation(2, 1)
        fl_tip_container.animation = animation
    }

    override fun initListener() {
        // 当点击根部时候,消费事件,防止穿透
        fl_new_user_loading.setOnSingleClickListener(clickDebounceMs) {
        }
        // Empty single-click listeners on the loading overlay and the content view consume taps so
        // they do not fall through to what lies beneath.
        dialog_new_user_content.setOnSingleClickListener(clickDebounceMs) {
        }

        dialog_new_user_close_iv.setOnSingleClickListener(clickDebounceMs) {
            // Dismisses directly once the task is finished (status 2 or 3), the
            // AliPayCheckViewModel path has run, the app was detected as launched, or the reward
            // popup was already shown. Otherwise it opens InstallRewardDialog; because that sets
            // popupShowing and nothing resets it, a second tap on close always dismisses.
            if (status == 2 || status == 3 || aliPayChecked || launchedApp || popupShowing) {
                LiveEventBus.get<Boolean>("new_user_task_dialog_is_show").post(true)
                dismissAllowingStateLoss()
            } else {
                showCashOutDialog()
            }
        }

        dialog_new_user_reward_btn.setOnSingleClickListener(clickDebounceMs) {
            // Same decision path as the guide button and the InstallRewardDialog callback.
            handleTaskAction()
        }

    }

    /**
     * 当前操作的任务
     */
    private var selectedTask: NewUserTaskDataBean.ListBean? = null
    /**
     * Reports a status for selectedTask, passing true as the last argument unless taskTypeId is
     * 10, and records the status in receiveType. The status-report observer reads receiveType, so
     * 2 (installed) leads on to the reward checks while 1 (downloaded) does not. When selectedTask
     * is null, nothing is reported.
     */
    private fun startTaskWithStatus(taskStatus: Int) {
        selectedTask?.let {
            taskViewModel.loadCpaTaskStatus(it.taskId, taskStatus, it.taskTypeId != 10)
            receiveType = taskStatus
        }
    }

    /**
     * 当前选中任务的包名
     */
    private var currentPackageName:String? = null

    /**
     * 当前正在展示的金额
     */
    private var currentMoney:Double = 0.0
    /**
     * Real reward amount taken from data.money; the rolling display never goes below it.
     */
    private var targetMoney:Double = 0.0
    private var rewardToDesc:String = ""
    /**
     * 虚拟金额
     */
    private var virtualMoney:String = ""
    /**
     * True while the download bus reports status 1; handleTaskAction stops a running download
     * before it acts.
     */
    private var  downloading = false
    /**
     * The last status passed to startTaskWithStatus.
     */
    private var receiveType:Int = 0
    /**
     * Overall task status from the bound data. 2 or 3 shows the final amount with no animation and
     * lets the close button dismiss.
     */
    private var status:Int = 0
    /**
     * Set when the APK file already exists at claim time. Claim success then reports status 1
     * instead of downloading, and that report's success runs the 3-second countdown and installs.
     * Both error observers clear it; it is also saved across recreation.
     */
    private var pendingInstall = false
    /**
     * 当前选中的任务位置
     */
    private var selectedPosition:Int = 0
    //初始化数据
    fun bindDialogData(data: NewUserTaskDataBean, isShowProgress:Int = 0){
        // Called with argument data from initView, and with isShowProgress 1 from the task-data
        // observer after every reload; the 1 prevents a reload from restarting the rolling
        // animation.
        newUserData = data
        status = data.status
        rewardToDesc = data.rewardToDesc
        targetMoney = data.money.toDouble()
        virtualMoney = data.virtualMoney.toString()

        dialog_new_user_tv_des.text = data.title
        dialog_new_user_reward_label.text = data.label
        dialog_new_user_reward_status.text = data.tip
        dialog_new_user_reward_type.text = data.tag
        // The two tip lines are filled only when at least two tips arrive; extra tips are ignored,
        // and with fewer the texts keep what they had before.
        if(!data.tips.isNullOrEmpty() && data.tips.size >= 2){
            if(data.tips[0].highLight.isEmpty()){
                dialog_new_user_tv_tip1.text = data.tips[0].title
            }else{
                // boldFont bolds the highLight part inside the title; an empty highLight shows the
                // plain title instead.
                dialog_new_user_tv_tip1.text = "${data.tips[0].title}".boldFont(data.tips[0].highLight)
            }
            if(data.tips[1].highLight.isEmpty()){
                dialog_new_user_tv_tip2.text = data.tips[1].title
            }else{
                dialog_new_user_tv_tip2.text = "${data.tips[1].title}".boldFont(data.tips[1].highLight)
            }
        }

        dialog_new_user_tv_install_tip.text = getString(R.string.dialog_new_user_task_select_one,"").highLight("", Color.parseColor("#fffa51"))
        dialog_new_user_receive_count.text = data.receiveSuccessNumTxt

        // An empty list leaves the previously shown tasks in place.
        refreshTaskList(data.list)

        // A finished task shows the real money in both the rolling text and the button, with no
        // count-down.
        if(status==2 || status==3){
            //直接将结果展示出来
            dialog_new_user_tv_rolling.text = "${data.money}"
            dialog_new_user_reward_btn.text = "${data.money}".highLightAndChangeSize(
                "${data.money}",
                Color.parseColor("#fffa51"),
                18
            )
        }else{
            //播放这个语音
            if(!voiceTipPlayed){
                // Runs once per dialog instance (the flag is also restored from saved state): it
                // requests the voice tip, seeds currentMoney from virtualMoney and shows it. For
                // example a virtualMoney of "5" is shown as 5.00 before the roll starts.
                var tipStr = getString(R.string.new_user_task_open_voice_tips, data.rewardToDesc)
                playVoiceTip(tipStr)
                currentMoney = virtualMoney.toDouble()
                dialog_new_user_tv_rolling.text = "${formatMoney(currentMoney)}"
                dialog_new_user_reward_btn.text = "${formatMoney(currentMoney)}".highLightAndChangeSize(
                    "${formatMoney(currentMoney)}",
                    Color.parseColor("#fffa51"),
                    18
                )
                voiceTipPlayed = true
            }
            //已登录时播放金额滚动动画
            if(LoginUtils.isLogin() && isShowProgress != 1){
                // Logged-in users see the amount fall by 0.01 every 195 ms. From 5.00, roughly 100
                // steps (about 19.5 s) bring it under 4, where startRollingAnimation slows to 400
                // ms per step.
                startRollingAnimation(0.01,195)
            }
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshTaskList(list:List<NewUserTaskDataBean.ListBean>){
        // Refills the list in place and marks selectedPosition as selected, so selectedPosition
        // must be a valid index in the new list. Only that item is set; the others keep whatever
        // isSelect value they arrived with.
        if(list.isNotEmpty()){
            taskList.clear()
            taskList.addAll(list)
            taskList[selectedPosition].isSelect = true
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * 金额变小后是否已放慢滚动速度
     */
    private var isSmall:Boolean = false
    /**
     * 金额滚动的间隔
     */
    private var postDuration:Long = 0
    /**
     * Set by showGuideOverlay; selectTask shows the guide after selection only while this is still
     * false.
     */
    private var guideShown:Boolean = false
    /**
     * Set when the AliPayCheckViewModel result reports no binding; afterwards the close button
     * dismisses directly.
     */
    private var aliPayChecked = false
    /**
     * 是否已经播放过语音提示并展示初始金额
     */
    private var voiceTipPlayed = false
    /**
     * 结果是否展示过了，这个金额播报只展示一次
     */
    private var rewardShown = false
    /**
     * 应用是否已经安装完成
     */
    private var launchedApp = false


    /**
     * 防止重复点击
     */
    private val clickDebounceMs = 800L

    /**
     * Set by startApkDownload. updateButtonsState does nothing until then, and a download-complete
     * event reports status 1 only when this is true.
     */
    private var downloadStarted = false

    /**
     * 是否展示过领取奖励弹框
     */
    private var popupShowing = false

    private var countDownTimer: CountDownTimer?= null

    /**
     * Always two decimals, rounding half-even as DecimalFormat does by default: 0.3 gives "0.30"
     * and 4.996 gives "5.00".
     */
    private fun formatMoney(amount: Double): String {
        val df = DecimalFormat("0.00")
        return df.format(amount)
    }

    /**
     * Only requests the voice resource; playback happens in voiceOb when voiceGuideUrl emits.
     */
    private fun playVoiceTip(message: String) {
        voiceViewModel.requestVoiceGuide(message)

    }

    private fun hideGuideOverlay() {
        // Clears the inflated guide view as well as hiding the container, so the next
        // showGuideOverlay starts from an empty container.
        fl_guide_new_user_container.removeAllViews()
        fl_guide_new_user_container.gone()
    }

    // 供弹框的点击监听与延时协程调用
    fun isPopupShowing() = popupShowing
    /**
     * Public wrappers expose private state and actions to other callers.
     */
    fun isAliPayChecked() = aliPayChecked
    fun isLaunchedApp() = launchedApp
    fun isGuideShown() = guideShown
    fun showGuideStatic() = showGuideOverlay()
    fun hideGuideOf() = hideGuideOverlay()
    fun handleCurrentTask() = handleTaskAction()
    fun invokeShowCashOutDialog() = showCashOutDialog()

    /**
     * 展示领取奖励弹框，点击按钮继续任务
     */
    private fun showCashOutDialog() {
        // Set before showing, which is what allows the next close tap to dismiss. The dialog
        // receives the data, the selected index and the amount currently shown, and its button
        // re-enters handleTaskAction. The host activity must be a BaseActivity.
        popupShowing = true
        val mAct = mAttachActivity as BaseActivity
        val dialog = InstallRewardDialog.newInstance(
            newUserData,
            selectedPosition,
            currentMoney
        )
        dialog.setOnClickCallBack(object : IDialogClickBtnListener {
            override fun onButtonClick() {
                handleTaskAction()
            }
        })
        mAct.showDialogFragment(dialog)
    }

    private fun handleTaskAction() {
        // Does nothing until the fragment is added and tasks are loaded.
        if(!isAdded) return
        if(taskList.isEmpty()) return

        val currentItem = taskList[selectedPosition]
        // Remembered so onActivityResult can check whether this package got installed.
        currentPackageName = currentItem.app.packageName

        // Any running download is stopped first, so tapping again never leaves two downloads in
        // progress.
        if(downloading) stopDownloadEvent(mAttachActivity)

        //1，如果没有领取，则需要领取
        if(currentItem.status == 0){
            // Unclaimed task. An app that is already installed cannot earn this task, so
            // checkAndShowInstalledDialog shows a notice and stops here. An existing APK sets
            // pendingInstall, which makes the claim-success observer report status 1 instead of
            // downloading again.
            selectedTask = currentItem
            if(checkAndShowInstalledDialog(currentItem)) return
            if(checkApkFileExists(currentItem.app.appName)){
                //安装包已经下载下来了
                stopDownloadEvent(mAttachActivity)
                pendingInstall = true
                taskViewModel.claimTaskReward(currentItem.taskId, currentItem.taskTypeId!=10)
            }else{
                taskViewModel.claimTaskReward(currentItem.taskId, currentItem.taskTypeId!=10)
            }
        }else{
            // A claimed task with subStatus 2 or 3 is left untouched.
            if(currentItem.subStatus==2||currentItem.subStatus==3){
                //不处理
            }else{
                selectedTask = currentItem
                //2，如果已经领取，且应用已经安装，则上报安装完成
                if(isInstallApplication(mAttachActivity, currentItem.app.packageName)){
                    //需要停下来下载并且取消
                    stopDownloadEvent(mAttachActivity)
                    if(currentMoney > targetMoney){
                        //直接显示钱（冲刺）
                        handler.removeCallbacksAndMessages(null)
                        dialog_new_user_tv_rolling.text = "${formatMoney(targetMoney)}"
                        dialog_new_user_reward_btn.text = "${formatMoney(targetMoney)}".highLightAndChangeSize(
                            "${formatMoney(targetMoney)}",
                            Color.parseColor("#FFFA51"),
                            18
                        )
                    }
                    fl_new_user_loading.visible()
                    //上传安装完成
                    startTaskWithStatus(2)
                }else if(checkApkFileExists(currentItem.app.appName)){
                    stopDownloadEvent(mAttachActivity)
                    installApk()
                }else{
                    //3，如果已经领取，但没有下载下来，则下载。
                    startDownload()
                }
            }
        }
    }

    /**
     * 选择不同的tab的处理
     */
    private fun selectTask(position: Int) {
        // Ignored until tasks are loaded. Every item is deselected before the new one is marked,
        // so exactly one card shows as selected.
        if (taskList.isEmpty()) return
        if (fl_guide_new_user_container.visibility == View.VISIBLE) {
            hideGuideOverlay()
        }

        //取消所有选中
        taskList.forEach { it.isSelect = false }
        if (selectedPosition != position) {
            // A download only belongs to the previously selected task, so it is stopped when the
            // selection changes; the item click listener already ignores taps on the current
            // position.
            stopDownloadEvent(mAttachActivity)
        }
        selectedPosition = position
        taskList[selectedPosition].isSelect = true
        adapter.notifyDataSetChanged()
        // 800 ms after selection the guide is shown once, only if it has not been shown before.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(800)
            if (!guideShown) {
                showGuideOverlay()
            }
        }
    }

    /**
     * 根据下载状态切换下载进度按钮和领取按钮
     */
    @SuppressLint("")
    private fun updateButtonsState(status: Int, progress: Int = 0) {
        // The parameter is a download or UI state and shadows the status field. Nothing changes
        // until a download has been started from this dialog.
        if (!downloadStarted) return

        when (status) {
            // 5 is posted after an install is detected and restores the reward button, as 3 (done)
            // and 4 (error or cancel) also do; other values change nothing.
            5 -> {
                // 显示领取按钮
                val rewardButton = dialog_new_user_reward_btn
                val downloadButton = dialog_new_user_download_btn
                downloadButton.invisible()
                rewardButton.visible()
            }
            // 0 and 1 swap in the download button and move its progress to the given value.
            0, 1 -> {
                // 下载按钮跟随进度走
                val rewardButton = dialog_new_user_reward_btn
                val downloadButton = dialog_new_user_download_btn
                downloadButton.visible()
                rewardButton.invisible()
                downloadButton.setProgress(progress)
            }
            3 -> {
                // 下载完成
                val rewardButton = dialog_new_user_reward_btn
                val downloadButton = dialog_new_user_download_btn
                downloadButton.invisible()
                rewardButton.visible()
            }
            4 -> {
                // 下载错误或取消
                val rewardButton = dialog_new_user_reward_btn
                val downloadButton = dialog_new_user_download_btn
                downloadButton.invisible()
                rewardButton.visible()
            }
        }
    }

    /**
     * 展示新手引导遮罩
     */
    private fun showGuideOverlay() {
        // guideShown is set first, so a pending delayed call from selectTask will not show it
        // again. Old views are removed before inflating, so repeated calls never stack guides.
        guideShown = true
        fl_guide_new_user_container.visible()
        fl_guide_new_user_container.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        val guideView = inflater.inflate(
            R.layout.new_user_task_guide_view,
            fl_guide_new_user_container,
            false
        )
        val guideText = getString(R.string.dialog_new_user_task_guide_tv1, "", "$virtualMoney")
        guideView.new_user_guide_tv1.text = guideText.highLightAndChangeSize("$virtualMoney",Color.parseColor("#fffa51"),14)
            .changeSize("",14)

        // 设置点击监听
        guideView.view_bottom.setOnSingleClickListener(clickDebounceMs) {
        }
        // Empty listeners on the top, bottom and tip areas absorb taps; only the guide button
        // hides the overlay and runs handleTaskAction.
        guideView.view_top.setOnSingleClickListener(clickDebounceMs) {
        }

        guideView.new_user_guide_tip_container.setOnSingleClickListener(clickDebounceMs) {
        }

        guideView.new_user_tv_btn.setOnSingleClickListener(clickDebounceMs) {
            hideGuideOverlay()
            handleTaskAction()
        }

        // 添加到容器中
        fl_guide_new_user_container.addView(guideView)
    }

    /**
     * 初始化化适配器
     */
    private fun initRecyclerView(){
        // Horizontal, non-reversed list with 6 dp spacing between items.
        dialog_new_user_task_rv.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.HORIZONTAL,false)
        dialog_new_user_task_rv.addItemDecoration(SpacingItemDecoration(6.dp, 0, true))
        dialog_new_user_task_rv.adapter = adapter
        adapter.setListener(object : NewUserTaskListItemListener{
            // Re-tapping the selected card does nothing. Logged-out users have the dialog
            // dismissed and are sent to the login check, which requires the host activity to be a
            // MainActivity.
            override fun itemClick(position: Int) {
                if(selectedPosition == position) return
                if(LoginUtils.isLogin()){
                    selectTask(position)
                }else{
                    LiveEventBus.get<Boolean>("new_user_task_dialog_is_show").post(true)
                    dismissAllowingStateLoss()
                    (mAttachActivity as MainActivity).checkLoginOrRequest()
                }
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the selection, selected task, shown amount, rolling speed, pendingInstall and
        // the voice flag. With voiceTipPlayed true, bindDialogData skips re-seeding, so after
        // recreation the roll continues from the saved currentMoney instead of starting again from
        // virtualMoney.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("savePosition")
            selectedTask = savedInstanceState.getParcelable("saveBean")
            currentMoney = savedInstanceState.getDouble("lessMoney")
            isSmall = savedInstanceState.getBoolean("isSmall")
            postDuration = savedInstanceState.getLong("postDuration")
            pendingInstall = savedInstanceState.getBoolean("")
            voiceTipPlayed = savedInstanceState.getBoolean("flag")
        }
    }
    /**
     * Keys must match those read in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putInt("savePosition",selectedPosition )
            putParcelable("saveBean", selectedTask)
            putDouble("lessMoney",currentMoney)
            putBoolean("isSmall",isSmall)
            putLong("postDuration",postDuration)
            putBoolean("",pendingInstall)
            putBoolean("flag",voiceTipPlayed)
        }
    }

    override fun onStart() {
        super.onStart()
        // Applied on every start: anchored to the bottom, full width, content height, with the
        // bottom dialog window animation.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setWindowAnimations(R.style.DialogBottom2Animation)
    }

    /**
     * Moves the view up to 20 px left and back. CycleInterpolator(shakeAmounts) repeats that swing
     * shakeAmounts times within the 1000 ms duration, and repeatCount adds further runs, so (2, 1)
     * gives two swings per second, played twice.
     */
    private fun createShakeAnimation( shakeAmounts:Int,repeatCount:Int): Animation {
        val shake = TranslateAnimation(0f, -20f, 0f, 0f)
        shake.interpolator = CycleInterpolator(shakeAmounts.toFloat())
        shake.repeatCount = repeatCount
        shake.duration = 1000
        return shake
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * removeCallbacksAndMessages(null) on it cancels everything posted, which is how the rolling
     * loop is stopped.
     */
    private val handler = Handler()

    private fun showConfirmDialogAfterCountdown() {
        // Cancels a previous timer so only one countdown runs at a time.
        cancelCountDown()

        dialog_new_user_reward_btn.invisible()
        dialog_new_user_download_btn.visible()
        var count = 0
        // Fake progress on the download button: each tick of about 100 ms adds 4 while the count
        // is below 100, so it reaches 100 after 25 ticks (about 2.5 s) and holds there until the 3
        // s finish restores the reward button and installs.
        countDownTimer = object : CountDownTimer(3000, 100) { // 3秒倒计时（单位ms）
            override fun onTick(millisUntilFinished: Long) {
                if(count<100){
                    count += 4
                }
                dialog_new_user_download_btn.setProgress(count)
            }
            override fun onFinish() {
                dialog_new_user_download_btn.invisible()
                dialog_new_user_reward_btn.visible()
                installApk()
                cancelCountDown()
            }
        }
        countDownTimer?.start()
    }

    /**
     * 取消倒计时
     */
    private fun cancelCountDown() {
        // Nulling the reference makes later calls no-ops.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null // 释放引用
        }
    }
    //小米机型轮询检测安装的停止标记
    private var taskLaunched = false

    private fun startRollingAnimation(subtract:Double,interval:Long) {

        // Clears any earlier roll so two loops never run at once.
        handler.removeCallbacksAndMessages(null)
        // A zero amount means nothing has been shown yet, so it starts from virtualMoney; any
        // other value, including one restored from saved state, resumes from there.
        if(currentMoney == 0.0){
            currentMoney = virtualMoney.toDouble()
        }
        // Nothing to roll when already at or below the target.
        if(currentMoney <= targetMoney)  return
        postDuration = interval

        dialog_new_user_tv_rolling.setAnimationDuration(160)

        // Each run lowers the amount by subtract and reposts itself. After an install with step
        // 1.43 every 220 ms, 4.50 toward a target of 0.30 goes 3.07, then 1.64, then 0.21, which
        // is clamped to show 0.30 and, with rewardShown true, reports status 2, about 0.66 s in
        // all.
        handler.post(object : Runnable {
            override fun run() {
                //金额小于4时放慢滚动速度
                if(!rewardShown){
                    // The slowdown applies only during the pre-install roll; the post-install roll
                    // keeps its own interval.
                    if(currentMoney < 4 && !isSmall){
                        isSmall = true
                        postDuration = 400
                    }
                }

                if ((currentMoney) > targetMoney) {
                    currentMoney -= subtract
                    // The step that crosses the target shows the target itself, so the display
                    // never goes below the real money.
                    if(currentMoney <= targetMoney){
                        dialog_new_user_tv_rolling.text = "${formatMoney(targetMoney)}"
                        dialog_new_user_reward_btn.text = "${formatMoney(targetMoney)}".highLightAndChangeSize(
                            "${formatMoney(targetMoney)}",
                            Color.parseColor("#fffa51"),
                            18
                        )
                        dialog_new_user_download_btn.setText(
                            "${formatMoney(targetMoney)}".highLightAndChangeSize(
                                "${formatMoney(targetMoney)}",
                                Color.parseColor("#fffa51"),
                                18
                            )
                        )

                        // rewardShown is true only once an install was detected, so reaching the
                        // target then sends the status-2 report.
                        if (rewardShown){
                            fl_new_user_loading.visible()
                            //应用已安装，上报安装完成
                            startTaskWithStatus(2)
                        }
                    }else{
                        dialog_new_user_tv_rolling.text = "${formatMoney(currentMoney)}"
                        dialog_new_user_reward_btn.text = "${formatMoney(currentMoney)}".highLightAndChangeSize(
                            "${formatMoney(currentMoney)}",
                            Color.parseColor("#fffa51"),
                            18
                        )
                        dialog_new_user_download_btn.setText(
                            "${formatMoney(currentMoney)}".highLightAndChangeSize(
                                "${formatMoney(currentMoney)}",
                                Color.parseColor("#fffa51"),
                                18
                            )
                        )
                    }

                    // Reposted even after reaching the target; that last run falls into the else
                    // branch, writes the target again and does not repost, ending the loop.
                    handler.postDelayed(this, postDuration)
                } else{
                    dialog_new_user_tv_rolling.text = "${formatMoney(targetMoney)}"
                    dialog_new_user_reward_btn.text = "${formatMoney(targetMoney)}".highLightAndChangeSize(
                        "${formatMoney(targetMoney)}",
                        Color.parseColor("#fffa51"),
                        18
                    )
                    dialog_new_user_download_btn.setText(
                        "${formatMoney(targetMoney)}".highLightAndChangeSize(
                            "${formatMoney(targetMoney)}",
                            Color.parseColor("#fffa51"),
                            18
                        )
                    )
                }

            }
        })
    }
    private fun startDownload() {
        // Nothing happens without a selected task.
        selectedTask?.let {
            when (it.app.downloadMethod) {
                // Method 1 reuses a real URL cached under the task id. With none cached, a hint
                // asks the user to open the page in a browser; the real URL later arrives on the
                // "getRealDownloadUrl" bus, is cached, and startDownload runs again, this time
                // taking the cached branch.
                1 -> {
                    //h5页面
                    var autoGenerateUrlKey =
                        getH5TaskDownloadUrl("${it.taskId}").orEmpty()
                    if (autoGenerateUrlKey.isNotBlank()) {
                        //有缓存过这个链接记录
                        it.app.downloadUrl = autoGenerateUrlKey
                        startApkDownload(
                            it.app.downloadUrl,
                            it.app.appName,
                            fileSizeToByte(    it.app.packageSize)
                        )
                    } else {
                        downloadH5Apk(it.app.downloadUrl)
                    }
                }
                // Method 2 only opens the URL in an outside browser; no download event starts and
                // downloadStarted stays unchanged.
                2 -> {
                    //外部浏览器
                    openUrlByOutSideBrowser(mAttachActivity, it.app.downloadUrl)
                }
                else -> {
                    //直接下载
                    startApkDownload(
                        it.app.downloadUrl,
                        it.app.appName,
                        fileSizeToByte(   it.app.packageSize)
                    )
                }
            }
        }
    }

    /**
     * 需要下载Apk
     */
    private fun startApkDownload(
        downloadUrl: String,
        appName: String,
        fileSize: Int
    ) {
        // 设置下载状态标志，表示已开始下载
        downloadStarted = true

        // 开始下载流程
        startDownloadEvent(
            mAttachActivity,
            downloadUrl,
            appName,
            fileSize,
            "downloadNewUserTaskApk"
        )

        // The MobclickAgent event is sent once, guarded by a flag that this class sets in SpUtils
        // and never clears.
        if(!SpUtils.getBoolean("is_upload_start_download",false)){
            MobclickAgent.onEvent(mAttachActivity, "dialog_new_user_task_button","start_task")
            SpUtils.putBaseType("is_upload_start_download", true)
        }

        // Works right away because downloadStarted was set just above; it switches to the download
        // button at progress 0.
        updateButtonsState(0)
    }
    /**
     * 下载地址需要从h5页面获取时弹出提示框
     */
    private fun downloadH5Apk(downloadUrl: String) {
        // The host must be a BaseActivity. The hint's button opens the page in an outside browser
        // and closes the hint.
        val mAct = mAttachActivity as BaseActivity

        val dialog = DownloadHintDialog.newInstance(DownloadHintDialog.TYPE_DOWNLOAD)
        dialog.setListener(object : IDialogClickBtnListener {
            override fun onButtonClick() {
                openUrlByOutSideBrowser(dialog.mAttachActivity, downloadUrl)
                dialog.dismissAllowingStateLoss()
            }
        })
        mAct.showDialogFragment(dialog)
    }

    private fun installApk() {

        // Needs both a selected task and its APK file; without either, nothing happens.
        selectedTask?.let { info ->
            val apkFile = getApkFile(info.app.appName)
            apkFile?.let {
                val apkSize = it.length()

                // Integer division in MB: a 2,000,000-byte file gives 1 and is deleted without
                // installing, while 2,097,152 bytes gives 2 and proceeds.
                if(apkSize / 1024 / 1024 < 2) {
                    deleteApkFile()
                    return
                }
                var voiceStr = getString(R.string.new_user_task_install_voice_tips , virtualMoney)
                playVoiceTip(voiceStr)

                if (fl_guide_new_user_container.visibility == View.VISIBLE) {
                    hideGuideOverlay()
                }

                if(!SpUtils.getBoolean("is_upload_install_task",false)){
                    MobclickAgent.onEvent(
                        mAttachActivity,
                        "dialog_new_user_task_button", "install_task"
                    )
                    SpUtils.putBaseType("is_upload_install_task", true)
                }


                // A failure to show the toast is swallowed so the install still goes ahead.
                try {
                    ToastUtils.make().apply {
                        setGravity(Gravity.CENTER,0,-200)
                        setDurationIsLong(true)
                    }.show(getString(R.string.new_user_task_install_voice_tips , virtualMoney))
                }catch (e:Exception){}

                // When isXIAOMI is true, the install is started without a result and a polling
                // thread watches for the app; otherwise the install is started for a result under
                // INSTALL_REQUEST_CODE, which onActivityResult handles.
                if(isXIAOMI){
                    startInstallThread(info)
                    installAppNoResult(mAttachActivity,info.app.appName)
                }else{
                    installApkForResult(
                        this,
                        info.app.appName,
                        info.app.packageName,
                        INSTALL_REQUEST_CODE
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Counts as installed when the installer returns RESULT_OK or the package is now present.
        // Setting launchedApp lets onResume, which follows the return from the installer, start
        // the final roll.
        if (requestCode == INSTALL_REQUEST_CODE) {
            //安装界面返回后再校验应用是否安装
            if (resultCode == Activity.RESULT_OK || currentPackageName?.let {
                    isInstallApplication(mAttachActivity,
                        it
                    )
                } == true) {
                //安装成功
                updateButtonsState(5)
                launchedApp = true
            }

        }
    }

    private fun startInstallThread(data:NewUserTaskDataBean.ListBean) {
        // Clears the stop flag before submitting, or a flag set by an earlier onResume would end
        // the new loop at once.
        taskLaunched = false
        singleThreadScheduledExecutor.execute {
            waitForLaunch(this,data)
        }
    }

    override fun onResume() {
        super.onResume()
        // First resume after the app was detected: a shown amount still above the target rolls
        // fast (1.43 per 220 ms) and reports at the end, otherwise status 2 is reported at once
        // behind the loading overlay.
        if(launchedApp && !rewardShown){
            //第一次拉起来
            rewardShown = true
            if(currentMoney > targetMoney){
                startRollingAnimation(1.43,220)
            }else{
                fl_new_user_loading.visible()
                //应用已安装，上报安装完成
                startTaskWithStatus(2)
            }
        }else{
            // Also catches a claimed task whose app was installed some other way, for example
            // while the dialog was in the background; rewardShown makes this happen only once.
            val currentItem  = selectedTask
            if(currentItem != null
                && currentItem.status != 0 &&
                isInstallApplication(mAttachActivity, currentItem.app.packageName)
            ){
                //第一次拉起来
                if(!rewardShown){
                    rewardShown = true
                    if(currentMoney > targetMoney){
                        startRollingAnimation(1.43,220)
                    }else{
                        fl_new_user_loading.visible()
                        startTaskWithStatus(2)
                    }
                }
            }
        }

        // 检查是否为小米设备
        if (isXIAOMI && !singleThreadScheduledExecutor.isShutdown) {
            taskLaunched = true
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        // The forever observer must be removed here because no lifecycle removes it. The poll
        // thread is interrupted, the shared player released, the download stopped, the roll
        // cancelled, and the breathing animation and countdown stopped.
        voiceViewModel.voiceGuideUrl.removeObserver(voiceOb)
        singleThreadScheduledExecutor.shutdownNow()

        MediaPlayerHelper.INSTANCE.release()

        stopDownloadEvent(mAttachActivity)

        handler.removeCallbacksAndMessages(null)

        AnimalUtil.breathAnimal(
            dialog_new_user_reward_btn,
            false
        )
        cancelCountDown()

    }

    //初始化监听和网络请求
    private fun observeLiveData(){
        // Observers use the fragment itself as lifecycle owner, so they stay active until the
        // fragment is destroyed.
        observeTaskViewModel()
        rewardViewModel.getCheckResult().observe(this){
            // Bound account: go on to the device risk check. Not bound: hide the loading overlay,
            // mark aliPayChecked and show either the check dialog or the check page, depending on
            // needPop.
            if(it.hasBind){
                taskViewModel.checkDevicesRisk()
            }else{
                fl_new_user_loading.gone()
                aliPayChecked = true
                if(it.needPop){
                    val mAct = mAttachActivity as BaseActivity
                    mAct.showDialogFragment(AliPayCheckDialog.newInstance(it))
                }else{
                    UserAliPayCheckActivity.start(mAttachActivity)
                }
            }
        }

        //设备检测
        taskViewModel.getCheckDevicesRiskLiveData().observe(this) {
            // A passed risk check requests the reward; a failed one opens the face verification
            // page with the error code.
            fl_new_user_loading.gone()
            taskViewModel.loadNewUserTaskReward()
        }

        //设备检测失败
        taskViewModel.getRiskErrorLiveData().observe(this) {
            fl_new_user_loading.gone()
            FaceVerifyExplainActivity.Companion().toTargetPage(requireContext(), it.code, 0)
        }

        taskViewModel.getNewUserTaskRewardLiveData().observe(this) {
            //拿着数据直接刷新界面
            showRewardPop(it)
        }


        taskViewModel.getRewardErrorLiveData().observe(this) {
            // Hands the failure to ReceiveRewardHelper. Completing a phone or real-name binding
            // reloads the task data, and changing the reward destination retries the reward
            // request.
            ReceiveRewardHelper.checkAccountCanReceiveReward(it, "", mAttachActivity as BaseActivity, 10, object :
                ReceiveRewardHelper.ICheckAccountInfoListener {
                override fun bindMobileSuccess() {
                    taskViewModel.loadNewUserTaskData()
                }

                override fun bindRealNameSuccess() {
                    taskViewModel.loadNewUserTaskData()
                }

                override fun changeRewardToSuccess() {
                    taskViewModel.loadNewUserTaskReward()
                }
            })
        }

        taskViewModel.getNewUserTaskDataLiveData().observe(this) {
            // Reloads rebind with isShowProgress 1, so the rolling animation is not restarted.
            bindDialogData(it,1)
        }


        //新用户校验成功
        LiveEventBus.get("check_new_user_success", String::class.java).observe(this) {
            // A successful new-user check retries the reward request.
            taskViewModel.loadNewUserTaskReward()
        }

        // Caches the real URL under the selected task's id as text, then reruns startDownload,
        // which now finds it in the cache.
        LiveEventBus.get("getRealDownloadUrl", String::class.java).observe(this) { realUrl ->
            selectedTask?.let {
                var autoGenerateUrlKey =
                    it.taskId.toString()
                saveH5TaskDownloadUrl(
                    autoGenerateUrlKey,
                    realUrl
                )
                startDownload()
            }
        }

        //下载状态
        LiveEventBus.get("downloadNewUserTaskApk", DownloadStatusBean::class.java)
            .observe(this) {
                // Events come on the same key that startApkDownload passes to startDownloadEvent.
                // 1 shows progress; 4 restores the reward button; other statuses are ignored.
                when (it.status) {
                    1 -> {
                        downloading = true
                        updateButtonsState(1,it.progress)
                    }

                    // On completion, status 1 is reported only for a download started here, and
                    // installApk is then called whether or not it was.
                    3 -> {
                        downloading = false
                        updateButtonsState(3,100)
                        if(downloadStarted){
                            //上报下载完成
                            startTaskWithStatus(1)
                        }
                        //自动安装应用
                        installApk()
                    }

                    4 -> {
                        downloading = false
                        updateButtonsState(4)
                    }

                    else -> {

                    }
                }
            }

        // Registered forever, not with a lifecycle owner; onDestroy removes it.
        voiceViewModel.voiceGuideUrl.observeForever(voiceOb)

    }

    /**
     * Replaces the loading spinner with the reward title, persists that the task is finished,
     * posts the reward on the bus, notifies clickListener, then dismisses in the same call.
     */
    private fun showRewardPop(it: NewUserTaskRewardBean) {
        //数据刷新
        fl_new_user_loading.visible()
        ll_new_user_loading.gone()
        tv_receive_reward_title.text = it.pop.title
        SpUtils.putBaseType("isFinishNewUserTask",true)
        LiveEventBus.get<NewUserTaskRewardBean>("new_user_task_reward_receive").post(it)
        clickListener?.onButtonClick()

        dismissAllowingStateLoss()
    }
    private fun observeTaskViewModel() {
        // 任务状态上报成功
        taskViewModel.getCpaTaskStatusLiveData().observe(this) {
            // Every successful report reloads the task data. A status-2 report leads to the
            // AliPayCheckViewModel check when the stored reward destination is 1, and to the
            // device risk check otherwise. A pending install starts the 3-second countdown.
            taskViewModel.loadNewUserTaskData()
            if(receiveType == 2){
                if(SpUtils.getInt("user_reward_to")==1){
                    rewardViewModel.requestAlipayCheck()
                }else{
                    taskViewModel.checkDevicesRisk()
                }
            }
            if (pendingInstall) {
                pendingInstall = false
                showConfirmDialogAfterCountdown()
            }
        }
        //任务状态上报失败
        taskViewModel.getCpaErrorLiveData().observe(this) {
            // Error 7007 shows a fixed long toast, posts true and dismisses. Any other error hides
            // the loading overlay, drops the pending install and reloads.
            if (it.code == 7007){
                ToastUtils.showLong( "您已完成过新手赏金任务！")
                LiveEventBus.get<Boolean>("new_user_task_dialog_is_show").post(true)
                dismissAllowingStateLoss()
            }else{
                if (fl_new_user_loading.visibility == View.VISIBLE) {
                    fl_new_user_loading.gone()
                }
                pendingInstall = false
                taskViewModel.loadNewUserTaskData()
            }
        }
        //领取任务成功
        taskViewModel.getTaskResultLiveData().observe(this) {
            // Marks the claimed task, and every list entry with the same taskId, as status 1, so
            // the next handleTaskAction takes the claimed branch.
            selectedTask?.let { newTaskData ->
                newTaskData.status = 1
                val count = taskList.size
                if(count > 0){
                    for (index in 0 until count) {
                        if (taskList[index].taskId == newTaskData.taskId) {
                            taskList[index].status = 1
                        }
                    }
                }
                // With the APK already present, status 1 (downloaded) is reported directly; that
                // report's success then runs the countdown and install.
                if (pendingInstall) {
                    taskViewModel.loadCpaTaskStatus(
                        newTaskData.taskId,
                        1,
                        newTaskData.taskTypeId!=10
                    )
                } else {
                    startDownload()
                }
            }
        }
        taskViewModel.getTaskErrorLiveData().observe(this) {
            // Same 7007 handling as for status reports; any other error shows its message, reloads
            // and drops the pending install.
            if (it.code == 7007){
                ToastUtils.showLong( "您已完成过新手赏金任务！")
                LiveEventBus.get<Boolean>("new_user_task_dialog_is_show").post(true)
                dismissAllowingStateLoss()
            }else{
                ToastUtils.showShort(it.message)
                taskViewModel.loadNewUserTaskData()
                pendingInstall = false
            }
        }
        // After installed apps are uploaded from checkAndShowInstalledDialog, the task list is
        // reloaded.
        taskViewModel.getAppListResultLiveData().observe(this) {
            taskViewModel.loadNewUserTaskData()
        }

    }
    companion object{
        /**
         * Matched in onActivityResult to recognise the return from the installer.
         */
        private const val INSTALL_REQUEST_CODE = 200

        /**
         * The bean and flag are read back in initView under the same keys.
         */
        fun newInstance(bean:NewUserTaskDataBean,is_show_confirm:Boolean = false) : NewUserTaskDialog{
            val dialog = NewUserTaskDialog()
            val bundle = Bundle()
            bundle.putParcelable("data", bean)
            bundle.putBoolean("is_show_confirm",is_show_confirm)
            dialog.arguments = bundle
            return dialog
        }

        /**
         * Runs on the executor thread. Every 500 ms it checks for a launcher intent for the
         * package; once found, it posts bringAppToFront to the UI thread and sets both flags to
         * end the loop. shutdownNow interrupts the sleep, and the catch re-sets the interrupt flag
         * so the Thread.interrupted check ends the loop; any other exception ends it the same way.
         */
        private fun waitForLaunch(dialog: NewUserTaskDialog, data:NewUserTaskDataBean.ListBean) {
            dialog.launchedApp = false
            // xiaomi 用0.5秒轮询查看
            while (!dialog.taskLaunched && !dialog.launchedApp && !Thread.interrupted()) {
                try {
                    Thread.sleep(500)
                    val launcherIntent = getLauncherIntentByPackageName(dialog.mAttachActivity, data.app.packageName)
                    if (launcherIntent != null) {
                        com.blankj.utilcode.util.ThreadUtils.runOnUiThread {
                            bringAppToFront(dialog)
                        }

                        dialog.launchedApp = true
                        dialog.taskLaunched = true
                    }
                } catch (e: Exception) {
                    Thread.currentThread().interrupt()
                }
            }
        }
        /**
         * Must run on the UI thread, as waitForLaunch arranges: brings the host app forward and
         * restores the reward button.
         */
        private fun bringAppToFront(dialog: NewUserTaskDialog) {
            moveAppToFront(dialog.mAttachActivity)

            dialog.updateButtonsState(5)
        }
    }

    private fun checkAndShowInstalledDialog(data:NewUserTaskDataBean.ListBean):Boolean {
        // Returns true, stopping the claim, when the task's app is already installed. The notice
        // cannot be closed; its button uploads that app's info tagged with the task id and closes
        // it, and the upload result reloads the task data.
        if(isInstallApplication(mAttachActivity,data.app.packageName)) {
            val taskDialogBean = CpaTaskDialogBean()
            taskDialogBean.btnText = "好哒，换一个"
            taskDialogBean.content = "检测到您已试玩过《${data.app.appName}》您无法赚取该赏金请重新换个试试"
            taskDialogBean.title = ""
            taskDialogBean.iconRes = R.drawable.icon_reward_type_cannot_download
            taskDialogBean.canClose = false

            val mAct = mAttachActivity as BaseActivity
            val dialog = TaskDialog.newInstance(taskDialogBean)
            dialog.setClickBtnListener(object : IDialogClickBtnListener {
                override fun onButtonClick() {
                    //上传已安装应用的信息
                    val apps = arrayListOf<AppInfoBean>()
                    apps.add (getAppInfo(
                        dialog.mAttachActivity,
                        data.app.packageName
                    ).apply {
                        taskId = data.taskId
                    })

                    taskViewModel.uploadInstalledApps(apps)

                    dialog.dismissAllowingStateLoss()
                }
            })
            mAct.showDialogFragment(dialog)
            return true
        }
        return false
    }

}
