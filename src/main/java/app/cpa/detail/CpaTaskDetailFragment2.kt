/*
 * Runs an app-trial reward task screen: it reads a task bean from its arguments, fills in app
 * info, trial requirements and reward views in one of two layouts chosen by `panel == 2`, and
 * moves the task through integer states kept in `taskStatus`. Data flows from `initView` to
 * `bindTaskInfo` and `bindProgressText`, then to `refreshTaskState`. That method works out the
 * state from whether the target app can be launched or its apk file exists, may start a download,
 * and ends in `refreshTaskView`. View model results, event bus events and `onResume` later update
 * that state. `completeTaskAfterDelay` checks the typed requirement answers and calls
 * `submitTryPlayTask`; the submit result then sets state 5. The countdown, the pulse animation,
 * `autoStartPending`, `firstResume`, `isPaySubmit` and `scrolledToBottom` are shared between these
 * paths.
 */
package app.cpa.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.distanceToRootTop
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.CpaTaskDetailBean
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.utils.CountDownTimerUtils
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.hasAppUseTimeInForegroundPermission
import com.xz.fksj.utils.getAppUseTimeInForeground
import com.xz.fksj.utils.getLauncherIntentByPackageName
import com.xz.fksj.utils.checkApkFileExists
import com.xz.fksj.utils.getH5TaskDownloadUrl
import com.xz.fksj.utils.startDownloadEvent
import com.xz.fksj.utils.fileSizeToByte
import com.xz.fksj.utils.loadRoundUrl
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.setBackgroundColor
import com.xz.fksj.utils.underline
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.callback.ITimeTickListener
import com.xz.fksj.widget.AdvertTagLayout
import com.xz.fksj.widget.CpaDetailCustomFrameLayout
import com.xz.fksj.widget.CustomNestedScrollView
import com.xz.fksj.widget.recyclerview.NoTouchRecyclerView
import app.ui.adapter.TryPlayAdapter
import app.ui.adapter.CpaPacketAdapter
import app.dialog.keeptask.UsageTimePermissionDialog
import app.reward.dialog.IncreasePacketDialog
import app.loading.FloatingWindowView

/**
 * Implements ITimeTickListener, so passing `this` to `CountDownTimerUtils.start` delivers the
 * expected-finish countdown ticks to `timeOnTick`.
 */
class CpaTaskDetailFragment2 : CpaDetailBaseFragment() ,ITimeTickListener {

