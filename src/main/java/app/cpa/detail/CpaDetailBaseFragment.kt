/*
 * Drives the detail screen of an app-trial task. It holds the task detail and advert info, starts
 * or stops the APK download by one of three methods, launches the installed target app and shows
 * result dialogs. Input arrives from LiveEventBus keys, from onDownloadStateChanged and from the
 * countdown's isOverTime callback, and most paths end in updateTaskStatus or reportTaskStatus,
 * which hand status codes to the view model. taskStatus is kept locally and subclasses redraw it
 * in refreshTaskView. A private isResumed flag, set in onResume and cleared in onPause, decides
 * whether a timeout also stops the download.
 */
package app.cpa.detail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.StatefulFragment
import app.base.TaskViewModel
import app.dialog.keeptask.DownloadHintDialog
import app.dialog.keeptask.FloatingWindowDialog
import app.loading.FloatingWindowView
import app.reward.dialog.TaskDialog
import app.ui.adapter.PriceTagAdapter
import app.ui.adapter.PriceTagAdapter2
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.fksj.R
import com.xz.fksj.bean.response.CpaTaskDetailBean
import com.xz.fksj.bean.response.CpaTaskDialogBean
import com.xz.fksj.bean.utils.AppInfoBean
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.callback.ITimeTickListener
import com.xz.fksj.utils.checkFloatingWindowPermission
import com.xz.fksj.utils.deleteTargetApkFile
import com.xz.fksj.utils.fileSizeToByte
import com.xz.fksj.utils.getAppInfo
import com.xz.fksj.utils.getAppUseTimeInForeground
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.getH5TaskDownloadUrl
import com.xz.fksj.utils.getLauncherIntentByPackageName
import com.xz.fksj.utils.openUrlByOutSideBrowser
import com.xz.fksj.utils.saveH5TaskDownloadUrl
import com.xz.fksj.utils.startDownloadEvent
import com.xz.fksj.utils.stopDownloadEvent
import com.xz.fksj.widget.CountDownCompoundView
import com.xz.fksj.widget.CpaDetailCustomFrameLayout
import com.xz.fksj.widget.TaskRewardTypeLayout
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView
import com.google.gson.JsonArray

/**
 * CPA任务详情页面基类
 */
abstract class CpaDetailBaseFragment : StatefulFragment(),ITimeTickListener {
    /**
     * Set in onAttach by casting the host context, so attaching to any other activity throws
     * ClassCastException.
     */
    lateinit var mActivity: CPATaskActivity
    /**
     * Built on the first showPopupWindow call and reused on every later call.
     */
    var popupWindow: PopupWindow? = null

    var autoStartPending = false
    /**
     * Resolved on first access; every upload, submit and start call in this class goes through
     * this instance.
     */
    val viewModel: TaskViewModel by lazy { getFragmentViewModel(TaskViewModel::class.java) }
    var taskDetail: CpaTaskDetailBean? = null
    /**
     * Must be assigned before the download, launch, dialog or binding methods run, since reading a
     * lateinit early throws UninitializedPropertyAccessException.
     */
    lateinit var mAdvertInfo: CpaTaskDetailBean.Advert //广告信息

    /**
     * 任务当前状态
     */
    var taskStatus = -3
    override fun initListener() {
    }

    /**
     * All four subscriptions use observe(this, ...), so they follow this fragment's lifecycle.
     */
    override fun initLiveDataObserver() {

        // The posted URL is stored under the task id before startDownloadTask runs again, so with
        // method 1 the now non-blank stored URL starts the download instead of showing the hint
        // dialog.
        LiveEventBus.get("getRealDownloadUrl", String::class.java).observe(this, Observer {
            saveH5TaskDownloadUrl("${taskDetail?.taskId}", it)
            startDownloadTask()
        })

        //接受找回权限跳转权限设置界面
        LiveEventBus.get("jump_float_permission_request", Int::class.java).observe(this, Observer { taskStatus ->
            //上报任务状态
            taskDetail?.let { detail ->
                reportTaskStatus(
                    detail.taskId,
                    taskStatus
                )
            }
        })

        //打开目标应用
        LiveEventBus.get<Any>("open_target_app").observe(this, Observer {
            openTargetApp()
        })

        //重置开始下载
        LiveEventBus.get<Any>("reset_start_download_app").observe(this, Observer {
            // Same reset as a missing app, but without the permission-denied toast.
            resetDownloadAction(false)
        })
    }

