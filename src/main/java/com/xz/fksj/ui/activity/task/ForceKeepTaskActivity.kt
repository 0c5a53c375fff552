/*
 * Runs a task page where the user installs and opens apps listed by the task before a reward can
 * be claimed. onResume asks ForceKeepTaskViewModel for the task data, then onTaskLoaded fills the
 * header and sortTaskList rebuilds mTaskListDisplay for the grid adapter. A row click goes through
 * onTaskItemClick to one of four steps: start the task on the server, launch an installed app,
 * install a downloaded APK, or download through openOrDownloadApp. Download progress arrives on
 * the downloadForceKeepApk event, and each stage is reported through reportTaskStatus.
 * mCurrentTaskItem and mClickedItemPosition are the shared state those steps read, so they are set
 * before any start, download or install call. Once finishNo reaches targetNo, the receive button
 * runs the reward checks and opens a reward page.
 */
package com.xz.fksj.ui.activity.task

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.widget.Checkable
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.bean.response.CpaTaskStartResultBean
import com.xz.fksj.bean.response.CpaTaskStatusResultBean
import com.xz.fksj.bean.response.ForceKeepTaskResponseBean
import com.xz.fksj.bean.response.ForceKeepTaskResponseBean.TaskItem
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.ui.activity.award.FinalGetTaskRewardActivity
import com.xz.fksj.ui.activity.award.GetTaskRewardDispatchActivity
import com.xz.fksj.ui.activity.piggyBank.DepositInPiggyBankActivity
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import com.xz.fksj.ui.activity.web.GetDownloadLinkBrowserActivity
import android.view.View
import com.xz.fksj.utils.AnimationUtil
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.business.AdDispatchHelper
import com.xz.fksj.utils.business.AlipayHelper
import com.xz.fksj.utils.business.GetTaskRewardCheckHelper
import com.xz.fksj.utils.business.ReceiveRewardHelper
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.callback.RecyclerViewItemClickListener
import com.xz.fksj.utils.checkApkFileExists
import com.xz.fksj.utils.deleteApkFile
import com.xz.fksj.utils.fileSizeToByte
import com.xz.fksj.utils.getApkFile
import com.xz.fksj.utils.getH5TaskDownloadUrl
import com.xz.fksj.utils.getLauncherIntentByPackageName
import com.xz.fksj.utils.installApkForResult
import com.xz.fksj.utils.installAppNoResult
import com.xz.fksj.utils.isXIAOMI
import com.xz.fksj.utils.loadNumberStyle
import com.xz.fksj.utils.moveAppToFront
import com.xz.fksj.utils.openUrlByOutSideBrowser
import com.xz.fksj.utils.saveH5TaskDownloadUrl
import com.xz.fksj.utils.startDownloadEvent
import com.xz.fksj.utils.stopDownloadEvent
import app.base.BaseActivity
import app.download.DownloadStatusBean
import app.dialog.keeptask.DownloadHintDialog
import app.dialog.keeptask.KeepTaskDialog
import app.dialog.paycheck.AliPayCheckDialog
import app.ui.adapter.ForceKeepTaskAdapter
import app.ui.adapter.ForceKeepTaskAdapter.NormalViewHolder
import app.viewmodel.request.ForceKeepTaskViewModel
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.android.synthetic.main.activity_force_keep_task.*
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 强制保活任务
 */
class ForceKeepTaskActivity : BaseActivity() {

    companion object {
        /**
         * Passes the three ids as extras under the keys initView reads back.
         */
        fun start(context: Context, taskId: Int, ruleId: Int, rewardType: Int) {
            val starter = Intent(context, ForceKeepTaskActivity::class.java)
                .putExtra("task_id", taskId)
                .putExtra("rule_id", ruleId)
                .putExtra("rewardType", rewardType)
            context.startActivity(starter)
        }
    }

    /**
     * Last loaded response; checkAndClaimReward returns early while it is still null, which is the
     * case before the first load.
     */
    private var mResponse: ForceKeepTaskResponseBean? = null

