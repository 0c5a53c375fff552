/*
 * Shows one CPL game task and moves it from claiming through download, install and launch to
 * claiming rule rewards. The detail arrives through viewModel.taskDetail into bindDetail, which
 * stores it in detail and rebuilds the header, the two reward tabs and the rule list; nearly every
 * action method returns early while detail is still null. The bottom button and the rule rows
 * share one decision chain in performMainAction. Download progress comes back over the event bus
 * key "downloadCplApk" into showDownload. onResume and onActivityResult call reportInstallState,
 * which uploads the downloaded or installed status and recomputes the button labels, and several
 * server replies end in refreshTaskData to fetch the detail again.
 */
package com.xz.fksj.ui.activity.task

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.bind.BindMobileViewModel
import app.base.BaseActivity
import app.download.DownloadStatusBean
import app.ui.adapter.RuleAdapter
import app.ui.dialog.BindMobileDialog2
import app.viewmodel.request.CPLTaskViewModel
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.CPLTaskDetailBean
import com.xz.fksj.ui.activity.award.FinalGetTaskRewardActivity
import com.xz.fksj.ui.activity.web.GetDownloadLinkBrowserActivity
import com.xz.fksj.utils.business.AlipayHelper
import com.xz.fksj.utils.checkApkFileExists
import com.xz.fksj.utils.fileSizeToByte
import com.xz.fksj.utils.installApkForResult
import com.xz.fksj.utils.isInstallApplication
import com.xz.fksj.utils.launcherAppByPackageName
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.utils.startDownloadEvent

/**
 * CPL(玩游戏到指定等级/充值)任务详情：v1/cpl-task/detail 的游戏信息、试玩和充值两组奖励规则。
 * 底部按钮按任务进度依次是 领取任务(v1/cpl-task/start) → 下载 → 安装 → 打开游戏(上报 v1/cpl-task/app-report)；
 * 规则达成后在规则上领取奖励(v1/cpl-task/receive-reward，先做支付宝检查)。
 */
class CPLTaskActivity : BaseActivity() {

    /** 任务 id（接口里的 userReceiveId） */
    @get:JvmName("taskIdValue") var taskId = 0
        /**
         * Written only by initView from the "taskId" extra, and 0 when the extra is missing; every
         * request this screen sends uses this value.
         */
        private set

    /**
     * Both view models are created on first access, so the rule adapter callbacks and the
     * observers reach the same activity-scoped instances.
     */
    val viewModel by lazy { getActivityViewModel(CPLTaskViewModel::class.java) }
    val bindMobileViewModel by lazy { getActivityViewModel(BindMobileViewModel::class.java) }

    /**
     * Null until the first taskDetail reply. While it stays null, a taskError closes the screen,
     * and the action methods do nothing.
     */
    var detail: CPLTaskDetailBean? = null
        private set

    /** 规则排序方式，随每次详情请求发送 */
    private var sortType = 0

    /** 0 试玩规则，1 充值规则 */
    private var rewardWay = 0
    /**
     * The adapter is built with this same list, so updateRewardWay refills it in place rather than
     * replacing it, and then notifies the adapter.
     */
    private val ruleList = arrayListOf<CPLTaskDetailBean.TaskList.RuleBean>()
    private val ruleAdapter by lazy { RuleAdapter(this, ruleList) }

    /** 规则列表是否展开（收起时隐藏已完成和不可做的规则） */
    var isExpanded = true

    /**
     * Reads likedState. bindDetail sets it from the detail, and the like observer overwrites it
     * after a successful toggle.
     */
    val isLiked: Boolean
        get() = likedState

    private var likedState = false

    /**
     * Empty until a detail has been bound.
     */
    val appName: String
        get() = detail?.advert?.appName ?: ""