    /**
     * 重置下载行为
     * 重新下载
     */
    fun resetDownloadAction(showTips: Boolean = true) {
        if (showTips) {
            ToastUtils.showShort(getString(R.string.float_permission_denied))
        }
        // Status goes back to 0, the old APK is deleted and the stored URL is blanked, so a
        // method-1 task shows the hint dialog again to get a fresh link. If a download is still
        // running, the following startDownloadTask stops it instead of restarting.
        updateTaskStatus(0)
        deleteTargetApkFile(mAdvertInfo.appName)
        saveH5TaskDownloadUrl("${taskDetail?.taskId}", "")
        //重新开始下载
        startDownloadTask()
    }



    /**
     * 任务超时
     */
    override fun isOverTime() {
        // Timeout only counts below status 4: at taskStatus 3 it uploads the timeout, shows the
        // dialog and clears the guide, while at 4 or above nothing happens here.
        if (taskDetail != null && taskStatus < 4) {
            viewModel.uploadTimeOut(taskDetail?.taskId ?: 0)
            showTaskTimeoutDialog()
            mActivity.clearGuideLayout()
        }
        // This reads the private flag from onResume/onPause, so a timeout while paused leaves the
        // download running.
        if (isResumed) {
            stopDownloadEvent(mAttachActivity)
        }
    }

