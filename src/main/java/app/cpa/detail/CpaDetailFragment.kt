/*
 * Drives one screenshot-task detail screen. It shows an app to install, a list of screenshot rules
 * the user must fill, and a reward button, and it moves the views between numeric task statuses.
 * initView reads the task detail and form type from the arguments, binds the views and applies the
 * status; initListener then wires debounced click listeners, and live-data observers react to
 * start, status, submit and upload results. Uploads go from a row tap through a permission request
 * and the gallery picker into onActivityResult, then to a worker-thread compression and an upload
 * call. Finished ids gather in pendingScreenshotIds until they reach userScreenshotCount, which
 * triggers scheduleRewardScroll.
 */
package app.cpa.detail

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.distanceToRootTop
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.CpaTaskDetailBean
import com.xz.fksj.ui.activity.task.AfterSubmitScreenShotActivity
import app.ui.adapter.CpaPacketAdapter
import app.ui.adapter.ScreenshotAdapter
import app.reward.dialog.IncreasePacketDialog
import app.dialog.keeptask.UsageTimePermissionDialog
import app.dialog.permission.PermissionDialog
import com.xz.fksj.utils.BitmapCompressUtils
import com.xz.fksj.utils.PathUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.callback.ITimeTickListener
import com.xz.fksj.utils.callback.RecyclerViewItemClickListener
import com.xz.fksj.utils.checkApkFileExists
import com.xz.fksj.utils.fileSizeToByte
import com.xz.fksj.utils.getH5TaskDownloadUrl
import com.xz.fksj.utils.getLauncherIntentByPackageName
import com.xz.fksj.utils.hasAppUseTimeInForegroundPermission
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.loadRoundUrl
import com.xz.fksj.utils.startDownloadEvent
import app.viewmodel.request.ScreenShotTaskViewModel
import com.xz.fksj.widget.AdvertTagLayout
import com.xz.fksj.widget.CpaDetailCustomFrameLayout
import com.xz.fksj.widget.CustomNestedScrollView
import com.xz.fksj.widget.recyclerview.NoTouchRecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.permissionx.guolindev.PermissionX
import java.io.File

/**
 * taskStatus, taskDetail, mAdvertInfo, autoStartPending, mActivity and the base actions used below
 * are not declared in this class, so what they mean is fixed where they are declared.
 */
class CpaDetailFragment : CpaDetailBaseFragment(), ITimeTickListener {