    /** 复制给用户的游戏信息：游戏名、账号和关联方式 */
    val stepBuilder: StringBuilder
        get() = StringBuilder().apply {
            // With no detail the builder stays empty. Fields that are empty are skipped. For
            // example, game "A" with id "123", an empty role name, an empty register type and an
            // empty mobile gives "游戏：A\n游戏ID：123".
            val bean = detail ?: return@apply
            append("游戏：").append(bean.advert.appName)
            if (bean.registerUser.gameUserId.isNotEmpty()) append("\n游戏ID：").append(bean.registerUser.gameUserId)
            if (bean.registerUser.gameUserName.isNotEmpty()) append("\n角色名：").append(bean.registerUser.gameUserName)
            if (bean.registerData.loginTypeDesc.isNotEmpty()) append("\n注册方式：").append(bean.registerData.loginTypeDesc)
            if (bean.mobile.isNotEmpty()) append("\n手机号：").append(bean.mobile)
        }

    override fun getContentView(): Int = R.layout.activity_cpl_task

    /**
     * Reads the extras before anything else, because the first detail request at the end of this
     * method sends taskId and sortType.
     */
    override fun initView() {
        taskId = intent.getIntExtra("taskId", 0)
        sortType = intent.getIntExtra("sortType", 0)
        setTopNavigationBackground(-1, R.drawable.seller_top_navigation_back_icon)
        setTitle("游戏任务")
        findViewById<RecyclerView>(R.id.activity_cpl_task_rule_rv).apply {
            layoutManager = LinearLayoutManager(this@CPLTaskActivity)
            adapter = ruleAdapter
        }
        // Rule rows do not act on their own; each callback routes back into this activity's
        // refresh, sync, download, button and bind-mobile paths.
        ruleAdapter.setRefreshListener(object : RuleAdapter.OnRefreshListener {
            override fun onRefresh() = refreshTaskData()
        })
        ruleAdapter.setSyncListener(object : RuleAdapter.OnSyncListener {
            // Sends the mobile from the current detail, or an empty string before one has been
            // bound.
            override fun onSync() = viewModel.syncTask(taskId, detail?.mobile ?: "", true)
        })
        ruleAdapter.setDownloadListener(object : RuleAdapter.OnDownloadListener {
            override fun onDownload() = downloadGame()
        })
        ruleAdapter.setButtonClickListener(object : RuleAdapter.OnButtonClickListener {
            override fun onButtonClick(position: Int) = onRuleButtonClick()
        })
        ruleAdapter.setTaskActionListener(object : RuleAdapter.OnTaskActionListener {
            override fun onAction() = showBindMobileDialog()
        })
        viewModel.getDetailData(taskId, refresh = true, type = sortType)
    }

    /**
     * Each wrapper listener is given its view, an interval (300 for the tab labels and the toggle,
     * 800 for the others) and this activity. The action button is the only one wired straight to
     * performMainAction.
     */
    override fun initListener() {
        val back = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        back.setOnClickListener(FinishActivityClickListener(back, 800L, this))
        val qq = findViewById<ImageView>(R.id.activity_cpl_task_qq_service_iv)
        qq.setOnClickListener(OpenQqServiceClickListener(qq, 800L, this))
        val topRight = findViewById<ImageView>(R.id.app_top_navigation_right_iv)
        topRight.setOnClickListener(SecondOpenQqServiceClickListener(topRight, 800L, this))
        val like = findViewById<ImageView>(R.id.activity_cpl_task_like_iv)
        like.setOnClickListener(LottieClickListener(like, 800L, this))
        val copyText = findViewById<TextView>(R.id.activity_cpl_task_copy_info_tv)
        copyText.setOnClickListener(CopyGameInfoTextClickListener(copyText, 800L, this))
        val copyImage = findViewById<ImageView>(R.id.activity_cpl_task_copy_info_iv)
        copyImage.setOnClickListener(CopyGameInfoImageClickListener(copyImage, 800L, this))
        val rankText = findViewById<TextView>(R.id.activity_cpl_task_rank_tv)
        rankText.setOnClickListener(RankTextClickListener(rankText, 800L, this))
        val rankImage = findViewById<ImageView>(R.id.activity_cpl_task_rank_iv)
        rankImage.setOnClickListener(RankImageClickListener(rankImage, 800L, this))
        val tryTitle = findViewById<TextView>(R.id.activity_cpl_task_try_play_tab_title_tv)
        tryTitle.setOnClickListener(TryPlayTabClickListener(tryTitle, 300L, this))
        val trySub = findViewById<TextView>(R.id.activity_cpl_task_try_play_tab_sub_title_tv)
        trySub.setOnClickListener(TryPlayClickListener(trySub, 300L, this))
        val rechargeTitle = findViewById<TextView>(R.id.activity_cpl_task_recharge_tab_title_tv)
        rechargeTitle.setOnClickListener(RechargeTabTitleClickListener(rechargeTitle, 300L, this))
        val rechargeSub = findViewById<TextView>(R.id.activity_cpl_task_recharge_tab_sub_title_tv)
        rechargeSub.setOnClickListener(RechargeTabSubTitleClickListener(rechargeSub, 300L, this))
        val agreement = findViewById<ImageView>(R.id.activity_cpl_task_recharge_agreement_iv)
        agreement.setOnClickListener(TabImageClickListener(agreement, 800L, this))
        val toggle = findViewById<TextView>(R.id.activity_cpl_task_toggle_tv)
        toggle.setOnClickListener(ToggleLayoutClickListener(toggle, 300L, this))
        findViewById<Button>(R.id.activity_cpl_task_action_btn).setOnClickListener { performMainAction() }
    }