    @SuppressLint("InflateParams")
    fun showPopupWindow(anchorView: View) {
        // The first call inflates the content with a transparent background so outside touches
        // dismiss it, and later calls only re-show the same window.
        if (popupWindow == null) {
            val popView = LayoutInflater.from(mAttachActivity)
                .inflate(R.layout.layout_cpa_detail_base, null)
            popupWindow = PopupWindow(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            popupWindow!!.contentView = popView
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow!!.isClippingEnabled = true
            // Offsets of -70dp and -85dp from the anchor's bottom-left place the popup up and to
            // the left of the anchor.
            popupWindow!!.showAsDropDown(anchorView, getDp(-70), getDp(-85))
        } else {
            popupWindow!!.showAsDropDown(anchorView, getDp(-70), getDp(-85))
        }
    }


    override fun onPause() {
        super.onPause()
        // Cleared here so isOverTime skips stopping the download while the screen is paused.
        this.isResumed = false
    }


    /**
     * 增量提交任务要求
     */
    fun updateRewardArray(taskId: Int, array: JsonArray) {
        // The array is passed to submitTask unchanged, together with the task id.
        viewModel.submitTask(taskId, array)
    }

    /**
     * 上报任务状态
     */
    fun reportTaskStatus(taskId: Int, status: Int) {
        viewModel.uploadTaskStatus(taskId, status)
    }


    /**
     * 更新任务状态
     */
    fun updateTaskStatus(status: Int, updateDescText: Boolean = true) {
        // The local status is always stored first. Passing updateDescText = false skips the
        // subclass redraw.
        this.taskStatus = status
        if (updateDescText) {
            refreshTaskView()
        }
        // Uses the server-side detail.status, not taskStatus: -1 stops here, 2 shows the completed
        // dialog and returns without posting, and any other value posts taskStatus. For example,
        // detail.status 0 with updateTaskStatus(3) posts 3 on "update_cpa_task_status".
        taskDetail?.let {
            if (it.status != -1) {
                if (it.status == 2) {
                    showTaskCompletedDialog()
                    return
                } else {
                    LiveEventBus.get<Int>("update_cpa_task_status").post(taskStatus)
                }
            }
        }

    }


    /**
     * 已经试玩过弹窗
     */
    fun showAlreadyTriedDialog() {
        val dialogData = CpaTaskDialogBean()
        dialogData.btnText = "好哒，换一个"
        dialogData.content = "检测到您已试玩过《${mAdvertInfo.appName}》您无法赚取该赏金请重新换个试试"
        dialogData.title = "温馨提示"
        dialogData.iconRes = R.drawable.ic_cpa_detail_base_fragment_1
        dialogData.canClose = false
        // Like the other result dialogs here, it is built with canClose = false.
        showDialog(TaskDialog.newInstance(dialogData))
        //上传应用信息
        val list = mutableListOf<AppInfoBean>()
        // Info for the already-installed target package, tagged with the task id (0 if no detail),
        // is uploaded as a one-item list.
        val infoBean = getAppInfo(mAttachActivity, mAdvertInfo.packageName)
        infoBean.taskId = taskDetail?.taskId ?: 0
        list.add(infoBean)
        viewModel.uploadInstalledApps(list)
    }

    /**
     * 抢任务失败
     */
    fun showGrabFailedDialog() {
        val dialogData = CpaTaskDialogBean()
        dialogData.btnText = "去重新抢个赏金任务"
        dialogData.content = "应用赏金被人绑架走啦\n请重新接单试试"
        dialogData.title = "接取任务失败"
        dialogData.iconRes = R.drawable.ic_cpa_detail_base_fragment_2
        dialogData.canClose = false
        showDialog(TaskDialog.newInstance(dialogData))
    }


    /**
     * 截图已提交
     */
    fun showScreenshotSubmittedDialog() {
        val dialogData = CpaTaskDialogBean()
        dialogData.btnText = "好哒，关闭弹窗"
        dialogData.content = "截图已提交\n请领取其他任务进行试玩"
        dialogData.title = "温馨提示"
        dialogData.iconRes = R.drawable.ic_cpa_detail_base_fragment_1
        dialogData.canClose = false
        showDialog(TaskDialog.newInstance(dialogData))
    }

    /**
     * 任务已完成弹窗
     */
    fun showTaskCompletedDialog() {
        val dialogData = CpaTaskDialogBean()
        dialogData.btnText = "好哒，关闭弹窗"
        dialogData.content = "任务已完成\n请领取其他任务试玩"
        dialogData.title = "温馨提示"
        dialogData.iconRes = R.drawable.ic_cpa_detail_base_fragment_1
        dialogData.canClose = false
        showDialog(TaskDialog.newInstance(dialogData))
    }

    /**
     * 任务超时弹窗
     */
    fun showTaskTimeoutDialog() {
        val dialogData = CpaTaskDialogBean()
        dialogData.btnText = "好哒，重新抢个赏金任务"
        dialogData.content = "您未在规定时间内完成任务\n任务已超时，无法继续领取奖励"
        dialogData.title = "温馨提示"
        dialogData.tip = "* 下次试玩请注意任务剩余试玩时长哦*"
        dialogData.canClose = false
        dialogData.iconRes = R.drawable.ic_cpa_detail_base_fragment_1
        showDialog(TaskDialog.newInstance(dialogData))
    }


    /**
     * 任务失败弹窗
     */
    fun showTaskFailedDialog() {
        val dialogData = CpaTaskDialogBean()
        dialogData.btnText = "好哒，关闭弹窗"
        dialogData.content = "任务失败\n请领取其他任务进行试玩"
        dialogData.title = "温馨提示"
        dialogData.iconRes = R.drawable.ic_cpa_detail_base_fragment_1
        dialogData.canClose = false
        showDialog(TaskDialog.newInstance(dialogData))
    }

    private var isResumed = false

    /**
     * 按任务进度显示或隐藏悬浮窗提示
     */
    fun reportTaskResult(isResumed: Boolean) {
        // onResume calls this with false to hide the floating window, and openTargetApp calls it
        // with true right after launching the app.
        if (!isResumed) {
            FloatingWindowView.Companion.instance.hide()
            return
        }
        val detail = taskDetail ?: return
        FloatingWindowView.Companion.instance.show(false)
        when {
            detail.taskTypeId == 2 -> {
                FloatingWindowView.Companion.instance.setTitle("若截图完成后")
            }
            // Without force, the claim title and flag appear only once expectFinishTime is before
            // serverTime. Otherwise the window shows with its previous title.
            detail.taskTypeId == 3 && detail.isForce != 1 -> if (detail.expectFinishTime < detail.serverTime) {
                //条件符合
                FloatingWindowView.Companion.instance.setTitle("完成任务,快去领取" + detail.price.finalUserPrice + "元")
                FloatingWindowView.Companion.instance.setFlagVisible(true)
            }
            detail.taskTypeId == 3 && detail.isForce == 1 -> {
                // Foreground milliseconds become whole minutes by integer division (150000 ms
                // gives 2), compared with playTime. With playTime 3, the trial title shows and the
                // flag is hidden.
                val useAppTime =
                    getAppUseTimeInForeground(this, mAdvertInfo.packageName) /
                            1000/60
                if (useAppTime >= detail.playTime) {
                    FloatingWindowView.Companion.instance.setTitle("完成任务,快去领取" + detail.price.finalUserPrice + "元")
                    FloatingWindowView.Companion.instance.setFlagVisible(true)
                } else {
                    FloatingWindowView.Companion.instance.setTitle("试玩任务,领取" + detail.price.finalUserPrice + "元")
                    FloatingWindowView.Companion.instance.setFlagVisible(false)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 开始下载
     * 正在下载时则停止下载
     */
    fun startDownloadTask() {
        // Acts as a toggle: a call during a download stops it and returns.
        if (isDownloading) {
            stopDownloadEvent(mAttachActivity)
            return
        }
        // Method 0 downloads from the advert URL, 1 needs a real URL stored per task, 2 opens the
        // advert URL in an outside browser, and other values do nothing.
        when (mAdvertInfo.downloadMethod) {
            0 -> {
                startDownloadEvent(
                    mAttachActivity,
                    mAdvertInfo.downloadUrl, mAdvertInfo.appName,
                    fileSizeToByte(mAdvertInfo.packageSize), "downloadCPAApk"
                )
            }
            1 -> {
                val realDownloadUrl =
                    getH5TaskDownloadUrl("${taskDetail?.taskId}") ?: ""
                if (realDownloadUrl.isBlank()) {
                    // The dialog's button opens a browser screen at the advert URL. A real link
                    // posted later under "getRealDownloadUrl" re-enters this method.
                    val dialog = DownloadHintDialog.newInstance(DownloadHintDialog.TYPE_DOWNLOAD)
                    dialog.setListener(DownloadDialogListener(dialog, this))
                    showDialog(dialog)
                } else {
                    //通知activity下载已启动
                    mActivity.setRewardGuideShown(true)
                    startDownloadEvent(
                        mAttachActivity,
                        realDownloadUrl, mAdvertInfo.appName,
                        fileSizeToByte(mAdvertInfo.packageSize), "downloadCPAApk"
                    )
                }
            }
            2 -> {
                openUrlByOutSideBrowser(mAttachActivity, mAdvertInfo.downloadUrl)
            }
            else -> {

            }
        }
    }

    /**
     * 接受下载状态改变通知
     */
    fun onDownloadStateChanged(status: Int, progress: Int) {
        // Codes 1, 3 and 4 update the progress views. Code 0 re-runs startDownloadTask, code 3
        // reports task status 1 and code 5 reports 2. Every code except 0 and 1 clears
        // isDownloading.
        when (status) {
            0 -> {
                startDownloadTask()
            }
            1 -> {
                isDownloading = true
                // The mix view must exist in the layout. The step-2 layout is read with a safe
                // call, so layouts without it still work.
                requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)
                    .updateProgress(status, progress)
                requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_step_2_custom_layout)
                    ?.updateProgress(status, progress)
            }
            2 -> {
                isDownloading = false
            }
            3 -> {
                isDownloading = false
                requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)
                    .updateProgress(status, progress)
                requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_step_2_custom_layout)
                    ?.updateProgress(status, progress)
                // Status 1 is reported with the task id only when a detail is loaded.
                taskDetail?.let {
                    reportTaskStatus(it.taskId, 1)
                }
            }
            4 -> {
                isDownloading = false
                requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)
                    .updateProgress(status, progress)
                requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_step_2_custom_layout)
                    ?.updateProgress(status, progress)
            }
            5 -> {
                isDownloading = false
                // Status 2 is reported, and unlike code 3, no progress view is touched.
                taskDetail?.let {
                    reportTaskStatus(it.taskId, 2)
                }
            }
            else -> {}
        }
    }

    /**
     * Set only by onDownloadStateChanged and read by startDownloadTask to choose between start and
     * stop.
     */
    var isDownloading = false
    /**
     * 启动应用事件
     */
    fun openTargetApp() {
        //检查悬浮窗权限
        val hasShownPermissionDialog = SpUtils.getBoolean(
            "float_windon_permission_pre:${mAdvertInfo.packageName}"
        )
        // The permission dialog appears at most once per package because the flag is saved before
        // returning. On the next call the app launches even without permission.
        if (!checkFloatingWindowPermission(mAttachActivity) && !hasShownPermissionDialog) {
            showDialog(FloatingWindowDialog.newInstance(mAdvertInfo.packageName, mAdvertInfo.appName))
            SpUtils.putBaseType(
                "float_windon_permission_pre:${mAdvertInfo.packageName}",
                true
            )
            return
        }
        val intent =
            getLauncherIntentByPackageName(mAttachActivity, mAdvertInfo.packageName)
        // Without a launcher intent the app counts as not installed, so the reset toasts and
        // downloads again.
        if (intent != null) {
            startActivity(intent)
            // Status 3 is reported, then the floating window is shown with a title for the task
            // type.
            taskDetail?.let { reportTaskStatus(it.taskId, 3) }
            reportTaskResult(true)
        } else {
            resetDownloadAction()
        }
    }

    /**
     * 开始任务
     */
    fun tryStartTask(type: Int): Boolean {
        // Returns false when no detail is loaded, and true only after startTask has been
        // requested.
        val taskDetail = this.taskDetail ?: return false
        // Only advertTypeId 3 with taskTypeId 2 skips the installed check. Any other task is
        // refused when the package already has a launcher intent.
        if (taskDetail.advertTypeId == 3 && taskDetail.taskTypeId == 2) {
            viewModel.startTask(taskDetail.taskId,type)
            return true
        } else {
            if (getLauncherIntentByPackageName(
                    mAttachActivity,
                    mAdvertInfo.packageName
                ) != null
            ) {
                showAlreadyTriedDialog()
                return false
            }
            viewModel.startTask(taskDetail.taskId,type)
            return true
        }
    }

    /**
     * 刷新任务状态视图
     */
    abstract fun refreshTaskView()


    /**
     * 绑定视图数据
     */
    fun bindTaskViews() {

        // Without a detail, only the banner below is set up.
        taskDetail?.let {
            requireView().findViewById<MaxHeightRecyclerView>(R.id.cpa_detail_reward_rv)
                .setLayoutManager(
                    LinearLayoutManager(
                        mActivity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                )
            val rewardRv = requireView().findViewById<MaxHeightRecyclerView>(R.id.cpa_detail_reward_rv)
            // The same priceTag list feeds this adapter and the step-3 one below.
            rewardRv.adapter = PriceTagAdapter2(mActivity, it.priceTag)
            // countDownView looks up the current view each time. It is null while no view exists.
            countDownView?.startCountDown(
                it.leftTime,
                this@CpaDetailBaseFragment
            )
            //截图任务
            if (it.taskTypeId == 2) {
                // Screenshot tasks (taskTypeId 2) relabel step 3 as a submission step.
                requireView().findViewById<TextView>(R.id.cpa_detail_task_step_3_title)
                    .text = "3.提交任务"
                requireView().findViewById<TextView>(R.id.cpa_detail_task_step_3_get_reward_tv)
                    .text = "提交任务"
                requireView().findViewById<TextView>(R.id.cpa_detail_task_step_3_sub_title)
                    .text = "提交任务，截图审核通过后"
            }
            requireView().findViewById<TextView>(R.id.cpa_detail_bottom_reward_tv)
                .text = getString(R.string.cpa_detail_reward_app, mAdvertInfo.appName)
            // The reward list is passed in reversed order.
            requireView().findViewById<TaskRewardTypeLayout>(R.id.cpa_detail_task_reward_layout)
                .setRewardType(it.rewardToList.reversed())

            requireView().findViewById<RecyclerView>(R.id.cpa_detail_task_step_3_reward_rv)
                .setLayoutManager(
                    LinearLayoutManager(
                        mActivity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                )
            requireView().findViewById<RecyclerView>(R.id.cpa_detail_task_step_3_reward_rv)
                .adapter = PriceTagAdapter(mActivity, it.priceTag)
        }
        // Runs whether or not a detail is loaded. With no view, the container is null.
        AdvertUtils.showBannerAdvert(
            1, mActivity, "YOUR_BANNER_CODE_ID",
            330, 82,
            view?.findViewById<ViewGroup>(R.id.banner_ad_layout)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Saves the cast host so later calls do not need to cast again.
        this.mActivity = context as CPATaskActivity
    }

    override fun onDestroyView() {
        // Cancelled before super.onDestroyView while the view still exists for the lookup.
        countDownView?.cancelTimer()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownView?.cancelTimer()
    }

    /**
     * Looked up again on each access, so it is null whenever the fragment has no view.
     */
    val countDownView: CountDownCompoundView?
        get() = getView()?.findViewById<CountDownCompoundView>(R.id.cpa_detail_countdown_view)

    override fun onResume() {
        super.onResume()
        // Hides the floating window when this screen returns, then marks it resumed for
        // isOverTime.
        reportTaskResult(false)
        this.isResumed = true
    }


}