    companion object {
        /**
         * Stores the bean under "data" and the form type under "form_type". `initView` reads back
         * exactly these keys, so both sides must change together. The form type is later passed to
         * `tryStartTask`.
         */
        fun newInstance(data: CpaTaskDetailBean,formType:Int): CpaTaskDetailFragment2 {
            val fragment = CpaTaskDetailFragment2()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            bundle.putInt("form_type", formType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Built in `bindTaskInfo` from the play demand list, so adapter positions match demand
     * indices. `toggleTutorial` forwards its expand state here.
     */
    private var adapter: TryPlayAdapter? = null
    /**
     * Last value computed in `timeOnTick`. The floating window is only touched again when this
     * value changes.
     */
    private var lastTickSecond: Long = 0
    private var buttonAnimator: ObjectAnimator? = null
    /**
     * Read from arguments in `initView` and passed unchanged to every `tryStartTask` call.
     */
    private var formType: Int = 0
    /**
     * One-way latch: once the reward area has been scrolled into view at state 2,
     * `handleFormStatus(extraStep = 22)` is not sent again by this fragment instance.
     */
    private var scrolledToBottom = false
    /**
     * True when the user taps the step-3 reward button and a submit follows; false when
     * `completeTaskAfterDelay` submits by itself. The submit observer uses it to choose between
     * `handleRewardClaim` and `reloadTask`.
     */
    private var isPaySubmit = false

    /**
     * 开始任务按钮倒计时
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Pulse animation on the start button, created once by `startPulseAnimation`. It is ended when
     * the reward dialog button is pressed and cancelled in `onDestroy`.
     */
    var scaleAnimator: ValueAnimator? = null

    /**
     * Creates the timer only when the field is null, so repeated calls neither restart nor stack
     * timers. The label shows the remaining seconds rounded up: a tick at 4990 ms left gives
     * 4990/1000+1 = 5, a tick at 3990 gives 4. The button that gets the label is the step-2 layout
     * when `panel == 2`, otherwise the first mixed view.
     */
    fun startCountdown(duration: Int = 5000) {
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(duration.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    taskDetail ?: return
                    if (taskDetail?.panel == 2) {
                        view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_step_2_custom_layout)?.setButtonText("开始任务(${millisUntilFinished / 1000 + 1})")
                    } else {
                        view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.setButtonText("开始任务(${millisUntilFinished / 1000 + 1})")
                    }
                }
                // Restores the plain label. If the state is still 1 when the countdown ends, it
                // calls `callOnClick` on the same view, so that view's click listener runs as if
                // the user had tapped it.
                override fun onFinish() {
                    taskDetail ?: return

                    if (taskDetail?.panel == 2) {
                        view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_step_2_custom_layout)?.setButtonText("开始任务")
                        if(taskStatus==1){
                            view?.findViewById<FrameLayout>(R.id.cpa_detail_step_2_custom_layout)?.callOnClick()
                        }
                    }else{
                        view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.setButtonText("开始任务")
                        if(taskStatus==1){
                            view?.findViewById<FrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.callOnClick()
                        }
                    }
                }
            }
            countDownTimer?.start()
        }
    }

    //提交试玩要求
    private fun submitTryPlayTask() {
        // Submitting requires the target app to be launchable. If it is not, the download action
        // and the guide layout are reset and nothing is sent.
        val launchIntent = getLauncherIntentByPackageName(
            mAttachActivity, mAdvertInfo.packageName
        )
        if (launchIntent == null) {
            resetDownloadAction()
            mActivity.clearGuideLayout()
            return
        }
        taskDetail?.let {
            val array = com.google.gson.JsonArray()
            // Walks every demand by index. Only entries with `extraType == 3` take a typed answer,
            // which is read from the view holder at the same adapter position. An empty demand
            // list gives an empty range, and an empty array is still submitted.
            for (index in 0..it.tryplayTask.playDemand.size-1) {
                if (it.tryplayTask.playDemand[index].extraType==3) {
                    // A missing holder (for example when that row is not laid out) stops the
                    // submit. The order guide is then pointed at the list's offset from the root.
                    val viewHolder = requireView().findViewById<RecyclerView>(R.id.cpa_detail_step_2_rv).findViewHolderForAdapterPosition(index) as? TryPlayAdapter.OrderInfoViewHolder ?: run {
                        mActivity.showOrderDisableGuide(requireView().findViewById<RecyclerView>(R.id.cpa_detail_step_2_rv).distanceToRootTop(), it.tryplayTask.playDemand[index].extraTitle)
                        return
                    }
                    if (TextUtils.isEmpty(viewHolder.contentEdit.text.trim().toString())) {
                        ToastUtils.showShort("请先填写${viewHolder.titleView.text}")
                        // Position is measured in a posted runnable, so the guide is placed after
                        // any pending layout of the edit field.
                        viewHolder.contentEdit.post {
                            val location = viewHolder.contentEdit.distanceToRootTop()
                            mActivity.showOrderDisableGuide(location.toInt(), it.tryplayTask.playDemand[index].extraTitle)
                        }
                        return
                    }
                    val entry = com.google.gson.JsonObject()
                    entry.addProperty("title",it.tryplayTask.playDemand[index].extraTitle)
                    // Emptiness is checked on the trimmed text, but the untrimmed text is what
                    // gets sent.
                    entry.addProperty("content", viewHolder.contentEdit.text.toString())
                    array.add(entry)
                }
            }
            // Sends the collected {title, content} pairs for this task. The observed submit result
            // then moves the state to 5.
            updateRewardArray(it.taskId, array)
        }
    }

    //切换试玩教程显示/隐藏
    fun toggleTutorial() {
        // `autoStartPending` doubles as the tutorial-expanded flag. Flipping it expands or
        // collapses the adapter, swaps the label, and rotates the arrow to 180° or back to 0°.
        if (mAttachActivity .isFinishing) return
        this.autoStartPending = !this.autoStartPending
        adapter?.setExpand(this.autoStartPending)
        val rotation = if (this.autoStartPending) 180f else 0f
        view?.findViewById<TextView>(R.id.cpa_detail_step_2_show_more_tv)?.text = if (this.autoStartPending) "点击收起教程" else "查看图文教程"
        view?.findViewById<ImageView>(R.id.cpa_detail_step_2_show_more_iv)?.animate()?.rotation(rotation)
    }

    /**
     * Maps the current state onto the start button of whichever layout `panel` selects. States not
     * listed here, such as -2 or 5, leave the views as they are. In the `panel == 2` layout,
     * states 2 and 3 also hide the step-2 button; in the other layout it stays visible.
     */
    override fun refreshTaskView() {
        taskDetail ?: return

        if (taskDetail?.panel != 2) {
                when (taskStatus) {
                    -3 -> {
                        this.requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1).updateState(true, false)
                    }

                    0 -> {
                        this.requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1).updateState(true, false)
                        requireView().findViewById<View>(R.id.cpa_detail_bottom_reward_layout).gone()
                    }

                    1 -> { // 立即安装
                        // The button is relabelled "install now" only when the apk file is already
                        // present; otherwise the existing label is kept.
                        if (checkApkFileExists(mAdvertInfo.appName)) {
                            this.requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1).setButtonText("立即安装")
                        }
                        this.requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1).updateState(true, false)
                    }

                    2 -> {
                        requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1).updateState(true, true)
                        // From state 2 on, the bottom reward bar is shown and both "restart
                        // download" links are hidden again.
                        requireView().findViewById<View>(R.id.cpa_detail_bottom_reward_layout).visible()
                        requireView().findViewById<View>(R.id.cpa_detail_restart_download_tv).gone()
                        requireView().findViewById<View>(R.id.cpa_detail_step_2_restart_download_tv).gone()
                    }

                    3 -> {
                        requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1).updateState(true, true)
                        requireView().findViewById<View>(R.id.cpa_detail_bottom_reward_layout).visible()
                        requireView().findViewById<View>(R.id.cpa_detail_restart_download_tv).gone()
                        requireView().findViewById<View>(R.id.cpa_detail_step_2_restart_download_tv).gone()
                    }
                }
        } else {
                when (taskStatus) {
                    -3 -> {
                        this.requireView().findViewById<View>(R.id.cpa_detail_step_2_custom_layout).visible()
                        this.requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_step_2_custom_layout).updateState(true, false)
                    }

                    0 -> {
                        this.requireView().findViewById<View>(R.id.cpa_detail_step_2_custom_layout).visible()
                        this.requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_step_2_custom_layout).updateState(true, false)
                        requireView().findViewById<View>(R.id.cpa_detail_bottom_reward_layout).gone()
                    }

                    1 -> { // 立即安装
                        this.requireView().findViewById<View>(R.id.cpa_detail_step_2_custom_layout).visible()
                        if (checkApkFileExists(mAdvertInfo.appName)) {
                            this.requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_step_2_custom_layout).setButtonText("立即安装")
                        }
                        this.requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_step_2_custom_layout).updateState(true, false)
                        this.requireView().findViewById<View>(R.id.cpa_detail_step_2_custom_layout).visible()
                    }

                    2 -> {
                        this.requireView().findViewById<View>(R.id.cpa_detail_step_2_custom_layout).gone()
                        this.requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_step_2_custom_layout).updateState(true, true)
                        this.requireView().findViewById<View>(R.id.cpa_detail_bottom_reward_layout).visible()
                        this.requireView().findViewById<View>(R.id.cpa_detail_restart_download_tv).gone()
                        this.requireView().findViewById<View>(R.id.cpa_detail_step_2_restart_download_tv).gone()
                    }

                    3 -> {
                        this.requireView().findViewById<View>(R.id.cpa_detail_step_2_custom_layout).gone()
                        requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_step_2_custom_layout).updateState(true, true)
                        this.requireView().findViewById<View>(R.id.cpa_detail_bottom_reward_layout).visible()
                        requireView().findViewById<View>(R.id.cpa_detail_restart_download_tv).gone()
                        requireView().findViewById<View>(R.id.cpa_detail_step_2_restart_download_tv).gone()
                    }
                }
        }
    }

    /**
     * 检查使用时长权限
     */
    fun checkUsagePermission():Boolean {
        // Returns true only for a forced task (`isForce == 1`) whose usage-time permission is
        // missing while the state is 0 or higher. In that case the permission dialog has already
        // been shown. Callers read true as "blocked"; `onResume` ignores the result.
        taskDetail ?: return false
        if (taskDetail?.isForce==1) {
            if (!hasAppUseTimeInForegroundPermission(this) && taskStatus >= 0) {
                showDialog(UsageTimePermissionDialog.newInstance())
                return true
            }
        }
        return false
    }

    fun scheduleTimeCheck(minute: Int) {
        // The usage-time check applies only in state 3. Below API 22 nothing happens, because the
        // foreground time is read only on 5.1 and later.
        if(taskStatus!=3){
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val appUseTime = getAppUseTimeInForeground(this, mAdvertInfo.packageName)
            // Converts foreground milliseconds to whole minutes by integer division. For example,
            // 150000 ms gives 2, so a 2-minute requirement passes and a 3-minute one does not.
            val realUseTime = appUseTime / 1000 / 60
            if (realUseTime >= minute) {
                // On the first resume the completion is delayed by 2000 ms; later resumes complete
                // at once.
                if(firstResume){
                    completeTaskAfterDelay(2000)
                }else{
                    completeTaskAfterDelay()
                }
            }else{
                var timeDuration = minute - realUseTime
                if (timeDuration == 0.toLong()) {
                    timeDuration = 1
                }
            }
        }
    }
    //符合试玩要求
    fun canFinishTryPlay():Boolean{
        // Makes the same typed-answer checks as `submitTryPlayTask`, but a missing view holder
        // just returns false without the order guide. When `taskDetail` is null the loop is
        // skipped and the result is true.
        if (mActivity.isFinishing) return false
        taskDetail?.let {
            for (index in 0..it.tryplayTask.playDemand.size-1) {
                if (it.tryplayTask.playDemand[index].extraType==3) {
                    val viewHolder = view?.findViewById<RecyclerView>(R.id.cpa_detail_step_2_rv)?.findViewHolderForAdapterPosition(index) as? TryPlayAdapter.OrderInfoViewHolder ?: return false
                    if (TextUtils.isEmpty(viewHolder.contentEdit.text.trim().toString())) {
                        ToastUtils.showShort("请先填写${viewHolder.titleView.text}")
                        viewHolder.contentEdit.post {
                            val location = viewHolder.contentEdit.distanceToRootTop()
                            mActivity.showOrderDisableGuide(location.toInt(), it.tryplayTask.playDemand[index].extraTitle)
                        }
                        return false
                    }
                }
            }
        }
        return true
    }

    private fun bindTaskInfo(taskInfo: CpaTaskDetailBean) {
        //修正步骤文字
        requireView().findViewById<TextView>(R.id.cpa_detail_header_step_1).text = "开始任务"
        requireView().findViewById<TextView>(R.id.cpa_detail_header_step_2).text = "按要求注册试玩"
        requireView().findViewById<TextView>(R.id.cpa_detail_header_step_3).text = "领取赏金"

        //修正app信息
        if (taskInfo.panel == 2) {
            requireView().findViewById<View>(R.id.cpa_detail_task_step_2_app_info_layout).visible()
            requireView().findViewById<View>(R.id.cpa_detail_step_2_custom_layout).visible()
            requireView().findViewById<View>(R.id.cpa_detail_task_step_1_layout).gone()

            requireView().findViewById<TextView>(R.id.cpa_detail_step_2_desc).let {
                val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = 15.dp
                it.layoutParams = layoutParams
            }

            requireView().findViewById<RelativeLayout>(R.id.cpa_detail_task_step_2_layout).let {
                val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = 0
                it.layoutParams = layoutParams
            }

            requireView().findViewById<ImageView>(R.id.cpa_detail_app_info_icon)?.loadRoundUrl(
                mAttachActivity, mAdvertInfo.iconUrl, 10
            )
            requireView().findViewById<TextView>(R.id.cpa_detail_app_info_name).text = mAdvertInfo.appName
            requireView().findViewById<TextView>(R.id.cpa_detail_app_info_desc).text = mAdvertInfo.subtitle
            requireView().findViewById<AdvertTagLayout>(R.id.cpa_detail_task_info_tag).setTaskTag(mAdvertInfo.advertTag.toList())
            // Only the panel 2 layout renumbers the section titles, because step 1 is hidden
            // there.
            requireView().findViewById<TextView>(R.id.fragment_try_play_step_2_title_tv).text = "1.任务要求"
            requireView().findViewById<TextView>(R.id.cpa_detail_task_step_3_title).text = "2.领取赏金"
        } else {
            requireView().findViewById<View>(R.id.cpa_detail_task_step_2_app_info_layout).gone()
            requireView().findViewById<View>(R.id.cpa_detail_step_2_custom_layout).gone()
            requireView().findViewById<View>(R.id.cpa_detail_step_2_restart_download_tv).gone()
            requireView().findViewById<View>(R.id.cpa_detail_task_step_1_layout).visible()
            requireView().findViewById<TextView>(R.id.cpa_detail_step_2_desc).let {
                val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = 45.dp
                it.layoutParams = layoutParams
            }

            requireView().findViewById<RelativeLayout>(R.id.cpa_detail_task_step_2_layout).let {
                val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = 15.dp
                it.layoutParams = layoutParams
            }
            requireView().findViewById<ImageView>(R.id.cpa_detail_app_icon)?.loadRoundUrl(
                mAttachActivity, mAdvertInfo.iconUrl, 10
            )
            requireView().findViewById<TextView>(R.id.cpa_detail_app_name).text = mAdvertInfo.appName
            requireView().findViewById<TextView>(R.id.cpa_detail_app_desc).text = mAdvertInfo.subtitle
            requireView().findViewById<AdvertTagLayout>(R.id.cpa_detail_task_tag).setTaskTag(mAdvertInfo.advertTag.toList())
        }

        //试玩说明
        requireView().findViewById<TextView>(R.id.cpa_detail_step_2_desc).text = getString(R.string.cpa_detail_try_play_title, mAdvertInfo.appName, taskInfo.playTime.toString()).boldFont(" 根据任务要求 ").setBackgroundColor(" 根据任务要求 ", Color.parseColor("#ffe0e0"))

        bindProgressText(taskInfo)
        // The adapter gets its own copy of the demand list. Its positions must stay in the same
        // order as `playDemand`, because the submit and check loops look up holders by demand
        // index.
        adapter = TryPlayAdapter(mActivity, taskInfo.tryplayTask.playDemand.toList())
        requireView().findViewById<RecyclerView>(R.id.cpa_detail_step_2_rv).layoutManager = LinearLayoutManager(mAttachActivity)
        requireView().findViewById<RecyclerView>(R.id.cpa_detail_step_2_rv).adapter = adapter!!

        if(checkApkFileExists(mAdvertInfo.appName)){
            requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1).setButtonText("立即安装")
            requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_step_2_custom_layout).setButtonText("立即安装")
        }

        // Runs only when an expected finish time is set. State 5 completes again after 2 s. A time
        // already past the server time at state 3 completes after 2 s, but only for non-forced
        // tasks. Otherwise the gap is counted down, e.g. expect 1000000 and server 940000 start a
        // 60000 ms timer that ticks into `timeOnTick`.
        if(taskDetail?.expectFinishTime!=0L&&taskDetail!=null){
            if (taskStatus == 5){
                completeTaskAfterDelay(2000)
            }else if (taskDetail!!.expectFinishTime < taskDetail!!.serverTime && taskStatus == 3){
                if(taskDetail?.isForce!=1){
                    completeTaskAfterDelay(2000)
                }
            }else{
                val time = taskDetail!!.expectFinishTime - taskDetail!!.serverTime
                CountDownTimerUtils.start(time,this)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // Each clickable view gets its own listener object, built with the view, 800L and this
        // fragment.
        requireView().findViewById<View>(R.id.cpa_detail_tip_bubble_btn).setOnClickListener(HideTipBubbleClickListener(requireView().findViewById<View>(R.id.cpa_detail_tip_bubble_btn), 800L, this))
        requireView().findViewById<View>(R.id.cpa_task_count_time_tip).setOnClickListener(ToggleCountTimeTipClickListener(requireView().findViewById<View>(R.id.cpa_task_count_time_tip), 800L,  this))
        view?.findViewById<TextView>(R.id.cpa_detail_step_2_show_more_tv)?.let { it.setOnClickListener(TextActionClickListener(it, 800L, this)) }
        requireView().findViewById<ImageView>(R.id.cpa_detail_step_2_show_more_iv).setOnClickListener(ImageActionClickListener(requireView().findViewById<ImageView>(R.id.cpa_detail_step_2_show_more_iv), 800L, this))
        requireView().findViewById<View>(R.id.cpa_detail_restart_download_tv).setOnClickListener(EnableFlowClickListener(requireView().findViewById<View>(R.id.cpa_detail_restart_download_tv), 800L,  this))
        requireView().findViewById<View>(R.id.cpa_detail_step_2_restart_download_tv).setOnClickListener(EnableFlowTextClickListener(requireView().findViewById<View>(R.id.cpa_detail_step_2_restart_download_tv), 800L, this))
        requireView().findViewById<View>(R.id.cpa_detail_custom_mix_view_1).setOnClickListener(ResetStep1ClickListener(requireView().findViewById<View>(R.id.cpa_detail_custom_mix_view_1), 800L, this))
        requireView().findViewById<View>(R.id.cpa_detail_step_2_custom_layout).setOnClickListener(ResetStep2ClickListener(requireView().findViewById<View>(R.id.cpa_detail_step_2_custom_layout), 800L, this))
        requireView().findViewById<View>(R.id.cpa_detail_task_step_3_get_reward_tv).setOnClickListener(SecondTextClickListener(requireView().findViewById<View>(R.id.cpa_detail_task_step_3_get_reward_tv), 800L, this))
        requireView().findViewById<View>(R.id.cpa_detail_bottom_reward_tv).setOnClickListener(TextClickListener(requireView().findViewById<View>(R.id.cpa_detail_bottom_reward_tv), 800L, this))

        // Watches scrolling to notice when the reward section becomes visible in state 2.
        requireView().findViewById<CustomNestedScrollView>(R.id.cpa_detail_scroll_view).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (taskStatus == 2) {
                    val step3Layout = view?.findViewById<ConstraintLayout>(R.id.cpa_detail_task_step_3_layout)
                    val bottomLayout = view?.findViewById<FrameLayout>(R.id.cpa_detail_bottom_reward_layout)
                    val scrollView = view?.findViewById<CustomNestedScrollView>(R.id.cpa_detail_scroll_view)

                    if (step3Layout == null || bottomLayout == null || scrollView == null) return@OnScrollChangeListener

                    // The step-3 bottom edge relative to the viewport, plus the height of the
                    // bottom bar. For example, a bottom of 2000, scrollY 1200 and a bar of 150
                    // give 950. That is at most a viewport of 1000, so the form status is sent
                    // once.
                    val step3BottomVisible = step3Layout.bottom - scrollY + bottomLayout.height
                    if (step3BottomVisible <= scrollView.height && !scrolledToBottom) {
                        scrolledToBottom = true
                        mActivity.handleFormStatus(extraStep = 22)
                    }
                }
            })
    }

    override fun initLiveDataObserver() {
        super.initLiveDataObserver()
        // Any error published by the view model shows the grab-failed dialog.
        viewModel.errorLiveDataPublic.observe(this) {
            showGrabFailedDialog()
        }

        // A successful start moves the state to 0 before `refreshTaskState` runs, so its install
        // and download checks see the new state.
        viewModel.startResultLiveDataPublic.observe(this) {
            updateTaskStatus(0)
            // `checkUsagePermission` is called first, so its dialog may appear. The countdown and
            // pulse start only when it does not block and the bean exists.
            if (checkUsagePermission() == false&&taskDetail!=null) {
                startCountdown()
                startPulseAnimation()
            }
            refreshTaskState()
        }

        viewModel.statusResultLiveDataPublic.observe(this) {
            updateTaskStatus(it.actionType)
            // A status result of 3 with a finish time still ahead restarts the countdown. It also
            // stores both times in the bean, so later reads of `taskDetail` use the fresh values.
            if(it.actionType==3&&it.expectFinishTime>it.serverTime){
                val time = it.expectFinishTime - it.serverTime
                CountDownTimerUtils.start(time,this)
                taskDetail?.expectFinishTime = it.expectFinishTime
                taskDetail?.serverTime = it.serverTime
            }
        }

        viewModel.submitResultLiveDataPublic.observe(this) {
            // The field is set directly and `updateTaskStatus(5, false)` is also called, so
            // `taskStatus` already reads 5 whatever that call does.
            taskStatus = 5
            updateTaskStatus(5, false)
            if(isPaySubmit){
                mActivity.handleRewardClaim()
            }else{
                mActivity.reloadTask()
            }
        }
        viewModel.unPeekErrorLiveDataPublic.observe(this) {
            // Error code 1810 goes to the reward claim flow; every other code is shown as a toast
            // with its message.
            if(it.code==1810){
                mActivity.handleRewardClaim()
            }else{
                ToastUtils.showShort(it.message)
            }
        }
        // Whenever the "had_install_apk_action" event arrives, both "restart download" links are
        // shown again, in both layouts.
        LiveEventBus.get<Any>("had_install_apk_action").observe(this) {
            requireView().findViewById<View>(R.id.cpa_detail_restart_download_tv).visible()
            requireView().findViewById<View>(R.id.cpa_detail_step_2_restart_download_tv).visible()
        }
    }


    override fun initView() {
        // Reads the same keys written by `newInstance`. A missing bean finishes the host activity
        // instead of binding.
        arguments?.let {
            taskDetail = it.getParcelable<CpaTaskDetailBean>("data")
            formType = it.getInt("form_type")
        }
        if (taskDetail != null) {
            // `mAdvertInfo` must be set before `bindTaskInfo` and `refreshTaskState`, which both
            // read it.
            mAdvertInfo = taskDetail!!.advert
            // The server sub-status becomes the starting state before any binding, so every
            // state-dependent branch below starts from it.
            updateTaskStatus(taskDetail!!.subStatus, false)
            // A top packet switches the reward header to the novice layout and binds its list,
            // which may also open the packet dialog.
            if (taskDetail!!.isHadPacket) {
                requireView().findViewById<View>(R.id.cpa_top_novice_layout).visible()
                requireView().findViewById<View>(R.id.cpa_detail_reward_layout).gone()
                bindNoviceReward(taskDetail!!.topPacket)
            }else{
                requireView().findViewById<View>(R.id.cpa_detail_reward_layout).visible()
                requireView().findViewById<View>(R.id.cpa_top_novice_layout).gone()
            }
            bindTaskViews()

            bindTaskInfo(taskDetail!!)
            refreshTaskState()
        } else {
            mAttachActivity.finish()
        }
    }

    override fun isFinishTask() {
        // Forced tasks must first pass the usage-time check. Other tasks go straight to completion
        // with no delay.
        taskDetail ?: return
        //完成任务
        if (taskDetail?.isForce==1) {
            scheduleTimeCheck(taskDetail!!.playTime)
        }else{
            completeTaskAfterDelay()
        }
    }

    //普通试玩绑定新手任务
    fun bindNoviceReward(data: CpaTaskDetailBean.TopPacket) {
        // An empty packet text hides the description view instead of showing a blank line.
        if (!TextUtils.isEmpty(data.packetText)) {
            requireView().findViewById<TextView>(R.id.cpa_novice_desc_tv).text = data.packetText
        }else{
            requireView().findViewById<View>(R.id.cpa_novice_desc_tv).gone()
        }
        requireView().findViewById<TextView>(R.id.cpa_packet_novice_count).text = data.completePeople
        // Horizontal list inside a `NoTouchRecyclerView`.
        requireView().findViewById<NoTouchRecyclerView>(R.id.cpa_novice_rv).layoutManager = LinearLayoutManager(mAttachActivity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<NoTouchRecyclerView>(R.id.cpa_novice_rv).adapter = CpaPacketAdapter(mAttachActivity, data.packetList)

        // The packet dialog is shown only when the bean asks for it and the state is still -3,
        // before any start.
        if(data.popShow&&taskStatus==-3){
            val dialog= IncreasePacketDialog.newInstance(data.pop)
            dialog.setClickListener(object: IDialogClickBtnListener {
                override fun onButtonClick() {
                    super.onButtonClick()
                    // Stops the countdown and pulse before acting, so the countdown's `onFinish`
                    // auto-click cannot fire a second start afterwards.
                    countDownTimer?.cancel()
                    scaleAnimator?.end()
                    // Same branch as a tap on the start button in `handleClick`: start the task at
                    // -3, otherwise mark the reward guide shown and start the download.
                    if(taskStatus==-3){
                        tryStartTask(formType)
                    }else{
                        mActivity.setRewardGuideShown(true)
                        startDownloadTask()
                    }
                    dialog.dismissAllowingStateLoss()
                }
            })
            showDialog(dialog)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the shared countdown helper and all animators, and nulls the fields.
        CountDownTimerUtils.release()
        buttonAnimator?.cancel()
        buttonAnimator = null
        countDownTimer?.cancel()
        countDownTimer = null
        scaleAnimator?.cancel()
        scaleAnimator = null
    }

    /**
     * True only until the end of the first `onResume`. `scheduleTimeCheck` reads it earlier in
     * that same call, which gives the first resume its 2000 ms delay.
     */
    private var firstResume = true
    override fun onResume() {
        super.onResume()
        // The permission dialog may be shown on every resume; the returned flag is not used here.
        checkUsagePermission()
        if (taskDetail?.isForce == 1) {
            scheduleTimeCheck(taskDetail!!.playTime)
        }
        // For download method 2, an app that is already launchable while the state is 0 to 2 is
        // reported to the server as status 2.
        if (mAdvertInfo.downloadMethod == 2 && (taskStatus in 0..2)) {
            val appInfo = getLauncherIntentByPackageName(mAttachActivity, mAdvertInfo.packageName)
            if (appInfo != null) {
                taskDetail?.let { it1 -> reportTaskStatus(it1.taskId, 2) }
            }
        }
        // After 500 ms, the tutorial is expanded if the app is installed, the tutorial is
        // collapsed and the activity's new-user guide has not been shown. It casts the host to
        // `CPATaskActivity`.
        Handler().postDelayed({
            val appInfo =
                getLauncherIntentByPackageName(mAttachActivity, mAdvertInfo.packageName)
            if(appInfo!=null){
                if(!this.autoStartPending&&!(mAttachActivity as CPATaskActivity).isNewUserGuideShown()){
                    toggleTutorial()
                }
            }
        },500)
        firstResume = false
    }

    private fun refreshTaskState() {
        var appInfo: Intent? = null
        val downloadButton = requireView().findViewById<TextView>(R.id.cpa_detail_bottom_reward_tv)
        // The breathing animation is attached only once, so refreshing does not restart it.
        if (downloadButton.animation == null) {
            view?.findViewById<TextView>(R.id.cpa_detail_bottom_reward_tv)?.animation = AnimationUtils.loadAnimation(mAttachActivity, R.anim.anim_reward_breathe)
        }

        // State -2 stops all further work. State -3 tries to start the task and stops if that
        // returns false. State 2 sends form status 2 and then continues.
        when (taskStatus) {
            -2 -> return
            -3 -> {
                if(!tryStartTask(formType)){
                    return
                }
            }
            2 ->{
                mActivity.handleFormStatus(2)
            }
        }

        //获取带参数的H5下载链接
        val h5TaskDownloadUrl = getH5TaskDownloadUrl(taskDetail?.taskId.toString()) ?: ""
        // For download method 1, a non-blank H5 URL with parameters replaces the advert's download
        // URL before any download starts.
        if (mAdvertInfo.downloadMethod == 1 && h5TaskDownloadUrl.isNotBlank()) {
            mAdvertInfo.downloadUrl = h5TaskDownloadUrl
        }

        appInfo= getLauncherIntentByPackageName(mAttachActivity, mAdvertInfo.packageName)
        val apkFileExists = checkApkFileExists(mAdvertInfo.appName)
        // An apk on disk while the app is not installed, with state -1, 0 or 1, moves the state to
        // 1. -2 has already returned and -3 is excluded.
        if (apkFileExists&&appInfo==null) {
            if(taskStatus<2&&taskStatus>-3){
                //将任务状态修改为待安装
                updateTaskStatus(1, false)
            }
        }

        // A launchable app moves any state from -2 to 2 up to 2, so this check wins over the apk
        // check above.
        if (appInfo != null) {
            if(taskStatus <= 2&&taskStatus>-3) {
                //将任务状态修改为安装完成
                updateTaskStatus(2, false)
            }
        }

        // A download starts only when none of the earlier conditions already covers it: the method
        // is 0 or a parameterised H5 URL exists, the task is started (not -3), the app is not
        // installed and no apk is on disk.
        if (mAdvertInfo.downloadMethod == 0 || (mAdvertInfo.downloadMethod != 0 && h5TaskDownloadUrl.isNotBlank())) {
            if(taskStatus!=-3&&appInfo==null&&!apkFileExists){
                startDownloadEvent(
                    mAttachActivity,
                    mAdvertInfo.downloadUrl,
                    mAdvertInfo.appName,
                    fileSizeToByte(mAdvertInfo.packageSize),
                    "downloadCPAApk"
                )
            }
        }
        refreshTaskView()
    }

    fun handleClick(v: View) {
        // Routes the click by comparing it with the views of this fragment. Both start buttons
        // share one branch.
        if (v == view?.findViewById<View>(R.id.cpa_detail_custom_mix_view_1) ||
            v == view?.findViewById<View>(R.id.cpa_detail_step_2_custom_layout)) {
            if(taskStatus==-3){
                tryStartTask(formType)
            }else{
                mActivity.setRewardGuideShown(true)
                startDownloadTask()
            }
        } else if (v == view?.findViewById<View>(R.id.cpa_detail_bottom_reward_tv)) {

            //弹出领取奖励
            openTargetApp()
            // Tapping the bottom reward bar also hides the tip bubble, if it is showing.
            if(requireView().findViewById<RelativeLayout>(R.id.cpa_detail_tip_bubble_container).visibility==View.VISIBLE){
                requireView().findViewById<View>(R.id.cpa_detail_tip_bubble_container).gone()
            }
            (mAttachActivity as CPATaskActivity).setNeedRefresh(true)
        } else if (v == view?.findViewById<View>(R.id.cpa_detail_task_step_3_get_reward_tv)) {
            // The step-3 button counts as enabled only once `completeTaskAfterDelay` has set it
            // activated. Enabled means claim directly if either state is 5, else submit with
            // `isPaySubmit` set.
            if (requireView().findViewById<TextView>(R.id.cpa_detail_task_step_3_get_reward_tv).isActivated) {
                if (taskStatus == 5||taskDetail?.subStatus == 5) {
                    mActivity.handleRewardClaim()
                } else {
                    this.isPaySubmit = true
                    submitTryPlayTask()
                }
            } else {
                // When disabled: below state 2 it shows the download guide with the current
                // downloading flag. From state 2 it toasts "finish the trial first", and at state
                // 3 it also shows the tip bubble.
                if(taskStatus<2){
                    (mAttachActivity as CPATaskActivity).showDownloadGuide(this.isDownloading)
                }else{
                    ToastUtils.showShort("请完成试玩要求,再来领奖")
                    if(taskStatus==3){
                        showTipBubble()
                    }
                }
            }
        }
    }

    /**
     * 延迟完成任务
     */
    private fun completeTaskAfterDelay(duration: Long = 0) {
        // Stops when the bean status is -1 or 2, or the local state is below 3. With a null bean
        // these checks are skipped.
        taskDetail?.let {
            if (it.status == -1 || it.status == 2) {
                return
            }
            if (taskStatus < 3) {
                return
            }
        }

        // Scrolling is locked during the delay and unlocked in the delayed block whether or not
        // the check passes.
        view?.findViewById<CustomNestedScrollView>(R.id.cpa_detail_scroll_view)?.setScrollEnabled(false)
        requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1).updateState(true, true)
        requireView().findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_step_2_custom_layout).updateState(true, true)
        // Activating this view is what lets a later tap in `handleClick` claim or submit.
        requireView().findViewById<TextView>(R.id.cpa_detail_task_step_3_get_reward_tv).isActivated = true

        Handler().postDelayed({
            val first = canFinishTryPlay()
            if (first) {
                view?.findViewById<FrameLayout>(R.id.cpa_detail_bottom_reward_layout)?.gone()
                mActivity.handleFormStatus(8)
                isPaySubmit = false
                // At state 5, a resubmit happens only when the server sub-status is not already 5.
                // In any other state it always submits.
                if (taskStatus == 5) {
                    if (taskDetail?.subStatus != 5) {
                        submitTryPlayTask()
                    }
                } else {
                    submitTryPlayTask()
                }
            }
            view?.findViewById<CustomNestedScrollView>(R.id.cpa_detail_scroll_view)?.setScrollEnabled(true)
        }, duration)

        // Updates the floating window immediately, not after the delay, with the final user price.
        if (taskDetail != null && FloatingWindowView.Companion.instance.isAttached()) {
            FloatingWindowView.Companion.instance.setTitle("完成任务,快去领取" + taskDetail?.price?.finalUserPrice + "元")
            FloatingWindowView.Companion.instance.setFlagVisible(true)
        }
    }

    override fun timeOnTick(millisUntilFinished: Long) {

        taskDetail?.let { taskDetail ->
            val second = millisUntilFinished / 1000 / 60 % 60 + 1
            if (!FloatingWindowView.Companion.instance.isAttached() || lastTickSecond == second) {
                return@let
            }
            // Forced tasks keep their current window title; every task has its completion flag
            // hidden while the countdown runs.
            if(taskDetail.isForce!=1){
                FloatingWindowView.Companion.instance.setTitle("注册后根据要求进行试玩,领${taskDetail.price.finalUserPrice}元赏金")
            }
            FloatingWindowView.Companion.instance.setFlagVisible(false)
            this.lastTickSecond = second
        }
    }

    private fun bindProgressText(taskInfo: CpaTaskDetailBean) {

        // Shows the step count as the number of demands plus one.
        requireView().findViewById<TextView>(R.id.cpa_detail_step_2_number_tv).text =
            (taskInfo.tryplayTask.playDemand.size + 1).toString()

        // Forced tasks show measured foreground time, and only in state 3. Before that the
        // placeholder shows "0秒" (0 seconds). Below API 22 the text is not changed at all.
        if (taskInfo.isForce == 1) {
            if(taskStatus!=3){
                requireView().findViewById<TextView>(R.id.cpa_detail_step_2_time_tv).text = taskInfo.tryplayTask.playProgress.desc.replace(
                    "%playTime%","0秒"). highLight(taskInfo.tryplayTask.playProgress.descHighlight, Color.parseColor("#ff3953"))
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) { //安卓5.1以后获取使用时间
                    val appUseTime = getAppUseTimeInForeground(this, mAdvertInfo.packageName)
                    val realUseTime = appUseTime / 1000
                    var seconds = ""
                    // Under 60 seconds the seconds are shown, e.g. 45 gives "45秒". Otherwise whole
                    // minutes are shown. Once those minutes reach `taskInfo.playTime`, the
                    // `tryplayTask.playTime` value is shown instead, so the figure does not keep
                    // growing.
                    if (realUseTime < 60) {
                        seconds = "${realUseTime}秒"
                    } else {
                        val realUseTimeByMinute = (realUseTime / 60)
                        if(realUseTimeByMinute >= taskInfo.playTime){
                            seconds = "${taskInfo.tryplayTask.playTime}分钟"
                        }else{
                            seconds = "${realUseTimeByMinute}分钟"
                        }
                    }
                    requireView().findViewById<TextView>(R.id.cpa_detail_step_2_time_tv).text =  taskInfo.tryplayTask.playProgress.desc.replace(
                        "%playTime%",seconds). highLight(taskInfo.tryplayTask.playProgress.descHighlight, Color.parseColor("#ff3953"))
                }
            }
        } else {
            var seconds = ""
            // Non-forced tasks use the server-side progress in seconds. For example, 59 gives
            // "59秒" and 600 with a 5-minute requirement gives "5分钟".
            if (taskInfo.playTimeProgress < 60) {
                seconds = "${taskInfo.playTimeProgress}秒"
            } else {
                val time = taskInfo.playTimeProgress
                if (time / 60 >= taskInfo.tryplayTask.playTime) {
                    seconds = "${taskInfo.tryplayTask.playTime}分钟"
                } else {
                    seconds = "${time / 60}分钟"
                }
            }
            requireView().findViewById<TextView>(R.id.cpa_detail_step_2_time_tv).text =  taskInfo.tryplayTask.playProgress.desc.replace(
                "%playTime%",seconds). highLight(taskInfo.tryplayTask.playProgress.descHighlight, Color.parseColor("#ff3953"))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showTipBubble() {
        // Acts only while the bubble is gone. It scrolls to the top so the bubble can be seen,
        // then fills both checklist lines, underlining the key phrase and the required minutes.
        if (requireView().findViewById<RelativeLayout>(R.id.cpa_detail_tip_bubble_container).visibility == View.GONE) {
            requireView().findViewById<CustomNestedScrollView>(R.id.cpa_detail_scroll_view).scrollTo(0, 0)
            requireView().findViewById<View>(R.id.cpa_detail_tip_bubble_container).visible()
            requireView().findViewById<TextView>(R.id.cpa_detail_tip_bubble_tv2).text ="·看看是否根据任务要求进行试玩".underline("根据任务要求")
            requireView().findViewById<TextView>(R.id.cpa_detail_tip_bubble_tv3).text ="·看看是否试玩达到${taskDetail?.playTime}分钟".underline("试玩达到${taskDetail?.playTime}分钟")
        }
    }

    private fun startPulseAnimation() {
        // Created once. Each pass runs through the scale keyframes 1 → 0.95 → 1 → 1.05 → 1 → 0.95
        // → 1 in 1000 ms, repeating forever in reverse. The button it scales is chosen by `panel`,
        // like the countdown label.
        if (scaleAnimator == null) {
            scaleAnimator = ValueAnimator.ofFloat(1f, 0.95f, 1f, 1.05f, 1f, 0.95f, 1f).apply {
                addUpdateListener { animation ->
                    val scale = animation.animatedValue as Float
                    taskDetail ?: return@addUpdateListener
                    if (taskDetail?.panel == 2) {
                        view?.findViewById<FrameLayout>(R.id.cpa_detail_step_2_custom_layout)?.scaleX = scale
                        view?.findViewById<FrameLayout>(R.id.cpa_detail_step_2_custom_layout)?.scaleY = scale
                    } else {
                        view?.findViewById<FrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.scaleX = scale
                        view?.findViewById<FrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.scaleY = scale
                    }
                }
                addListener(object : AnimatorListenerAdapter() {
                    // `end()` and `cancel()` both reach `onAnimationEnd`, so the button returns to
                    // scale 1 wherever the pulse stopped.
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        taskDetail ?: return
                        if (taskDetail?.panel == 2) {
                            view?.findViewById<FrameLayout>(R.id.cpa_detail_step_2_custom_layout)?.scaleX = 1f
                            view?.findViewById<FrameLayout>(R.id.cpa_detail_step_2_custom_layout)?.scaleY = 1f
                        } else {
                            view?.findViewById<FrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.scaleX = 1f
                            view?.findViewById<FrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.scaleY = 1f
                        }
                    }
                })
                interpolator = LinearInterpolator()
                duration = 1000
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                start()
            }
        }
    }

    /**
     * Layout file that holds every view id looked up above.
     */
    override fun getContentView(): Int {
        return R.layout.layout_cpa_task_detail_fragment2
    }

}