    override fun initLiveDataObserver() {
        viewModel.taskDetail.observe(this) {
            loadService?.showSuccess()
            bindDetail(it)
        }
        // A failed refresh keeps the detail already on screen; only a failure before any detail
        // has arrived closes the page.
        viewModel.taskError.observe(this) {
            ToastUtils.showShort(it.message)
            // Without a detail there is nothing to show.
            if (detail == null) finish()
        }
        // After a successful claim, downloadGame runs at once against the detail already held,
        // without waiting for the refresh it has just started.
        viewModel.dialogStatus.observe(this) {
            ToastUtils.showShort("领取成功，快去下载游戏吧")
            refreshTaskData()
            downloadGame()
        }
        viewModel.error.observe(this) { ToastUtils.showShort(it.message) }
        viewModel.taskSync.observe(this) {
            // An empty syncMsg falls back by isSuccess: 1 gives "同步成功", and any other value gives
            // the failure text.
            ToastUtils.showShort(it.syncMsg.ifEmpty { if (it.isSuccess == 1) "同步成功" else "同步失败，请稍后再试" })
            refreshTaskData()
        }
        viewModel.like.observe(this) {
            if (it.success) {
                // Liked only when the first element of extendData is an Int equal to 1. An empty
                // list, or an element of another type, reads as not liked.
                likedState = (it.extendData.firstOrNull() as? Int) == 1
                findViewById<ImageView>(R.id.activity_cpl_task_like_iv).isSelected = likedState
                ToastUtils.showShort(if (likedState) "已收藏" else "已取消收藏")
            }
        }
        viewModel.reward.observe(this) {
            FinalGetTaskRewardActivity.start(this, it, 1)
            refreshTaskData()
        }
        viewModel.unPeekLiveData.observe(this) { ToastUtils.showShort(it.message) }
        bindMobileViewModel.getExtendDataLiveData.observe(this) { refreshTaskData() }
        // The link page posts the address it resolved. Because the address is non-null,
        // downloadGame skips the link page and starts the download.
        LiveEventBus.get("getRealDownloadUrl", String::class.java).observe(this) { downloadGame(it) }
        LiveEventBus.get("downloadCplApk", DownloadStatusBean::class.java).observe(this) { showDownload(it.status, it.progress) }
    }

    /**
     * Skipped until the first detail has arrived, so the request from initView is not sent twice
     * on the first resume. Coming back from the installer or the game re-reports the state and
     * fetches the detail again.
     */
    override fun onResume() {
        super.onResume()
        // Coming back from the game may have moved the task on.
        if (detail != null) {
            reportInstallState()
            viewModel.getDetailData(taskId, type = sortType)
        }
    }

    override fun onReload(v: android.view.View) = refreshTaskData()