    companion object {
        /**
         * Creates a fragment holding the task detail and form type in its arguments.
         */
        fun newInstance(data: CpaTaskDetailBean, formType: Int): CpaDetailFragment {
            return CpaDetailFragment().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones initView reads back; there formType falls
                    // back to 0 when its key is missing.
                    putParcelable("data", data)
                    putInt("form_type", formType)
                }
            }
        }
    }


    /**
     * Assigned in bindTaskDetail and read before that nowhere safe: toggleTutorial checks
     * isInitialized, and initListener touches it directly, so initListener must run after
     * initView.
     */
    private lateinit var adapter: ScreenshotAdapter
    /**
     * Number of rules with isUserScreenshot == 1, counted in countUserScreenshots; the
     * upload-result observer compares the size of pendingScreenshotIds against it.
     */
    private var userScreenshotCount: Int = 0
    /**
     * Adapter position of the row whose picker was last opened; onActivityResult uses it as an
     * index into screenshotTask.rules to choose the screenshotId to upload.
     */
    private var clickedRuleIndex = 0
    /**
     * Only ever set to true, in the scroll listener, so extraStep 22 is sent at most once per
     * fragment instance.
     */
    private var scrollDone = false

    /**
     * Non-null once a countdown has started; startCountdown returns early while it is set, so
     * repeated start results never stack timers.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Same single-instance rule as countDownTimer, applied to the start button's pulsing
     * animation.
     */
    private var breatheAnimator: ValueAnimator? = null

    /**
     * Read from arguments and handed to tryStartTask whenever the status is -3.
     */
    private var formType = 0

    /**
     * Second view model, used for the upload token, the image upload and the upload result and
     * error streams, apart from the viewModel observed in initLiveDataObserver.
     */
    private val viewModelLazy by lazy {
        getFragmentViewModel(ScreenShotTaskViewModel::class.java)
    }
    /**
     * Screenshot ids whose upload is in flight; a non-empty list makes row taps refuse a new pick,
     * and any upload error empties it.
     */
    private val uploadingScreenshotIds = mutableListOf<Int>()
    /**
     * Screenshot ids that already have an image, without duplicates; seeded from rules carrying a
     * userUploadFilePath and grown by each upload result.
     */
    private val pendingScreenshotIds = mutableListOf<Int>()


    /**
     * 呼吸闪烁动画
     */
    private fun startBreatheAnimation() {
        // A second call is ignored while an animator exists.
        if (breatheAnimator != null) return
        // Scale runs 1, 0.95, 1, 1.05, 1, 0.95, 1 over 1000 ms linearly and then replays in
        // reverse forever, so the button pulses between 95% and 105% of its size until end() or
        // cancel() is called.
        breatheAnimator = ValueAnimator.ofFloat(1f, 0.95f, 1f, 1.05f, 1f, 0.95f, 1f).apply {
            addUpdateListener {
                val animatedValue = it.animatedValue as Float
                view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.scaleX =
                    animatedValue
                view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.scaleY =
                    animatedValue
            }
            addListener(object : AnimatorListenerAdapter() {
                // Both end() from the click paths and cancel() from onDestroy reach this callback,
                // so the button is put back to full size whatever scale the last frame left.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.scaleX =
                        1f
                    view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.scaleY = 1f

                }
            })
            interpolator = LinearInterpolator()
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            breatheAnimator = this
            breatheAnimator?.start()
        }
    }

    /**
     * Shows a seconds countdown on the start button and, when it runs out, clicks the button
     * itself if the status is still 1. A tick with 3400 ms left shows 3400 / 1000 + 1 = 4 in
     * parentheses after the label.
     */
    private fun startCountdown(time: Int = 5000) {
        if (countDownTimer != null) return
        countDownTimer = object : CountDownTimer(time.toLong(), 1000) {
            override fun onFinish() {
                view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.buttonText =
                    "开始任务"
                // In any status other than 1 the finish only restores the plain label.
                if (taskStatus == 1) {
                    view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.callOnClick()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.buttonText =
                    "开始任务(${millisUntilFinished / 1000 + 1})"
            }
        }.start()
    }

    /**
     * Every button gets its own listener class with an 800 ms debounce; the lookups use !!, so the
     * layout must contain these ids and the view must exist when this runs.
     */
    override fun initListener() {
        super.initListener()
        view?.findViewById<View>(R.id.cpa_task_count_time_tip)!!.setOnClickListener(
            TipClickListener(
                view?.findViewById<View>(R.id.cpa_task_count_time_tip)!!,
                800,
                this
            )
        )
        view?.findViewById<TextView>(R.id.cpa_detail_step_2_show_more_tv)?.setOnClickListener(
            ShowMoreTextClickListener(
                view?.findViewById<TextView>(R.id.cpa_detail_step_2_show_more_tv)!!,
                800,
                this
            )
        )
        view?.findViewById<ImageView>(R.id.cpa_detail_step_2_show_more_iv)?.setOnClickListener(
            ShowMoreImageClickListener(
                view?.findViewById<ImageView>(R.id.cpa_detail_step_2_show_more_iv)!!,
                800,
                this
            )
        )
        view?.findViewById<View>(R.id.cpa_detail_restart_download_tv)!!.setOnClickListener(
            RestartDownloadClickListener(
                view?.findViewById<View>(R.id.cpa_detail_restart_download_tv)!!,
                800,
                this
            )
        )
        view?.findViewById<View>(R.id.cpa_detail_custom_mix_view_1)!!.setOnClickListener(
            MixViewClickListener(
                view?.findViewById<View>(R.id.cpa_detail_custom_mix_view_1)!!,
                800,
                this
            )
        )
        view?.findViewById<View>(R.id.cpa_detail_task_step_3_get_reward_tv)!!.setOnClickListener(
            GetRewardClickListener(
                view?.findViewById<View>(R.id.cpa_detail_task_step_3_get_reward_tv)!!,
                800,
                this
            )
        )
        view?.findViewById<View>(R.id.cpa_detail_bottom_reward_tv)!!.setOnClickListener(
            BottomRewardClickListener(
                view?.findViewById<View>(R.id.cpa_detail_bottom_reward_tv)!!,
                800,
                this
            )
        )
        adapter.setItemClickListener(object : RecyclerViewItemClickListener {
            override fun onItemClick(position: Int) {
                // Each row tap asks for storage read and write first; the result handler decides
                // whether the gallery picker opens.
                PermissionX.init(this@CpaDetailFragment).permissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                ).request { granted, _, _ ->
                    handlePermissionResult(position, granted)
                }
            }

            private fun handlePermissionResult(position: Int, granted: Boolean) {
                if (granted) {
                    // One upload at a time: while any id is in flight the tap is refused with a
                    // toast and clickedRuleIndex keeps its old value.
                    if (uploadingScreenshotIds.size != 0) {
                        ToastUtils.showShort("图片正在上传中，请稍等")
                        return
                    }
                    clickedRuleIndex = position
                    // Once the status or the detail's subStatus is 5, taps do nothing.
                    if (taskStatus != 5 && taskDetail?.subStatus != 5) {
                        // The picker needs both a launchable target app and a status of 3 or more;
                        // request code 2 is the one onActivityResult handles.
                        if (getLauncherIntentByPackageName(
                                mAttachActivity,
                                mAdvertInfo.packageName
                            ) != null && taskStatus >= 3
                        ) {
                            startActivityForResult(
                                Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                ), 2
                            )
                        } else {
                            ToastUtils.showShort("请先下载打开应用后，再来上传截图")
                        }
                    }
                } else { // 没授权取消时的处理
                    // Denial shows the permission dialog instead of asking again.
                    showDialog(PermissionDialog.newInstance())
                    return
                }
            }
        })

        // Acts only in status 2. It takes the step-3 layout's bottom minus scrollY and adds the
        // bottom bar's height; for example a bottom at 1800 px with scrollY 900 leaves 900, plus a
        // 150 px bar gives 1050, which fits an 1100 px scroll view and sends extraStep 22.
        view?.findViewById<CustomNestedScrollView>(R.id.cpa_detail_scroll_view)!!
            .setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                if (taskStatus == 2) {
                    if (view?.findViewById<View>(R.id.cpa_detail_task_step_3_layout) != null && view?.findViewById<View>(
                            R.id.cpa_detail_bottom_reward_layout
                        ) != null && view?.findViewById<View>(R.id.cpa_detail_scroll_view) != null
                    ) {
                        val cpaTask3BottomY =
                            view?.findViewById<ConstraintLayout>(R.id.cpa_detail_task_step_3_layout)!!.bottom - scrollY

                        val restHeight =
                            cpaTask3BottomY + view?.findViewById<FrameLayout>(R.id.cpa_detail_bottom_reward_layout)!!.height
                        if (restHeight <= view?.findViewById<CustomNestedScrollView>(R.id.cpa_detail_scroll_view)!!.height && !scrollDone) {
                            scrollDone = true
                            mActivity.handleFormStatus(extraStep = 22)
                        }
                    }
                }
            }
    }


    /**
     * Maps taskStatus onto the start button state, the bottom reward bar, the restart link and the
     * step-3 reward button; without a detail nothing happens, and statuses not listed leave the
     * views as they are.
     */
    override fun refreshTaskView() {
        taskDetail ?: return
        when (taskStatus) {
            -3 -> {
                view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)!!
                    .updateState(true, false)
            }

            0 -> {
                view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)!!
                    .updateState(true, false)
                view?.findViewById<View>(R.id.cpa_detail_bottom_reward_layout)!!.gone()
            }

            1 -> {
                view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)!!
                    .apply {
                        // In status 1 the label changes only when the APK file is already on disk.
                        if (checkApkFileExists(mAdvertInfo.appName)) {
                            buttonText = "立即安装"
                        }
                        updateState(true, false)
                    }
            }

            // Statuses 2 and 3 show the bottom bar and hide the restart-download link.
            2, 3 -> {
                view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)!!
                    .updateState(true, true)
                view?.findViewById<View>(R.id.cpa_detail_bottom_reward_layout)!!.visible()
                view?.findViewById<View>(R.id.cpa_detail_restart_download_tv)!!.gone()
            }

            4 -> {
                // isActivated on the step-3 button is the claim flag onViewClick reads; status 4
                // clears it and status 5 sets it.
                view?.findViewById<TextView>(R.id.cpa_detail_task_step_3_get_reward_tv)!!.isActivated = false
                view?.findViewById<TextView>(R.id.cpa_detail_task_step_3_get_reward_tv)!!.isEnabled = false
                view?.findViewById<View>(R.id.cpa_detail_bottom_reward_layout)!!.gone()
            }

            5 -> {
                view?.findViewById<TextView>(R.id.cpa_detail_task_step_3_get_reward_tv)!!.isActivated = true
                view?.findViewById<TextView>(R.id.cpa_detail_task_step_3_get_reward_tv)!!.isEnabled = true
                view?.findViewById<TextView>(R.id.cpa_detail_task_step_3_get_reward_tv)!!.text = "领取赏金"
                view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)!!
                    .updateState(true, true)
                view?.findViewById<View>(R.id.cpa_detail_bottom_reward_layout)!!.gone()
            }
        }
    }

    private fun onViewClick(clickedView: View) {
        // The clicked view is matched against fresh lookups, so a view that matches no branch is
        // ignored.
        when (clickedView) {
            view?.findViewById<View>(R.id.cpa_detail_custom_mix_view_1) -> {
                // Status -3 leaves the decision to tryStartTask; in any other status the click
                // only marks the reward guide as shown and clears it.
                if (taskStatus == -3) {
                    if (!tryStartTask(formType)) {
                        return
                    }
                } else {
                    mActivity.setRewardGuideShown(true)
                    mActivity.clearGuideLayout()
                }
            }

            view?.findViewById<View>(R.id.cpa_detail_bottom_reward_tv) -> {
                openTargetApp()
            }

            view?.findViewById<View>(R.id.cpa_detail_task_step_3_get_reward_tv) -> {
                // Inactive button: from status 3 on it asks the activity for extraStep 23, below
                // that it shows a not-finished toast. Active button: status or subStatus 5 claims
                // the reward, anything else goes through showOpenGuide.
                val canClaim =
                    view?.findViewById<TextView>(R.id.cpa_detail_task_step_3_get_reward_tv)!!.isActivated
                if (!canClaim) {
                    if (taskStatus >= 3) {
                        mActivity.handleFormStatus(extraStep = 23)
                    } else {
                        ToastUtils.showShort(getString(R.string.cpa_task_not_finish_tip))
                    }
                } else {
                    if (taskStatus == 5 || taskDetail?.subStatus == 5
                    ) {
                        mActivity.handleRewardClaim()
                    } else {
                        showOpenGuide()
                    }
                }
            }
        }
    }


    /**
     * Checks every text rule (extraType 3) in order before their content goes to
     * updateRewardArray. The first rule whose row is not bound, or whose text trims to empty, gets
     * the guide pointed at it and ends the method, so nothing is sent until each text rule is
     * filled. With no text rules an empty array is sent.
     */
    private fun showOpenGuide() {
        val launcherIntent =
            getLauncherIntentByPackageName(mAttachActivity, mAdvertInfo.packageName)
        // Without a launchable app the download is reset instead of collecting content.
        if (launcherIntent == null) {
            resetDownloadAction()
            return
        }

        taskDetail?.let {
            val contentArr = JsonArray()
            for (i in 0..it.screenshotTask.rules.size - 1) {
                if (it.screenshotTask.rules[i].extraType != 3) {
                    continue
                }
                // A row that is not bound cannot be read, so the guide is placed at the recycler's
                // own top position.
                val viewHolder =
                    view?.findViewById<RecyclerView>(R.id.cpa_detail_step_2_rv)!!.findViewHolderForAdapterPosition(
                        i
                    ) as? ScreenshotAdapter.NormalViewHolder ?: run {
                        mActivity.showOrderDisableGuide(view!!.findViewById<RecyclerView>(R.id.cpa_detail_step_2_rv).distanceToRootTop(), it.screenshotTask.rules[i].extraTitle)
                        return
                    }
                val text = viewHolder.getContentEt().text.trim().toString()
                if (TextUtils.isEmpty(text)) {
                    // The position is measured inside post so that it is taken after the pending
                    // layout pass.
                    viewHolder.getContentEt().post {
                        val y = viewHolder.getContentEt().distanceToRootTop()
                        mActivity.showOrderDisableGuide(
                            y.toInt(),
                            it.screenshotTask.rules[i].extraTitle
                        )
                    }
                    return
                }
                // Emptiness is judged on the trimmed text, but the content sent is the text as
                // typed.
                val jsonObject = JsonObject().apply {
                    this.addProperty("screenshotId", it.screenshotTask.rules[i].screenshotId)
                    this.addProperty("title", it.screenshotTask.rules[i].extraTitle)
                    this.addProperty("content", viewHolder.getContentEt().text.toString())
                }
                contentArr.add(jsonObject)
            }
            updateRewardArray(it.taskId, contentArr)
        }

    }

    /**
     * Flips autoStartPending and uses it as the expanded flag for the adapter, the label text and
     * the arrow, which turns to 180° when expanded and back to 0° when collapsed.
     */
    private fun toggleTutorial() {
        // Skipped while the activity is finishing.
        if (mAttachActivity.isFinishing) return

        autoStartPending = !autoStartPending
        if (::adapter.isInitialized) {
            adapter.setExpanded(autoStartPending)
        }

        val rotation = if (autoStartPending) 180f else 0f

        view?.findViewById<TextView>(R.id.cpa_detail_step_2_show_more_tv)?.text =
            if (autoStartPending) {
                "点击收起教程"
            } else {
                "查看图文教程"
            }
        view?.findViewById<ImageView>(R.id.cpa_detail_step_2_show_more_iv)?.animate()
            ?.rotation(rotation)
    }

    override fun initLiveDataObserver() {
        super.initLiveDataObserver()
        // All observers use this fragment as lifecycle owner.
        viewModel.errorLiveDataPublic.observe(this, Observer {
            showGrabFailedDialog()
        })
        // A successful start resets the status to 0, reruns the download logic, then starts the
        // countdown and the pulsing once each.
        viewModel.startResultLiveDataPublic.observe(this, Observer {
            updateTaskStatus(0)
            updateDownloadStatus()
            startCountdown()
            startBreatheAnimation()
        })
        viewModel.statusResultLiveDataPublic.observe(this, Observer {
            // Once the status is 4, later status reports are ignored.
            if (taskStatus != 4) {
                updateTaskStatus(it.actionType, true)
            }
        })
        viewModel.submitResultLiveDataPublic.observe(this, Observer {
            // A submit result opens the post-submit screen and closes the current activity.
            AfterSubmitScreenShotActivity.start(mAttachActivity, it)
            mAttachActivity.finish()
        })
        viewModel.unPeekErrorLiveDataPublic.observe(this, Observer {
            ToastUtils.showShort(it.message)
        })
        // Any upload error clears every in-flight id, so the user can pick again.
        viewModelLazy.mBaseErrorLiveData.observe(this, Observer { uploadingScreenshotIds.clear() })
        // Ignored without a detail. Each finished id moves from in-flight to pending; with three
        // user screenshots, one already present at start-up and two uploads finishing, the pending
        // size reaches 3 and scheduleRewardScroll runs with no delay.
        viewModelLazy.serviceResultLiveData.observe(this, Observer {
            taskDetail ?: return@Observer
            uploadingScreenshotIds.remove(it.screenshotId)
            if (!pendingScreenshotIds.contains(it.screenshotId)) {
                pendingScreenshotIds.add(it.screenshotId)
            }
            if (pendingScreenshotIds.size >= userScreenshotCount) {
                scheduleRewardScroll()
            }
        })
        // An install event shows the restart-download link that statuses 2 and 3 hide.
        LiveEventBus.get<Any>("had_install_apk_action").observe(this) {
            view?.findViewById<View>(R.id.cpa_detail_restart_download_tv)!!.visible()
        }
    }


    /**
     * Order matters: mAdvertInfo must be set before the bind and download steps read it. The status
     * must be applied before updateDownloadStatus and countUserScreenshots branch on it. Without a
     * detail the host activity is finished.
     */
    override fun initView() {
        arguments?.let {
            taskDetail = it.getParcelable("data")
            formType = it.getInt("form_type", 0)
        }
        taskDetail?.let {
            mAdvertInfo = it.advert
            // isHadPacket picks between the novice packet header and the plain reward header;
            // exactly one of them is visible.
            if (it.isHadPacket) {
                view?.findViewById<View>(R.id.cpa_top_novice_layout)!!.visible()
                view?.findViewById<View>(R.id.cpa_detail_reward_layout)!!.gone()
                showNoviceRedPacket(it.topPacket)
            } else {
                view?.findViewById<View>(R.id.cpa_detail_reward_layout)!!.visible()
                view?.findViewById<View>(R.id.cpa_top_novice_layout)!!.gone()
            }
            updateTaskStatus(it.subStatus, false)
            bindTaskViews()
            bindTaskDetail(it)
            updateDownloadStatus()
            countUserScreenshots(it)
            // The upload token is requested as soon as the detail is bound, before any pick is
            // possible.
            viewModelLazy.getUploadToken(this)
        } ?: mAttachActivity.finish()
    }



    /**
     * Returns true when there is no detail or every text rule's row is bound with non-blank text.
     * It returns false silently for an unbound row or a finishing activity, and with a toast plus
     * the guide when a row is blank.
     */
    fun checkScreenshotsFilled(): Boolean {
        if (mActivity.isFinishing) return false
        taskDetail?.let { detail ->
            for (position in 0 until detail.screenshotTask.rules.size) {
                if (detail.screenshotTask.rules[position].extraType != 3) {
                    continue
                }
                val viewHolder =
                    view?.findViewById<RecyclerView>(R.id.cpa_detail_step_2_rv)
                        ?.findViewHolderForAdapterPosition(
                            position
                        )
                if (viewHolder !is ScreenshotAdapter.NormalViewHolder) return false
                val text = viewHolder.getContentEt().text.trim().toString()
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShort("请先填写${viewHolder.getTitleTv().text}")
                    viewHolder.getContentEt().post {
                        val y = viewHolder.getContentEt().distanceToRootTop()
                        mActivity.showOrderDisableGuide(
                            y.toInt(),
                            detail.screenshotTask.rules[position].extraTitle
                        )
                    }
                    return false
                }
            }
        }
        return true
    }

    /**
     * Does nothing in statuses 6, -2 and 4. Otherwise it locks scrolling and activates the reward
     * button; after delay ms it unlocks scrolling and, if every text rule is filled, hides the
     * bottom bar and asks the activity for form status 9 in status 5, else 7. Callers pass 0 after
     * uploads and 2000 at start-up.
     */
    private fun scheduleRewardScroll(delay: Long = 0) {
        if (taskStatus != 6 && taskStatus != -2 && taskStatus != 4) {
            view?.findViewById<CustomNestedScrollView>(R.id.cpa_detail_scroll_view)
                ?.setScrollEnabled(false)
            view?.findViewById<TextView>(R.id.cpa_detail_task_step_3_get_reward_tv)!!
                .isActivated = true
            // Handler() binds to the calling thread's looper; both callers run on the main thread.
            Handler().postDelayed({
                view?.findViewById<CustomNestedScrollView>(R.id.cpa_detail_scroll_view)
                    ?.setScrollEnabled(true)
                if (checkScreenshotsFilled()) {
                    view?.findViewById<View>(R.id.cpa_detail_bottom_reward_layout)!!.gone()
                    if (taskStatus == 5) {
                        mActivity.handleFormStatus(9)
                    } else {
                        mActivity.handleFormStatus(7)
                    }
                }
            }, delay)
        }
    }

    /**
     * Fills the novice header: the description or hides it when empty, the completed-people text
     * and a horizontal packet list. Only when popShow is set and the status is still -3 it shows a
     * dialog whose button acts like MixViewClickListener and then dismisses itself.
     */
    fun showNoviceRedPacket(data: CpaTaskDetailBean.TopPacket) {
        val packetText = data.packetText
        if (!TextUtils.isEmpty(packetText)) {
            view?.findViewById<TextView>(R.id.cpa_novice_desc_tv)!!.text = packetText
        } else {
            view?.findViewById<View>(R.id.cpa_novice_desc_tv)!!.gone()
        }
        view?.findViewById<TextView>(R.id.cpa_packet_novice_count)!!.text =
            data.completePeople
        view?.findViewById<NoTouchRecyclerView>(R.id.cpa_novice_rv)!!.layoutManager =
            LinearLayoutManager(
                mAttachActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        view?.findViewById<NoTouchRecyclerView>(R.id.cpa_novice_rv)!!.adapter =
            CpaPacketAdapter(mAttachActivity, data.packetList)
        if (data.popShow && taskStatus == -3) {
            val inner: IncreasePacketDialog = IncreasePacketDialog.newInstance(data.pop)
            inner.setClickListener(object : IDialogClickBtnListener {
                override fun onButtonClick() {
                    super.onButtonClick()
                    countDownTimer?.cancel()
                    view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)?.buttonText =
                        "开始任务"
                    // Only a button that is not completed is clicked through.
                    if (!view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)!!.isCompleted()) {
                        onViewClick(view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)!!)
                    }
                    breatheAnimator?.end()
                    inner.dismissAllowingStateLoss()
                }
            })
            showDialog(inner)
        }
    }

    /**
     * Fills fixed step titles, the icon with corner radius 10, name, subtitle, tags and the step-2
     * summary, then builds the screenshot adapter; mAdvertInfo must already be set. For
     * needUploadTotal 3 the summary highlights the substring "3张" in the given color.
     */
    private fun bindTaskDetail(it: CpaTaskDetailBean) {
        view?.findViewById<TextView>(R.id.cpa_detail_header_step_1)!!.text = "安装应用"
        view?.findViewById<TextView>(R.id.cpa_detail_header_step_2)!!.text = "按要求添加截图"
        view?.findViewById<TextView>(R.id.cpa_detail_header_step_3)!!.text = "审核领赏"

        view?.findViewById<ImageView>(R.id.cpa_detail_app_icon)!!.loadRoundUrl(
            mAttachActivity,
            mAdvertInfo.iconUrl,
            10
        )
        view?.findViewById<TextView>(R.id.cpa_detail_app_name)!!.text = mAdvertInfo.appName
        view?.findViewById<TextView>(R.id.cpa_detail_app_desc)!!.text = mAdvertInfo.subtitle
        view?.findViewById<AdvertTagLayout>(R.id.cpa_detail_task_tag)!!
            .setTaskTag(mAdvertInfo.advertTag.toList())
        view?.findViewById<TextView>(R.id.cpa_detail_step_2_desc)!!.text = highLight(
            String.format(
                getString(R.string.cpa_detail_screen_shot_title),
                it.screenshotTask.needUploadTotal
            ),
            "${it.screenshotTask.needUploadTotal}张",
            Color.parseColor("#FF3953")
        )
        // The adapter gets a mutable copy of the rules list; onActivityResult, showOpenGuide and
        // checkScreenshotsFilled treat adapter positions as rule indices.
        adapter = ScreenshotAdapter(mActivity, it.screenshotTask.rules.toMutableList())
        adapter.setPackageName(mAdvertInfo.packageName)
        view?.findViewById<RecyclerView>(R.id.cpa_detail_step_2_rv)!!.layoutManager =
            LinearLayoutManager(mAttachActivity)
        view?.findViewById<RecyclerView>(R.id.cpa_detail_step_2_rv)!!.adapter = adapter

        if (checkApkFileExists(mAdvertInfo.appName)) {
            view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)!!.buttonText =
                "立即安装"
        }
    }

    /**
     * For rules [user, user with upload path, non-user] the count becomes 2 and pending holds one
     * id, so 1 < 2 schedules nothing. When every user rule already has a file, zero user rules
     * included, and the status is 3 or more, the reward flow runs after 2000 ms.
     */
    private fun countUserScreenshots(bean: CpaTaskDetailBean) {
        for (index in 0..bean.screenshotTask.rules.size - 1) {
            if (bean.screenshotTask.rules[index].isUserScreenshot == 1) {
                userScreenshotCount++
            }

            if (bean.screenshotTask.rules[index].isUserScreenshot == 1 && !bean.screenshotTask.rules[index].userUploadFilePath.isBlank()) {
                pendingScreenshotIds.add(bean.screenshotTask.rules[index].screenshotId)
            }
        }
        if (pendingScreenshotIds.size >= userScreenshotCount && taskStatus >= 3) {
            scheduleRewardScroll(2000)
        }
    }

    /**
     * Runs on every resume: the dialog appears while the task forces the usage-time permission,
     * the permission is missing and the status is 0 or more.
     */
    private fun checkAppUsagePermission() {
        taskDetail?.let { item ->
            if (item.isForce == 1 && !hasAppUseTimeInForegroundPermission(this)) {
                if (taskStatus >= 0) {
                    showDialog(UsageTimePermissionDialog.newInstance())
                }
            }
        }
    }

    /**
     * The id is recorded before the worker thread starts, so a second pick is refused at once. The
     * name is the file's own name without its extension, as in CpaTaskDetailFragment; for example
     * "/sdcard/DCIM/shot.png" gives "shot".
     */
    private fun uploadImage(taskId: Int, imagePath: String, screenShotId: Int) {
        uploadingScreenshotIds.add(screenShotId)
        Thread(Runnable {
            val imageName =
                imagePath.substring(
                    imagePath.lastIndexOf(File.separator) + 1,
                    imagePath.lastIndexOf(".").let { if (it > imagePath.lastIndexOf(File.separator)) it else imagePath.length }
                )
            val compressImg =
                BitmapCompressUtils.qualitCompress(imagePath, imageName) ?: run {
                    // A failed compression removes the id on the UI thread, which lets row taps
                    // pick again.
                    mAttachActivity.runOnUiThread { uploadingScreenshotIds.remove(screenShotId) }
                    return@Runnable
                }
            val imgFile = File(compressImg)
            if (imgFile.exists()) {
                // The upload call is made from the worker thread; on success the id stays in
                // flight until the result or error observer clears it.
                viewModelLazy.uploadImageToQiniu(taskId, imgFile, screenShotId)
            } else {
                mAttachActivity.runOnUiThread { uploadingScreenshotIds.remove(screenShotId) }
            }
        }).start()
    }

    /**
     * Handles only the picker's request code 2 with data. The path comes from the DATA column and
     * falls back to PathUtils.uriToPath when that is null; an empty fallback shows a toast and
     * uploads nothing. Either path is shown in the clicked row before the upload starts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2 && data != null) {
            val uri = data.data ?: return
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            mAttachActivity.contentResolver.query(uri, filePathColumn, null, null, null)
                ?.use { cursor ->
                    cursor.moveToFirst()
                    val image: String? =
                        cursor.getString(cursor.getColumnIndex(filePathColumn[0]))
                    if (image != null) {
                        adapter.loadClickedScreenshot(image)
                        taskDetail?.let {
                            uploadImage(
                                it.taskId,
                                image,
                                it.screenshotTask.rules[clickedRuleIndex].screenshotId
                            )
                        }
                    } else {
                        val imagePath = PathUtils.uriToPath(uri, mAttachActivity)
                        if (TextUtils.isEmpty(imagePath)) {
                            ToastUtils.showShort("图片获取异常，请联系客服处理")
                        } else {
                            adapter.loadClickedScreenshot(imagePath)
                            taskDetail?.let {
                                uploadImage(
                                    it.taskId,
                                    imagePath,
                                    it.screenshotTask.rules[clickedRuleIndex].screenshotId
                                )
                            }
                        }
                    }
                }
        }
    }

    /**
     * Cancels and clears both the timer and the animator, so no tick or frame touches the views
     * after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        breatheAnimator?.cancel()
        breatheAnimator = null
    }

    /**
     * For download method 2 with status 0 to 2, an installed app leads to reportTaskStatus with 2
     * on every resume. Half a second later the tutorial expands if the app is installed and the
     * tutorial is collapsed.
     */
    override fun onResume() {
        super.onResume()
        checkAppUsagePermission()

        if (mAdvertInfo.downloadMethod == 2 && taskStatus >= 0 && taskStatus <= 2) {
            if (getLauncherIntentByPackageName(mAttachActivity, mAdvertInfo.packageName) != null) {
                taskDetail?.let {
                    reportTaskStatus(it.taskId, 2)
                }
            }
        }
        Handler().postDelayed({
            if (getLauncherIntentByPackageName(
                    mAttachActivity,
                    mAdvertInfo.packageName
                ) != null && !autoStartPending
            ) {
                toggleTutorial()
            }
        }, 500)

    }

    /**
     * Works out the install phase from the detail and the device. Status -1 on the detail shows
     * the failed dialog; statuses 4 and -2 stop early; -3 stops unless tryStartTask succeeds;
     * status 2 informs the activity and carries on. refreshTaskView runs at the end of every path
     * that gets past these checks.
     */
    private fun updateDownloadStatus() {
        if (taskDetail?.status == -1) {
            showTaskFailedDialog()
            return
        }
        when (taskStatus) {
            2 -> {
                mActivity.handleFormStatus(2)
            }

            4 -> {
                showScreenshotSubmittedDialog()
                return
            }

            -2 -> {
                return
            }

            -3 -> {
                if (!tryStartTask(formType)) {
                    return
                }
            }
        }

        // Method 1 tasks switch to the stored H5 URL when one exists; a blank result keeps the
        // advert's own URL.
        val h5DownloadUrl = getH5TaskDownloadUrl(taskDetail?.taskId.toString()) ?: ""
        if (mAdvertInfo.downloadMethod == 1 && !h5DownloadUrl.isBlank()) {
            mAdvertInfo.downloadUrl = h5DownloadUrl
        }
        val launcherIntent =
            getLauncherIntentByPackageName(mAttachActivity, mAdvertInfo.packageName)

        val hasDownloaded = checkApkFileExists(mAdvertInfo.appName)
        // An APK on disk without an installed app moves statuses above -3 and below 2 to 1.
        if (hasDownloaded && launcherIntent == null && taskStatus < 2 && taskStatus > -3
        ) {
            updateTaskStatus(1, false)
        }
        // An installed app moves statuses above -3 and up to 2 to 2; the two checks cannot both
        // hold because they need opposite launcher results.
        if (launcherIntent != null && taskStatus <= 2 && taskStatus > -3
        ) {
            updateTaskStatus(2, false)
        }
        // A download starts only when neither the app nor the APK is present and the status is not
        // -3. For example method 0 downloads from the advert URL, while method 1 with no H5 URL
        // never starts one here.
        if ((mAdvertInfo.downloadMethod == 0 || (mAdvertInfo.downloadMethod != 0 && !h5DownloadUrl.isBlank())) && taskStatus != -3 && launcherIntent == null && !hasDownloaded
        ) {
            startDownloadEvent(
                mAttachActivity,
                mAdvertInfo.downloadUrl,
                mAdvertInfo.appName,
                mAdvertInfo.packageSize.fileSizeToByte(),
                "downloadCPAApk"
            )
        }
        refreshTaskView()
    }

    /**
     * Debounce shared by all the listener classes below: a click passes when more than interval ms
     * have passed since the view's last accepted click, or always when the view is Checkable. With
     * 800 ms, clicks at 1000 and 1500 ms let only the first through. This one opens the popup
     * anchored at the tip view.
     */
    class TipClickListener(
        private val target: View,
        private val interval: Long,
        private val fragment: CpaDetailFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val lastClickTime: Long = System.currentTimeMillis()
            if (lastClickTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = lastClickTime
                val tag = (target as ImageView)
                fragment.showPopupWindow(fragment.view?.findViewById<View>(R.id.cpa_task_count_time_tip)!!)
            }
        }
    }

    /**
     * The text and the arrow listeners both toggle the tutorial.
     */
    class ShowMoreTextClickListener(
        private val target: View,
        private val interval: Long,
        private val fragment: CpaDetailFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val lastClickTime: Long = System.currentTimeMillis()
            if (lastClickTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = lastClickTime
                val tag = (target as TextView)
                fragment.toggleTutorial()
            }
        }
    }

    class ShowMoreImageClickListener(
        private val target: View,
        private val interval: Long,
        private val fragment: CpaDetailFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val lastClickTime: Long = System.currentTimeMillis()
            if (lastClickTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = lastClickTime
                val tag = (target as ImageView)
                fragment.toggleTutorial()
            }
        }
    }

    /**
     * Restarts the download through resetDownloadAction.
     */
    class RestartDownloadClickListener(
        private val target: View,
        private val interval: Long,
        private val fragment: CpaDetailFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val lastClickTime: Long = System.currentTimeMillis()
            if (lastClickTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = lastClickTime
                val tag = (target as TextView)
                fragment.resetDownloadAction()
            }
        }
    }

    /**
     * On every accepted click it stops the countdown, restores the plain label and ends the
     * pulsing, but forwards to onViewClick only when the button is not completed.
     */
    class MixViewClickListener(
        private val target: View,
        private val interval: Long,
        private val fragment: CpaDetailFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val lastClickTime: Long = System.currentTimeMillis()
            if (lastClickTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = lastClickTime
                val tag = (target as CpaDetailCustomFrameLayout)
                fragment.countDownTimer?.cancel()
                fragment.view?.findViewById<CpaDetailCustomFrameLayout>(R.id.cpa_detail_custom_mix_view_1)!!.buttonText =
                    "开始任务"
                if (!tag.isCompleted()) {
                    fragment.onViewClick(tag)
                }
                fragment.breatheAnimator?.end()
            }
        }
    }

    /**
     * The reward listeners forward to onViewClick, which picks the branch by the view's identity.
     */
    class GetRewardClickListener(
        private val target: View,
        private val interval: Long,
        private val fragment: CpaDetailFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val lastClickTime: Long = System.currentTimeMillis()
            if (lastClickTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = lastClickTime
                val tag = (target as TextView)
                fragment.onViewClick(tag)
            }
        }
    }

    class BottomRewardClickListener(
        private val target: View,
        private val interval: Long,
        private val fragment: CpaDetailFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val lastClickTime: Long = System.currentTimeMillis()
            if (lastClickTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = lastClickTime
                val tag = (target as TextView)
                fragment.onViewClick(tag)
            }
        }
    }

    /**
     * Layout resource that must provide every id looked up in this fragment.
     */
    override fun getContentView(): Int
        = R.layout.fragment_cpa_detail_1
}