    /** 当前操作的任务所需参数 */
    private var taskId = 0
    /**
     * These ids come only from the launch intent and are sent with every data, reward and status
     * request.
     */
    private var ruleId = 0
    private var rewardType = 0

    /** 当前正在执行的任务项 */
    private var mCurrentTaskItem: TaskItem? = null


    /** 是否正在下载 */
    private var mIsDownload = false

    /** 是否已结束等待安装 */
    @Volatile
    private var mHasInstalledWaitStatus = false

    private val mViewModel by lazy {
        getActivityViewModel(ForceKeepTaskViewModel::class.java)
    }

    /** 实际展示的任务列表 */
    private val mTaskListDisplay = arrayListOf<TaskItem>()

    /** 已完成任务列表, 需要置底 */
    private val mTaskListCompleted = arrayListOf<TaskItem>()

    /** 进行中任务列表 */
    private val mTaskListInstalled = arrayListOf<TaskItem>()

    /** 未开始但已安装的任务列表 */
    private val mTaskListWaiting = arrayListOf<TaskItem>()

    /** 强制型任务列表 */
    private val mTaskListForceTask = arrayListOf<TaskItem>()

    /**
     * The adapter shows rows from mTaskListDisplay, which sortTaskList clears and refills in place
     * before calling notifyDataSetChanged.
     */
    private val mAdapter by lazy { ForceKeepTaskAdapter(this, mTaskListDisplay) }

    /** 单击的条目 */
    private var mClickedItemPosition = -1

    /** 监听应用安装的线程池 */
    private val mExecutor: ExecutorService by lazy {
        // With a single worker, a new install watcher only starts after the previous one has left
        // its loop; onDestroy shuts the executor down.
        Executors.newSingleThreadExecutor()
    }


    override fun getContentView(): Int {
        return R.layout.activity_force_keep_task
    }


    //延迟打开或下载应用
    private fun dealDelayOperate() {
        // Used right after stopDownloadEvent when a different task is clicked; the 100 ms post on
        // the main looper runs openOrDownloadApp after the current click has been handled.
        Handler().postDelayed({ openOrDownloadApp() }, 100)
    }


    override fun initView() {
        val intent = intent
        // Without an intent the page closes and the ids stay 0.
        if (intent == null) {
            finish()
        } else {
            taskId = intent.getIntExtra("task_id", 0)
            ruleId = intent.getIntExtra("rule_id", 0)
            // A missing rewardType falls back to 1, while the other two ids fall back to 0.
            rewardType = intent.getIntExtra("rewardType", 1)
        }

        // The task's own top bar takes the status bar height as top padding, on white.
        findViewById<View>(R.id.common_task_top_navigation)?.apply {
            setBackgroundColor(-1)
            setPadding(0, StatusBarUtils.getHeight(this@ForceKeepTaskActivity), 0, 0)
        }

        //列表
        force_keep_task_rv
            .layoutManager = GridLayoutManager(this, 3)

        force_keep_task_rv.adapter = mAdapter

        // Banner 广告
        AdvertUtils.showBannerAdvert(
            1,
            this,
            "AD_CODE_ID_PLACEHOLDER",
            330,
            52,
            banner_ad_layout
        )
    }

    override fun initListener() {
        // 返回按钮，800ms 内防重复点击
        val backView = app_top_navigation_back_iv
        backView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The 800 ms window is measured from the last accepted click stored on the view
            // itself; a Checkable view skips the window.
            if (currentTimeMillis - backView.getLastClickTime() > 800L || backView is Checkable) {
                backView.setLastClickTime(currentTimeMillis)
                finish()
            }
        }