    private fun bindDetail(bean: CPLTaskDetailBean) {
        detail = bean
        likedState = bean.isLiked
        findViewById<ImageView>(R.id.activity_cpl_task_icon_iv).loadUrl(this, bean.advert.iconUrl)
        findViewById<TextView>(R.id.activity_cpl_task_app_name_tv).text = bean.advert.appName
        findViewById<TextView>(R.id.activity_cpl_task_stage_tv).text = bean.advert.stage
        findViewById<TextView>(R.id.activity_cpl_task_intro_tv).text = bean.advert.introduction
        findViewById<TextView>(R.id.activity_cpl_task_date_tv).text = bean.advert.dateDesc
        findViewById<ImageView>(R.id.activity_cpl_task_like_iv).isSelected = bean.isLiked
        findViewById<TextView>(R.id.activity_cpl_task_account_tv).apply {
            // Before a game id exists, the label shows the login-type title from the register
            // data.
            text = if (bean.registerUser.gameUserId.isEmpty()) bean.registerData.loginTypeTitle
            else "游戏ID：${bean.registerUser.gameUserId}"
        }
        findViewById<TextView>(R.id.activity_cpl_task_rank_tv).apply {
            text = bean.taskList.latestRank.markedWords
            visibleOrGone(bean.hasWeekRank)
        }
        findViewById<ImageView>(R.id.activity_cpl_task_rank_iv).visibleOrGone(bean.hasWeekRank)
        // Empty tab titles fall back to the built-in labels; the subtitles are shown as they come.
        findViewById<TextView>(R.id.activity_cpl_task_try_play_tab_title_tv).text = bean.taskList.tryplayTitle.ifEmpty { "试玩奖励" }
        findViewById<TextView>(R.id.activity_cpl_task_try_play_tab_sub_title_tv).text = bean.taskList.tryplayTotalRewardDesc
        findViewById<TextView>(R.id.activity_cpl_task_recharge_tab_title_tv).text = bean.taskList.rechargeTitle.ifEmpty { "充值奖励" }
        findViewById<TextView>(R.id.activity_cpl_task_recharge_tab_sub_title_tv).text = bean.taskList.rechargeTotalRewardDesc
        // The agreement icon only shows when there is text for showRechargeAgreement to display.
        findViewById<ImageView>(R.id.activity_cpl_task_recharge_agreement_iv).visibleOrGone(bean.rechargeAgreement.isNotEmpty())
        ruleAdapter.setDescription(bean.description)
        ruleAdapter.setUserId(bean.userId.toString())
        ruleAdapter.setGameName(bean.advert.appName)
        // A task without try-play rules opens on the recharge tab.
        updateRewardWay(if (bean.taskList.tryplayList.isEmpty() && bean.taskList.rechargeList.isNotEmpty()) 1 else rewardWay)
        // Runs after the rule list has been refilled, so the progress state it sets applies to the
        // new rows.
        updateActionButton()
    }

    /** 切换试玩(0)/充值(1)规则 */
    fun updateRewardWay(type: Int) {
        rewardWay = type
        // Before any detail has arrived, a freshly built bean lets the tabs still switch.
        val bean = detail ?: CPLTaskDetailBean()
        findViewById<TextView>(R.id.activity_cpl_task_try_play_tab_title_tv).isSelected = type == 0
        findViewById<TextView>(R.id.activity_cpl_task_try_play_tab_sub_title_tv).isSelected = type == 0
        findViewById<TextView>(R.id.activity_cpl_task_recharge_tab_title_tv).isSelected = type == 1
        findViewById<TextView>(R.id.activity_cpl_task_recharge_tab_sub_title_tv).isSelected = type == 1
        findViewById<TextView>(R.id.activity_cpl_task_total_earn_tv).text =
            if (type == 0) bean.taskList.tryplayTotalEarn else bean.taskList.rechargeTotalEarn
        ruleList.clear()
        ruleList.addAll(if (type == 0) bean.taskList.tryplayList else bean.taskList.rechargeList)
        ruleAdapter.notifyDataSetChanged()
    }

    /** 按 [isExpanded] 展开或收起规则列表 */
    fun updateToggleState() {
        ruleAdapter.setCollapsed(!isExpanded)
        findViewById<TextView>(R.id.activity_cpl_task_toggle_tv).text = if (isExpanded) "收起" else "展开全部"
    }

    /**
     * Does nothing while the detail is missing or the agreement is empty. The agreement lines are
     * joined with newlines into one dialog message.
     */
    fun showRechargeAgreement() {
        val agreement = detail?.rechargeAgreement ?: return
        if (agreement.isEmpty()) return
        AlertDialog.Builder(this)
            .setTitle("充值说明")
            .setMessage(agreement.joinToString("\n"))
            .setPositiveButton("我知道了", null)
            .show()
    }

    /**
     * The same request initView sends. The reply goes through taskDetail into bindDetail, which
     * keeps the current tab.
     */
    fun refreshTaskData() {
        viewModel.getDetailData(taskId, refresh = true, type = sortType)
    }

    /** 收藏(1)或取消收藏(0)本游戏 */
    fun doLike(isLike: Int) {
        viewModel.doLike(taskId, isLike)
    }

    /** 关联注册用的手机号，提交到 v1/cpl-task/sync */
    fun setPhone(mobile: String) {
        viewModel.syncTask(taskId, mobile)
    }

    fun performCloseAction() {
        finish()
    }

    /**
     * Started with REQUEST_INSTALL, so onActivityResult reports the new install state when the
     * installer returns.
     */
    fun installApk() {
        val advert = detail?.advert ?: return
        installApkForResult(advert.appName, advert.packageName, REQUEST_INSTALL)
    }

    /**
     * Only looks at the tab currently shown. For example, on the try-play tab with statuses [2, 3,
     * 3], the first rule with status 3 is claimed; when no rule has status 3, the click carries on
     * the task like the bottom button.
     */
    private fun onRuleButtonClick() {
        val bean = detail ?: return
        // A rule waiting to be received (status 3) is claimed; otherwise the button carries on the task.
        val rule = ruleList.firstOrNull { it.status == 3 }
        if (rule == null) {
            performMainAction()
            return
        }
        // The check listener carries the task id from the detail bean and the chosen rule's id,
        // and receiveReward is reached through it.
        AlipayHelper.Companion().checkAliPay(this, AlipayCheckListener(this, bean.taskId, rule.ruleId))
    }

    /** 领取一条规则的奖励（requestTomorrowTaskReward 先收任务 id，再收规则 id） */
    fun receiveReward(taskId: Int, ruleId: Int) {
        // The reply arrives on viewModel.reward, which opens the reward screen and refreshes the
        // detail.
        viewModel.requestTomorrowTaskReward(0, taskId, ruleId)
    }

    private fun showBindMobileDialog() {
        val bean = detail ?: return
        // The dialog is prefilled with the mobile already on the detail.
        val dialog = BindMobileDialog2.newInstance(bean.mobile)
        dialog.setBindMobileListener(ApkInstallBindMobileListener(dialog, bean, this))
        showDialogFragment(dialog)
    }

    /**
     * The checks run in priority order. An unclaimed task (status 1) shows "领取任务" even if the game
     * is installed, and an installed game shows "打开游戏" even if the apk file is also present.
     */
    private fun updateActionButton() {
        val bean = detail ?: return
        findViewById<Button>(R.id.activity_cpl_task_action_btn).text = when {
            bean.status == 1 -> "领取任务"
            isInstallApplication(bean.advert.packageName) -> "打开游戏"
            checkApkFileExists(bean.advert.appName) -> "安装游戏"
            else -> "下载游戏"
        }
        // The current rule's button: 去试玩/去注册 once installed (2), 去安装 once downloaded (1), a download's own state (0), else 开始试玩 (-3).
        ruleAdapter.setProgressState(when {
            isInstallApplication(bean.advert.packageName) -> 2
            checkApkFileExists(bean.advert.appName) -> 1
            ruleAdapter.getProgressState() == 0 -> 0
            else -> -3
        })
        ruleAdapter.notifyDataSetChanged()
    }