        mAdapter.setListener(object : RecyclerViewItemClickListener {
            override fun onItemClick(index: Int) {
                // Items with taskTypeId 13 run showExitAd instead of the install flow. For other
                // items, the index is the adapter position and is kept as mClickedItemPosition so
                // download progress can find the row's button.
                val taskItem = mTaskListDisplay[index]
                if (taskItem.taskTypeId == 13) {
                    showExitAd()
                } else {
                    onTaskItemClick(taskItem, index)
                }
            }
        })

        // 领取按钮，800ms 内防重复点击
        val receiveView = force_keep_task_receive_tv
        receiveView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - receiveView.getLastClickTime() > 800L || receiveView is Checkable) {
                receiveView.setLastClickTime(currentTimeMillis)
                // 领取奖励
                checkAndClaimReward()
            }
        }
    }

    override fun initLiveDataObserver() {
        // Each observer is bound to this activity's lifecycle, so callbacks are delivered only
        // while the page is at least started.
        mViewModel.getForceKeepResult().observe(this) {
            onTaskLoaded(it)
        }


        mViewModel.getCpaStartResult().observe(this) {
            onTaskStarted(it)
        }

        mViewModel.getCpaStatusData().observe(this) {
            onTaskStatusLoaded(it)
        }

        // The event carries a download URL for the current task; onRealUrlReceived saves it under
        // the task id, and openOrDownloadApp picks it up.
        LiveEventBus.get("getRealDownloadUrl", String::class.java)
            .observe(this) { data ->
                onRealUrlReceived(data)
            }

        /**
         * 监听下载进度
         */
        LiveEventBus.get("downloadForceKeepApk", DownloadStatusBean::class.java)
            .observe(this) { downloadStatusBean ->
                onDownloadProgress(downloadStatusBean)
            }

        // 领取奖励相关
        mViewModel.getTaskRewardLiveData().observe(this) { result ->
            openRewardPage(result)
        }

        /**
         * 错误回调监听
         */
        mViewModel.errorLiveData.observe(this) {
            // Code 1815 reloads the data; every other code goes to the account checks in
            // onErrorCode.
            onErrorCode(it)
        }
    }


    override fun onResume() {
        // The data request runs on every resume, so returning from an opened app or the installer
        // refreshes statuses and the finish count.
        super.onResume()
        // 发起网络请求
        mViewModel.requestForceKeepTaskData(taskId, ruleId, rewardType)
    }

    override fun onStop() {
        super.onStop()
        // Downloads are stopped whenever the page leaves the screen; onDestroy stops them again.
        stopDownloadEvent(this)
    }

    /**
     * 强制保活结果回调
     */
    private fun onTaskLoaded(response: ForceKeepTaskResponseBean) {
        loadService?.showSuccess()
        mResponse = response


        // tryPlayTime goes to the adapter as its countdown in seconds and is also handed to
        // KeepTaskDialog.
        mAdapter.setCountdownSeconds(response.tryPlayTime)

        // 顶部标题
        setTitle("${response.money}元赏金待领取")
        // 标题
        force_keep_task_title_tv.text = response.title

        // 金额
        force_keep_task_pirce_tv.loadNumberStyle(response.money)

        // 标签
        showTags(response.labels)

        // 按钮文字
        force_keep_task_receive_tv.text = response.button

        // This tip text is only visible once the task count is met (see below).
        force_keep_task_receive_tip_tv.text = response.toast

        force_keep_task_task_desc_tv.text = response.tip

        // 任务完成进度
        force_keep_task_task_require_tv.text = "已完成${response.finishNo}/${response.targetNo}个"

        //任务数据排序
        sortTaskList(response)

        // With finishNo 3 and targetNo 3 the tip is shown and slid in over 500 ms; with 2 of 3 it
        // stays gone.
        if (response.finishNo >= response.targetNo) {
            force_keep_task_receive_tip_tv.visible()
            AnimationUtil.transAnimationY(force_keep_task_receive_tip_tv, 500L)
        } else {
            force_keep_task_receive_tip_tv.gone()
        }
    }

    /** 任务开始结果 */
    private fun onTaskStarted(cpaResult: CpaTaskStartResultBean) {
        // The server has accepted the start, so the app is opened or fetched at once. The matching
        // display row is then marked status 1 locally until the next reload replaces the list.
        openOrDownloadApp()

        if (mCurrentTaskItem != null) {
            for (i in 0..mTaskListDisplay.size - 1) {
                // Rows are matched by taskId, and the loop stops at the first hit.
                if (mCurrentTaskItem!!.taskId == mTaskListDisplay[i].taskId) {
                    mTaskListDisplay[i]
                        .status = 1
                    return
                }
            }
        }
    }

    /** cpa任务状态 */
    private fun onTaskStatusLoaded(bean: CpaTaskStatusResultBean) {
        // 开始请求保活任务
        mViewModel.requestForceKeepTaskData(taskId, ruleId, rewardType)
    }

    /**
     * 获取下载链接结果
     */
    private fun onRealUrlReceived(data: String) {
        //开始执行下载app程序
        if (mCurrentTaskItem != null) {
            // The URL is stored under the task id string, which is where openOrDownloadApp reads
            // it; with no current task the event is dropped.
            val taskId = mCurrentTaskItem!!.taskId.toString()
            saveH5TaskDownloadUrl(taskId, data)
            openOrDownloadApp()
        }
    }

    /**
     * 下载进度回调
     */
    private fun onDownloadProgress(downloadStatusBean: DownloadStatusBean) {
        val status = downloadStatusBean.status
        // Status 1 carries a progress value, 3 means the file is complete, and 4 only clears the
        // flag and updates the button. mIsDownload decides whether a repeat click on the same task
        // stops the download or starts it again.
        if (status == 1) {
            mIsDownload = true
            updateTaskButton(1, downloadStatusBean.progress)
        } else if (status == 3) {
            mIsDownload = false
            updateTaskButton(3, 100)

            // Completion is reported as type 1 before installApk checks the file and starts the
            // installer.
            reportTaskStatus(1)
            installApk()
        } else if (downloadStatusBean.status == 4) {
            mIsDownload = false
            updateTaskButton(4)
        }
    }

    private fun waitForInstall(item: TaskItem) {
        // Reset on the worker thread. startInstallWatcher set the flag to true beforehand so that
        // any older loop stops.
        mHasInstalledWaitStatus = false

        // Runs on the single-thread executor. It polls once a second until the package has a
        // launcher intent, onActivityResult or a newer watcher sets the flag, or the thread is interrupted by
        // shutdownNow() in onDestroy.
        while (!mHasInstalledWaitStatus && !Thread.interrupted()) {
            try {
                Thread.sleep(1000)
                // An app counts as installed as soon as its package has a launcher intent.
                val launcherIntent = getLauncherIntentByPackageName(this, item.app.packageName)
                if (launcherIntent != null) {
                    // UI work returns to the main thread; the flag then ends this loop at the next
                    // check.
                    runOnUiThread { bringAppToFront() }
                    mHasInstalledWaitStatus = true
                }
            } catch (e: Exception) {
                // Setting the interrupt again makes Thread.interrupted() return true on the next
                // check. So a sleep broken by shutdownNow, or any other exception, ends the loop.
                Thread.currentThread().interrupt()
            }
        }
    }

    private fun bringAppToFront() {
        // Brings this app back in front of the installer and reports type 2, the same report
        // onActivityResult makes on the result-based install path.
        moveAppToFront(this)
        reportTaskStatus(2)
    }

    /**
     * 修改按钮
     */
    private fun updateTaskButton(state: Int, progress: Int = 0) {
        // No row has been clicked yet, so there is no button to update.
        if (mClickedItemPosition == -1) return
        // The holder is null when the row is off screen or is not a NormalViewHolder, and the
        // update is then skipped.
        val child = force_keep_task_rv?.findViewHolderForAdapterPosition(mClickedItemPosition)
        val holder = if (child is NormalViewHolder) {
            child
        } else {
            null
        }
        holder?.stateButton?.updateState(state, progress)
    }

    /**
     * 显示标签
     */
    private fun showTags(tags: List<String>) {
        // At most two tags are shown and any beyond the second are ignored; an empty list hides
        // the whole tag row.
        when (tags.size) {
            0 -> {
                force_keep_task_tag_layout.gone()
            }
            1 -> {
                force_keep_task_tag_layout.visible()
                force_keep_task_tag_tv1.visible()
                force_keep_task_tag_tv2.gone()

                force_keep_task_tag_tv1.text = tags[0]
            }
            else -> {
                force_keep_task_tag_layout.visible()
                force_keep_task_tag_tv1.visible()
                force_keep_task_tag_tv2.visible()

                force_keep_task_tag_tv1.text = tags[0]
                force_keep_task_tag_tv2.text = tags[1]
            }
        }

    }

    /**
     * 任务排序
     */
    private fun sortTaskList(data: ForceKeepTaskResponseBean) {
        //先清空 原有数据
        mTaskListDisplay.clear()
        mTaskListCompleted.clear()
        mTaskListInstalled.clear()
        mTaskListForceTask.clear()
        mTaskListWaiting.clear()

        // Each item lands in at most one bucket: status 2 first, then taskTypeId 13, then status
        // 1. Other items join mTaskListWaiting only when their app is installed; the rest are left
        // for the third pass below.
        for (item in data.list) {
            when (item.status) {
                2 -> {  //将已完成的任务全部排列在最下面
                    mTaskListCompleted.add(item)
                }
                else -> {
                    if (item.taskTypeId == 13) {  //强制型任务单独放置
                        mTaskListForceTask.add(item)
                    } else {
                        when (item.status) {
                            1 -> { //是否安装了应用
                                val appInstalled = getLauncherIntentByPackageName(
                                    this,
                                    item.app.packageName
                                ) != null
                                if (appInstalled) {
                                    // install is set on the response item itself, and that same
                                    // object is what gets placed in mTaskListDisplay.
                                    item.app.install = true
                                }
                                mTaskListInstalled.add(item) //进行中的任务优先显示
                            }
                            else -> {//是否安装了应用
                                val appInstalled = getLauncherIntentByPackageName(
                                    this,
                                    item.app.packageName
                                ) != null
                                if (appInstalled) {
                                    mTaskListWaiting.add(item) //添加未开始且已安装的任务
                                    item.app.install = true
                                }
                            }
                        }
                    }
                }
            }
        }

        //实际显示的数据控制在五条
        var displayCount =
            (if (data.list.size <= 5) data.list.size else 5) - mTaskListCompleted.size - mTaskListForceTask.size

        // Example: with 8 items, of which 1 has status 2 and 1 has taskTypeId 13, displayCount is
        // 5 - 1 - 1 = 3. Status 1 rows fill first, then installed waiting rows, then other rows in
        // response order. If status 2 and type 13 items together reach 5 or more, displayCount is
        // zero or below and these loops add nothing.
        for (item in mTaskListInstalled) {
            if (displayCount > 0) {
                mTaskListDisplay.add(item)
                displayCount--
            }
        }

        for (item in mTaskListWaiting) {
            if (displayCount > 0) {
                mTaskListDisplay.add(item)
                displayCount--
            }
        }

        //然后再把剩余的数据单独显示出来
        for (item in data.list) {
            // contains skips rows already taken by the two loops above; status 2 and type 13 items
            // are kept for the tail.
            if (!mTaskListDisplay.contains(item)) {
                if (item.taskTypeId == 13) {
                    continue
                }
                if (item.status == 2) {
                    continue
                }
                if (displayCount > 0) {
                    mTaskListDisplay.add(item)
                    displayCount--
                }
            }
        }

        //设置顺序为 强制task -》 已完成task
        mTaskListDisplay.addAll(mTaskListForceTask)
        mTaskListDisplay.addAll(mTaskListCompleted)
        // Forced and completed rows are appended beyond the cap, so the grid can hold more than
        // five rows.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 领取单个任务
     */
    private fun onTaskItemClick(item: TaskItem, position: Int) {
        // Rows with status -1 ignore clicks.
        if (item.status == -1) return
        //执行请求 改变item数据状态
        if (item.status == 0) {
            // Status 0 rows are first started on the server; onTaskStarted then opens or downloads
            // the app for mCurrentTaskItem.
            mCurrentTaskItem = item
            mClickedItemPosition = position
            mViewModel.startForceKeepTask(item.taskId)
            return
        }

        // 检测是否已安装
        val launcherIntent = getLauncherIntentByPackageName(this, item.app.packageName)
        if (launcherIntent != null) {
            mCurrentTaskItem = item
            stopDownloadEvent(this)
            // Launching an installed app stops any running download first and reports type 3.
            startActivity(launcherIntent)

            //  记录状态
            reportTaskStatus(3) //2 上报安装状态 3 对方上报打开状态
            return
        }

        // An APK already on disk, found by app name, is installed instead of being downloaded
        // again.
        val apkFile = checkApkFileExists(item.app.appName)
        if (apkFile) {
            mCurrentTaskItem = item
            stopDownloadEvent(this)
            installApk()
            return
        }

        // 如果是单点击的同一个任务
        if (mCurrentTaskItem != null && mCurrentTaskItem!!.taskId == item.taskId) {
            // 正在下载
            if (mIsDownload) {
                // A second click on the task being downloaded acts as a stop. Once a status 3 or 4
                // event clears mIsDownload, the next click starts openOrDownloadApp again.
                stopDownloadEvent(this)
            } else {
                mClickedItemPosition = position
                mCurrentTaskItem = item
                openOrDownloadApp()
            }
        } else {
            // 重新进行点击
            stopDownloadEvent(this)
            mCurrentTaskItem = item
            mClickedItemPosition = position
            dealDelayOperate()
        }
    }

    /**
     * 先校验, 再领取奖励
     */
    private fun checkAndClaimReward() {
        if (mResponse == null) {
            return
        }

        val data = mResponse!!
        if (data.finishNo >= data.targetNo) {
            // The price is read back from the text view that loadNumberStyle filled in
            // onTaskLoaded.
            val rewardPrice = force_keep_task_pirce_tv.text.toString()
            GetTaskRewardCheckHelper.check(
                this,
                taskId,
                ruleId,
                rewardType,
                rewardPrice,
                object : GetTaskRewardCheckHelper.Companion.CheckResult {
                    override fun saveToPiggyBack(taskId: Int, ruleId: Int) { //存入猪猪银行
                        // The last argument is 1 on this path and 0 on the two direct-claim paths
                        // below.
                        mViewModel.getTaskRewardData(
                            this@ForceKeepTaskActivity.taskId,
                            this@ForceKeepTaskActivity.ruleId,
                            rewardType,
                            1
                        )
                    }

                    override fun canReceiveMoney(taskId: Int, ruleId: Int) { //可直接领取金额 判断去哪个页面
                        // Only a stored value of 1 routes through the AlipayHelper check; any
                        // other value returned claims directly.
                        val reward_to = SpUtils.getInt("user_reward_to") //获取用户设置的领取到哪去
                        if (reward_to != 1) {
                            mViewModel.getTaskRewardData(
                                this@ForceKeepTaskActivity.taskId,
                                this@ForceKeepTaskActivity.ruleId,
                                rewardType,
                                0
                            )
                        } else {
                            // The check ends in one of three outcomes: the binding page, a tip
                            // dialog, or a direct claim.
                            AlipayHelper.checkAliPay(this@ForceKeepTaskActivity, object : AlipayHelper.IAlipayCheckListener {
                                override fun bindAlipay() {
                                    UserAliPayCheckActivity.start(this@ForceKeepTaskActivity)
                                }

                                override fun showBindTipDialog(data: AliPayCheckResultBean) {
                                    val payCheckDialog =
                                        AliPayCheckDialog.newInstance(data)
                                    showDialogFragment(payCheckDialog)
                                }

                                override fun unnecessaryBind() {
                                    mViewModel.getTaskRewardData(
                                        this@ForceKeepTaskActivity.taskId,
                                        this@ForceKeepTaskActivity.ruleId,
                                        rewardType,
                                        0
                                    )
                                }
                            })
                        }
                    }

                    override fun haveForceTask(taskId: Int, ruleId: Int, rewardType: Int) {

                    }
                })
        } else {
            // Until enough tasks are done, the button opens a dialog for the first displayed row.
            // The dialog's button repeats the row-click handling for that row at position 0.
            val item = mTaskListDisplay[0]
            val dialog =
                KeepTaskDialog.newInstance(item, data.tryPlayTime)
            dialog.setClickListener(object : IDialogClickBtnListener {
                override fun onButtonClick() {
                    if (item.taskTypeId == 13) {
                        showExitAd()
                    } else {
                        onTaskItemClick(item, 0)
                    }
                }
            })
            showDialogFragment(dialog)
        }
    }

    /**
     * 打开或者下载应用
     */
    private fun openOrDownloadApp() {
        // Without a current task nothing happens.
        if (mCurrentTaskItem != null) {
            // 判断是否安装了该程序
            val packageName = mCurrentTaskItem!!.app.packageName
            val launcherIntent = getLauncherIntentByPackageName(this, packageName)

            // An installed app is opened directly and reported as type 3.
            if (launcherIntent != null) {   //直接打开应用
                startActivity(launcherIntent)
                reportTaskStatus(3)
            } else {
                // 读取已保存的下载链接
                val taskId = mCurrentTaskItem!!.taskId.toString()
                // A saved URL from the getRealDownloadUrl event replaces the item's downloadUrl,
                // so every branch below uses it.
                val h5DownloadUrl = getH5TaskDownloadUrl(taskId) ?: ""

                if (!h5DownloadUrl.isBlank()) {
                    mCurrentTaskItem!!.app.downloadUrl = h5DownloadUrl
                }

                // downloadMethod 2 hands the URL to an outside browser. Method 1 with no saved URL
                // shows a hint dialog whose button opens GetDownloadLinkBrowserActivity. Every
                // other case downloads directly, converting packageSize with fileSizeToByte and
                // posting progress on downloadForceKeepApk for onDownloadProgress.
                if (mCurrentTaskItem!!.app.downloadMethod == 2) {
                    openUrlByOutSideBrowser(this, mCurrentTaskItem!!.app.downloadUrl)
                } else if (mCurrentTaskItem!!.app.downloadMethod == 1 && h5DownloadUrl.isBlank()) {
                    // The item is captured now, so the dialog's button uses this task even if
                    // mCurrentTaskItem changes before it is pressed.
                    val taskItem = mCurrentTaskItem!!
                    val factory =
                        DownloadHintDialog
                    val dialog = factory.newInstance(factory.TYPE_DOWNLOAD)
                    dialog.setListener(object : IDialogClickBtnListener {
                        override fun onButtonClick() {
                            val intent =
                                Intent(dialog.activity, GetDownloadLinkBrowserActivity::class.java)
                            intent.putExtra("url", taskItem.app.downloadUrl)
                            dialog.startActivity(intent)
                        }

                    })
                    showDialogFragment(dialog)
                } else {
                    //直接下载
                    startDownloadEvent(
                        this, mCurrentTaskItem!!.app.downloadUrl,
                        mCurrentTaskItem!!.app.appName,
                        fileSizeToByte(mCurrentTaskItem!!.app.packageSize),
                        "downloadForceKeepApk"
                    )
                }
            }
        }
    }

    private fun installApk() {
        mCurrentTaskItem?.let {
            // The APK is looked up by app name; without a file there is nothing to install.
            var file: File? = getApkFile(it.app.appName)
            if (file == null) {
                return
            }

            // The size is truncated to whole megabytes. A 1.9 MB file gives 1 and is deleted
            // rather than installed, while a 2.0 MB file goes ahead.
            if ((file.length() / 1024.0 / 1024.0).toLong() < 2L) {
                deleteApkFile()
                return
            }

            // When isXIAOMI is true, no install result is awaited and a watcher thread polls for
            // the package. Otherwise the installer is started for a result with request code 200,
            // which onActivityResult matches.
            if (isXIAOMI) {
                startInstallWatcher(it)
                installAppNoResult(this, it.app.appName)
            } else {
                installApkForResult(
                    this,
                    it.app.appName,
                    it.app.packageName,
                    200
                )
            }
        }
    }

    private fun startInstallWatcher(item: TaskItem) {
        // 结束仍在等待的旧监听, 让新的监听得以运行
        mHasInstalledWaitStatus = true
        // The queued task sets the flag back to false when it starts. Because the executor has one
        // thread, that happens only after any older loop has returned.
        mExecutor.execute {
            waitForInstall(item)
        }
    }

    private fun showExitAd() {
        // Any download is stopped before the ad is dispatched.
        stopDownloadEvent(this)

        AdDispatchHelper.adDispatch(
            this,
            7,
            object :
                AdDispatchHelper.IAdDispatchListener {
                override fun adComplete() {
                }
            })
    }

    /** 全局错误code状态监听 */
    private fun onErrorCode(data: ErrorDataBean) {
        // 1815 reloads the data and shows the server message. Other codes go to
        // ReceiveRewardHelper, and after a successful real-name or mobile binding the claim is
        // retried from the start.
        when (data.code) {
            1815 -> {
                mViewModel.requestForceKeepTaskData(taskId, ruleId, rewardType)
                ToastUtils.showShort(data.message)
            }
            else -> {
                // 领取奖励时检测账户
                ReceiveRewardHelper.checkAccountCanReceiveReward(
                    data,
                    "",
                    this,
                    2,
                    object : ReceiveRewardHelper.ICheckAccountInfoListener {
                        override fun bindRealNameSuccess() {
                            checkAndClaimReward()
                        }

                        override fun bindMobileSuccess() {
                            checkAndClaimReward()
                        }

                    }
                )
            }
        }
    }

    /** 打开领取奖励页 */
    private fun openRewardPage(bean: TaskRewardBean) {
        // extendData is read by index and cast: position 1 picks the page, and position 0 is
        // passed on to FinalGetTaskRewardActivity.
        val to = bean.extendData[1] as Int  //1 到猪猪银行 0 到任务奖励页 先判断显示的类型逻辑

        if (to == 1) {
            // ruleId != 0 is passed to the piggy bank page as a flag.
            DepositInPiggyBankActivity.start(this, bean.piggyBank, ruleId != 0)
        } else {
            val extend = bean.extendData[0] as Int
            FinalGetTaskRewardActivity.start(
                this@ForceKeepTaskActivity,
                bean,
                extend
            )
        }

        // Both this page and any open GetTaskRewardDispatchActivity are finished, so pressing back
        // does not return to the task.
        finish()
        ActivityUtils.finishActivity(GetTaskRewardDispatchActivity::class.java)
    }

    //type 1 下载完成 2 上报安装状态 3 对方上报打开状态
    private fun reportTaskStatus(type: Int) {
        if (mCurrentTaskItem != null) {
            // Nothing is reported while no task is current.
            mViewModel.uploadTaskStatus(mCurrentTaskItem!!.taskId, type)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the install started with request code 200 counts. A success reports type 2 and also
        // ends any watcher loop still waiting.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            reportTaskStatus(2)
            mHasInstalledWaitStatus = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopDownloadEvent(this)
        // shutdownNow interrupts a running watcher, which makes its loop exit.
        mExecutor.shutdownNow()
    }


}