    /** The download (downloadCplApk) on the current rule: 1 下载中x%, 3 done (reported, then 去安装游戏), 2 failed / 4 paused (继续下载). */
    private fun showDownload(status: Int, progress: Int) {
        ruleAdapter.setDownloading(status == 1)
        if (status == 3) return reportInstallState()
        ruleAdapter.setProgressState(0)
        if (status != 1) return ruleAdapter.notifyDataSetChanged()
        val row = findViewById<RecyclerView>(R.id.activity_cpl_task_rule_rv).findViewHolderForAdapterPosition(ruleAdapter.getLastPosition())?.itemView ?: return
        // dimension2 equal to 2 means the current row uses the recharge layout, so the recharge
        // row's bar and text are updated; otherwise the try-play ones are.
        val recharge = ruleAdapter.dimension2 == 2
        row.findViewById<ProgressBar>(if (recharge) R.id.item_cpl_task_recharge_current_rule_progress_bar else R.id.item_cpl_task_try_play_current_rule_progress_bar).progress = progress
        row.findViewById<TextView>(if (recharge) R.id.item_cpl_task_recharge_current_rule_progress_tv else R.id.item_cpl_task_try_play_current_rule_progress_tv).text = "下载中$progress%"
    }

    /**
     * The order matters. Claiming comes first, then binding a mobile if the task needs one and has
     * none, and only then opening, installing or downloading. Status 3 is uploaded only when the
     * launch call returns true.
     */
    private fun performMainAction() {
        val bean = detail ?: return
        when {
            bean.status == 1 -> viewModel.startCPLTask(taskId)
            bean.registerData.isNeedMobile == 1 && bean.mobile.isEmpty() -> showBindMobileDialog()
            isInstallApplication(bean.advert.packageName) -> {
                if (launcherAppByPackageName(bean.advert.packageName)) {
                    viewModel.uploadCPLTaskStatus(taskId, 3)
                }
            }
            checkApkFileExists(bean.advert.appName) -> installApk()
            else -> downloadGame()
        }
    }

    /** [realUrl]: the address the link page handed back (getRealDownloadUrl) for a link-page download. */
    private fun downloadGame(realUrl: String? = null) {
        val advert = detail?.advert ?: return
        if (advert.downloadMethod == 2 && realUrl == null) {
            GetDownloadLinkBrowserActivity.launch(this, advert.downloadUrl)
        } else {
            startDownloadEvent(realUrl ?: advert.downloadUrl, advert.appName, fileSizeToByte(advert.packageSize), "downloadCplApk")
            ToastUtils.showShort("开始下载${advert.appName}")
        }
    }

    /** Reports downloaded (1) / installed (2) when coming back to this screen. */
    private fun reportInstallState() {
        val bean = detail ?: return
        if (bean.status == 1) return
        when {
            isInstallApplication(bean.advert.packageName) -> viewModel.uploadCPLTaskStatus(taskId, 2)
            checkApkFileExists(bean.advert.appName) -> viewModel.uploadCPLTaskStatus(taskId, 1)
        }
        updateActionButton()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes lead to a new report, whatever the result code.
        if (requestCode == REQUEST_INSTALL || requestCode == REQUEST_UNINSTALL) {
            reportInstallState()
        }
    }

    companion object {
        const val REQUEST_INSTALL = 100
        const val REQUEST_UNINSTALL = 101

        /**
         * One shared launcher; the static start goes through it and always sends sortType 0.
         */
        @JvmField
        val launcher = Launcher()

        /**
         * @param from where the task was opened (1 = a task list); kept on the intent
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, taskId: Int, from: Int = 0) = launcher.start(context, taskId, from)
    }

    /**
     * Puts taskId, from and sortType on the intent for CPLTaskActivity.
     */
    class Launcher {
        /**
         * @param sortType the rule order asked of v1/cpl-task/detail (sortType), 0 by default
         */
        @JvmOverloads
        fun start(context: Context, taskId: Int, from: Int = 0, sortType: Int = 0) {
            context.startActivity(
                Intent(context, CPLTaskActivity::class.java)
                    .putExtra("taskId", taskId)
                    .putExtra("from", from)
                    .putExtra("sortType", sortType)
            )
        }
    }
}
