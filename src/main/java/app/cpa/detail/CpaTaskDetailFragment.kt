/*
 * Shows one reward task's detail screen and moves it through its statuses, which are kept in
 * taskStatus. The screen is built from a CpaTaskDetailBean passed as an argument. The user opens
 * the advert's download link, picks an image for each screenshot rule and submits. Each picked
 * image is compressed on a worker thread and uploaded through ScreenShotUploadViewModel.
 * uploadingIds and uploadedIds track the uploads; once the count of uploaded ids reaches
 * userScreenshotCount, enableRewardAfter activates the submit button. Results coming back through
 * the ViewModel's LiveData are routed to setStatus and updateButtons. initListener sets a listener
 * on adapter, which only bindStep2 in initView creates, so initView must run first.
 */
package app.cpa.detail

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.StatefulFragment
import app.dialog.permission.PermissionDialog
import app.loading.FloatingWindowView
import app.reward.dialog.IncreasePacketDialog
import app.reward.dialog.TaskDialog
import app.ui.adapter.CpaPacketAdapter
import app.ui.adapter.CpaScreenshotAdapter
import app.ui.adapter.PriceTagAdapter
import app.ui.adapter.PriceTagAdapter2
import app.viewmodel.request.ScreenShotUploadViewModel
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.utils.distanceToRootTop
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.singleClick
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.CpaSubmitTaskBean
import com.xz.fksj.bean.response.CpaTaskDetailBean
import com.xz.fksj.bean.response.CpaTaskDialogBean
import com.xz.fksj.bean.response.CpaTaskStartResultBean
import com.xz.fksj.bean.response.CpaTaskStatusResultBean
import com.xz.fksj.bean.response.CpaUploadImageToServiceResultBean
import com.xz.fksj.ui.activity.task.AfterSubmitScreenShotActivity
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.utils.AnimationUtil
import com.xz.fksj.utils.BitmapCompressUtils
import com.xz.fksj.utils.PathUtils
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.openUrlByOutSideBrowser
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.callback.ITimeTickListener
import com.xz.fksj.utils.callback.RecyclerViewItemClickListener
import com.xz.fksj.widget.CountDownCompoundView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.permissionx.guolindev.PermissionX
import kotlinx.android.synthetic.main.fragment_cpa_task_detail.*
import java.io.File

/**
 * Implements ITimeTickListener so the countdown started in bindStep1 can call isOverTime on this
 * fragment when the time runs out.
 */
class CpaTaskDetailFragment : StatefulFragment(), ITimeTickListener {

    private val viewModel by lazy { getFragmentViewModel(ScreenShotUploadViewModel::class.java) }
    /**
     * Assigned in onAttach by a hard cast, so the fragment can only be hosted by CPATaskActivity;
     * any other host throws ClassCastException.
     */
    private lateinit var mActivity: CPATaskActivity

    /**
     * Read from the "form_type" argument and passed unchanged to startTask when the task still has
     * to be taken.
     */
    private var formType = 0

    /**
     * 当前任务状态
     */
    private var taskStatus = -3

    /**
     * 正在上传的截图id
     */
    private val uploadingIds = mutableListOf<Int>()

    /**
     * 已上传的截图id
     */
    private val uploadedIds = mutableListOf<Int>()


    /**
     * Stays null when the arguments carry no "data" parcelable; in that case initView finishes the
     * host activity instead of binding anything.
     */
    private var taskDetail: CpaTaskDetailBean? = null
    /**
     * Assigned in initView before bindStep2 reads its packageName; the bottom reward click reads
     * downloadUrl from it, so the click must not happen before initView sets it.
     */
    private lateinit var mAdvertInfo: CpaTaskDetailBean.Advert

    //当前列表展开状态，默认收缩
    private var expanded: Boolean = false

    private lateinit var adapter: CpaScreenshotAdapter

    //当前被选中的规则位置
    private var selectedRuleIndex = 0

    private var popupWindow: PopupWindow? = null

    /**
     * Number of rules whose isUserScreenshot is 1. countUserScreenshots adds to it without
     * resetting it, so it must be called once per bound task.
     */
    private var userScreenshotCount = 0

    companion object {
        /**
         * The "data" and "form_type" keys written here must match the keys read back in initView.
         */
        fun newInstance(cpaTaskBean: CpaTaskDetailBean, taskType: Int): CpaTaskDetailFragment {
            val fragment = CpaTaskDetailFragment()
            val bundle = Bundle().apply {
                putParcelable("data", cpaTaskBean)
                putInt("form_type", taskType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_cpa_task_detail
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as CPATaskActivity
    }

    override fun initView() {
        // If arguments is null nothing is bound at all. If only the parcelable is missing, the
        // host activity is finished.
        arguments?.let { bundle ->
            formType = bundle.getInt("form_type", 0)
            taskDetail = bundle.getParcelable("data")
            taskDetail?.apply {
                // Must come before bindStep2, which copies mAdvertInfo.packageName into the
                // screenshot adapter.
                mAdvertInfo = advert
                //更新状态，暂不刷新按钮
                setStatus(subStatus, update = false)
                // The three bind calls only fill views; handleTaskStatus afterwards decides from
                // taskStatus whether to start the task, show a dialog or refresh the buttons.
                bindStep1(this)
                bindStep2(this)
                bindStep3(this)
                handleTaskStatus()
                // Runs after the bind calls and may schedule enableRewardAfter, which touches the
                // step 3 button that bindStep3 has already labelled.
                countUserScreenshots(this)
                viewModel.loadUploadToken(this@CpaTaskDetailFragment)
                AdvertUtils.showBannerAdvert(
                    1,
                    mActivity,
                    "YOUR_BANNER_AD_ID",
                    330,
                    82,
                    banner_ad_layout
                )
                //首次领取出现加倍卡
                if (this.isHadPacket) {
                    // Shows the novice packet section instead of the normal reward section when
                    // isHadPacket is set; bindNoviceSection may also pop a dialog.
                    visible(cpa_top_novice_layout)
                    gone(cpa_detail_reward_layout)
                    bindNoviceSection(topPacket)
                } else {
                    visible(cpa_detail_reward_layout)
                    gone(cpa_top_novice_layout)
                }
            } ?: mAttachActivity.finish()
        }
    }

    override fun initListener() {
        cpa_task_count_time_tip.singleClick {
            showPopupWindow()
        }

        cpa_detail_step_2_show_more_tv?.singleClick {
            toggleExpand()
        }

        cpa_detail_step_2_show_more_iv.singleClick {
            toggleExpand()
        }

        // The listener removes itself on its first call, so the adapter gets the list height only
        // once, after the first layout pass.
        cpa_detail_step_2_rv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                cpa_detail_step_2_rv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (::adapter.isInitialized) {
                    adapter.setListHeight(cpa_detail_step_2_rv.height)
                }
            }
        })

        cpa_detail_task_step_3_get_reward_tv.singleClick {
            // An activated button either claims the reward (status 5 in taskStatus or subStatus)
            // or submits the screenshots. When the button is not activated, a status of 3 or more
            // asks the activity for form status 23; anything lower only shows a toast.
            if (cpa_detail_task_step_3_get_reward_tv.isActivated) {
                //认领奖励
                if (taskStatus == 5 || taskDetail?.subStatus == 5) {
                    mActivity.handleRewardClaim()
                } else {
                    submitScreenshots()
                }
            } else {
                if (taskStatus >= 3) {
                    mActivity.handleFormStatus(extraStep = 23)
                } else {
                    ToastUtils.showShort(getString(R.string.need_start_task_first))
                }
            }
        }
        // Shows the floating hint, hides the open guide, opens the download link in an outside
        // browser and reports status 3 for the task. taskStatus itself is not changed here.
        cpa_detail_bottom_reward_tv.singleClick {
            //显示悬浮提示
            applyScreenRecording(true)
            gone(cpa_detail_open_guide_layout)
            openUrlByOutSideBrowser(mAttachActivity, mAdvertInfo.downloadUrl)
            taskDetail?.let {
                //更新为已打开应用的状态
                viewModel.uploadTaskStatus(it.taskId, 3)
            }
        }
        //点击截图Item，开始上传图片的流程
        adapter.itemClickListener = object : RecyclerViewItemClickListener {
            override fun onItemClick(position: Int) {
                // Storage permissions are requested on every item tap; if any is denied,
                // PermissionDialog is shown and nothing else happens.
                PermissionX.init(this@CpaTaskDetailFragment).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).request { granted, grantedList, deniedList ->
                    if (granted) {
                        // Only one upload at a time. An id leaves uploadingIds in onUploadSuccess,
                        // or when the upload cannot go ahead or reports an error.
                        if (uploadingIds.size != 0) {
                            ToastUtils.showShort("图片正在上传中，请稍等")
                            return@request
                        }
                        // Stored before the status checks, because onActivityResult uses this
                        // index to pick the rule's screenshotId once an image comes back.
                        selectedRuleIndex = position
                        //检查状态，未打开链接试玩时提示先打开链接
                        if (taskStatus != 5 && taskDetail?.subStatus != 5) {
                            if (taskStatus < 3) {
                                ToastUtils.showShort("请先打开链接试玩，再来上传截图")
                                return@request
                            }
                            //选择图片
                            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                            // Request code 2 is the only code handled in onActivityResult. When
                            // taskStatus or subStatus is 5, a tap opens no picker.
                            startActivityForResult(intent, 2)
                        }
                    } else {
                        showDialog(PermissionDialog.newInstance())
                    }
                }
            }
        }
    }

    override fun initLiveDataObserver() {
        with(viewModel) {
            // Any error on this channel shows the fixed take-task-failed dialog, whatever error it
            // carries.
            errorLiveDataPublic.observe(this@CpaTaskDetailFragment) {
                showTakeTaskFailedDialog(it)
            }
            startResultLiveDataPublic.observe(this@CpaTaskDetailFragment) {
                onTaskStarted(it)
            }
            uploadResultLiveData.observe(this@CpaTaskDetailFragment) {
                onUploadSuccess(it)
            }
            statusResultLiveDataPublic.observe(this@CpaTaskDetailFragment) {
                onTaskStatusChanged(it)
            }
            // Each Int posted on this event bus key is reported to the server as a task status for
            // the current task.
            LiveEventBus.get("jump_float_permission_request", Int::class.java).observe(this@CpaTaskDetailFragment) {
                onTaskStatusPushed(it)
            }
            submitResultLiveDataPublic.observe(this@CpaTaskDetailFragment) {
                onSubmitSuccess(it)
            }
            unPeekErrorLiveDataPublic.observe(this@CpaTaskDetailFragment) {
                showErrorToast(it)
            }
            // Clearing uploadingIds on a base error lets the user pick a new image after a failed
            // upload; otherwise the one-upload guard would block every later tap.
            mBaseErrorLiveData.observe(this@CpaTaskDetailFragment) {
                uploadingIds.clear()
            }
        }
    }

    /**
     * Only a status below 4 shows the timeout dialog and reports the timeout. Statuses 4, 5 and 6
     * ignore the expiry.
     */
    override fun isOverTime() {
        if (taskStatus < 4) {
            //任务已超时，请重新接任务
            val dialogBean = CpaTaskDialogBean().apply {
                btnText = "好哒，重新抢个赏金任务"
                content = "您未在规定时间内完成任务任务已超时，无法继续领取奖励"
                title = "温馨提示"
                iconRes = R.mipmap.icon_dialog_warning
            }
            showDialog(TaskDialog.newInstance(dialogBean))
            taskDetail?.let {
                viewModel.uploadTimeOut(it.taskId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // resumeTick runs 500 ms after resume, by which time taskStatus may have been updated to 3
        // after returning from the browser.
        Handler().postDelayed({ resumeTick() }, 500L)
        // Hides the floating hint that was shown when the download link was opened.
        applyScreenRecording(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown started in bindStep1 so it stops calling back into this fragment.
        countDownViewDelegate?.cancelCountDown()
    }

    //已打开应用返回时，展开截图列表
    private fun resumeTick() {
        // Expands the screenshot list only on status 3, and only when it is collapsed, so repeated
        // resumes do not toggle it back and forth.
        if (taskStatus == 3 && !expanded) {
            toggleExpand()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2 -> {
                if (data == null) return
                val takeUri = data.data ?: return
                // First tries the "_data" column of the picked image. If that gives null,
                // PathUtils converts the uri instead, and an empty result shows an error toast.
                val cursor = mAttachActivity.contentResolver.query(takeUri, arrayOf("_data"), null, null, null)
                cursor?.use {
                    cursor.moveToFirst()
                    val columnIndex = cursor.getColumnIndex("_data")
                    val path = cursor.getString(columnIndex)
                    if (path != null) {
                        // The preview is shown before the null check on taskDetail, so without a
                        // task the image appears but is never uploaded.
                        adapter.showUploadedImage(path)
                        val taskData = taskDetail ?: return@use
                        uploadScreenshot(taskData.taskId, path, taskData.screenshotTask.rules[selectedRuleIndex].screenshotId)
                    } else {
                        //若直接获取不到，则通过转换获取
                        val convertPath = PathUtils.uriToPath(takeUri, mAttachActivity)
                        if (!TextUtils.isEmpty(convertPath)) {
                            adapter.showUploadedImage(convertPath)
                            val taskData = taskDetail ?: return@use
                            uploadScreenshot(taskData.taskId, convertPath, taskData.screenshotTask.rules[selectedRuleIndex].screenshotId)
                        } else {
                            ToastUtils.showShort("图片获取异常，请联系客服处理")
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: three rules with isUserScreenshot 1, 0, 1, where only the first has a non-blank
     * userUploadFilePath. This gives userScreenshotCount 2 and uploadedIds holding one id, so the
     * button is not enabled.
     */
    private fun countUserScreenshots(data: CpaTaskDetailBean) {
        for (i in 0 until data.screenshotTask.rules.size) {
            if (data.screenshotTask.rules[i].isUserScreenshot == 1) {
                userScreenshotCount++
            }
            if (data.screenshotTask.rules[i].isUserScreenshot == 1 && !data.screenshotTask.rules[i].userUploadFilePath.isBlank()) {
                uploadedIds.add(data.screenshotTask.rules[i].screenshotId)
            }
        }
        // With no required screenshots the check is 0 >= 0, so the button is enabled right away.
        // The 2000 ms delay applies only to this path from initView.
        if (uploadedIds.size >= userScreenshotCount) {
            enableRewardAfter(2000L)
        }
    }

    /**
     * 任务领取结果
     * @param startResult 任务领取结果
     */
    private fun onTaskStarted(startResult: CpaTaskStartResultBean) {
        // Status 0 has no case in updateButtons, so the visible change comes from
        // showRewardLayout.
        setStatus(0)
        showRewardLayout()
    }

    /**
     * 图片上传结果
     * @param uploadResult 图片上传结果
     */
    private fun onUploadSuccess(uploadResult: CpaUploadImageToServiceResultBean) {
        // Results are ignored while taskDetail is null. Re-uploading the same screenshot id does
        // not raise the count, because the id is only added when it is absent.
        if (taskDetail != null) {
            uploadingIds.remove(uploadResult.screenshotId)
            if (!uploadedIds.contains(uploadResult.screenshotId)) {
                uploadedIds.add(uploadResult.screenshotId)
            }
            //全部截图已上传
            if (uploadedIds.size >= userScreenshotCount) {
                // Example: userScreenshotCount 2 with uploadedIds {7}; a result for id 9 makes the
                // size 2, so the button is enabled with no delay.
                enableRewardAfter()
            }
        }
    }

    /**
     * 更新任务状态
     * @param status 任务状态
     */
    private fun onTaskStatusChanged(status: CpaTaskStatusResultBean) {
        // Once taskStatus is 4, later status results are dropped, so a submitted task keeps its
        // disabled "submitted" button.
        if (taskStatus != 4) {
            setStatus(status.actionType)
        }
    }

    //上报任务状态
    private fun onTaskStatusPushed(status: Int) {
        taskDetail?.let {
            viewModel.uploadTaskStatus(it.taskId, status)
        }
    }

    /**
     * 任务提交结果
     */
    private fun onSubmitSuccess(submitSafetyBean: CpaSubmitTaskBean) {
        // Opens the after-submit screen with the submit result and finishes the host, so this
        // fragment goes away with it.
        AfterSubmitScreenShotActivity.navigator.start(mAttachActivity, submitSafetyBean)
        mAttachActivity.finish()
    }

    /**
     * 异常时错误toast
     */
    private fun showErrorToast(errorDataBean: ErrorDataBean) {
        ToastUtils.showShort(errorDataBean.message)
    }

    //接任务失败
    private fun showTakeTaskFailedDialog(errorDataBean: ErrorDataBean) {

        // The dialog text is fixed; errorDataBean is not read.
        val dialogBean = CpaTaskDialogBean().apply {
            btnText = "去重新抢个赏金任务"
            content = "应用赏金被人绑架走啦请重新接单试试"
            title = "接取任务失败"
            iconRes = R.mipmap.icon_dialog_task_fail
        }
        showDialog(TaskDialog.newInstance(dialogBean))
    }

    private fun bindStep1(data: CpaTaskDetailBean) {
        cpa_detail_header_step_1.text = "打开链接试玩"
        cpa_detail_header_step_2.text = "添加截图"
        cpa_detail_header_step_3.text = "审核通过获得赏金奖励"

        cpa_detail_reward_rv.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        cpa_detail_reward_rv.adapter = PriceTagAdapter2(mActivity, data.priceTag)

        val leftTime = data.leftTime
        // leftTime is handed to the countdown view, which calls back isOverTime on this fragment
        // when the time runs out.
        countDownViewDelegate?.startCountDown(leftTime, this@CpaTaskDetailFragment)
    }

    private fun bindStep2(data: CpaTaskDetailBean) {
        // The required count followed by "张" is highlighted in red within the formatted
        // description.
        cpa_detail_step_2_desc.text = String.format(getString(R.string.cpa_detail_h5_screen_shot_title), data.screenshotTask.needUploadTotal).highLight("${data.screenshotTask.needUploadTotal}张", Color.parseColor("#FF3953"))

        // The adapter gets the rules in their original order, so adapter position i is rule i;
        // submitScreenshots and showTopNavigationBottomLine rely on this when they look up view
        // holders.
        adapter = CpaScreenshotAdapter(mActivity, data.screenshotTask.rules.toList())
        adapter.packageName = mAdvertInfo.packageName
        cpa_detail_step_2_rv.layoutManager = LinearLayoutManager(mAttachActivity)
        cpa_detail_step_2_rv.adapter = adapter
    }

    private fun bindStep3(data: CpaTaskDetailBean) {
        cpa_detail_task_step_3_title.text = "2.提交任务"
        cpa_detail_task_step_3_get_reward_tv.text = "提交任务"
        cpa_detail_task_step_3_sub_title.text = "提交任务，截图审核通过后"

        cpa_detail_task_step_3_reward_rv.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        cpa_detail_task_step_3_reward_rv.adapter = PriceTagAdapter(mActivity, data.priceTag)
        taskDetail?.rewardToList?.let {
            cpa_detail_task_reward_layout.setRewardType(it.toList())
        }
    }

    /**
     * The label text is hidden when packetText is empty. When popShow is set, IncreasePacketDialog
     * is shown with the pop data.
     */
    fun bindNoviceSection(data: CpaTaskDetailBean.TopPacket) {

        if (!TextUtils.isEmpty(data.packetText)) {
            cpa_novice_desc_tv.text = data.packetText
        } else {
            gone(cpa_novice_desc_tv)
        }
        cpa_packet_novice_count.text = data.completePeople
        cpa_novice_rv.layoutManager = LinearLayoutManager(mAttachActivity, LinearLayoutManager.HORIZONTAL, false)
        cpa_novice_rv.adapter = CpaPacketAdapter(mAttachActivity, data.packetList)
        // The dialog button clicks this fragment's cpa_detail_bottom_reward_tv, then dismisses the
        // dialog.
        if (data.popShow) {
            val dialog = IncreasePacketDialog.newInstance(data.pop)
            dialog.clickListener = object : IDialogClickBtnListener {
                override fun onButtonClick() {
                    super.onButtonClick()
                    val clickView = cpa_detail_bottom_reward_tv
                    clickView?.callOnClick()
                    dialog.dismissAllowingStateLoss()
                }
            }
            showDialog(dialog)
        }
    }

    /**
     * 显示打开应用的引导层，500ms进入动画
     */
    private fun showRewardLayout() {
        // Posts the current taskStatus on the "update_cpa_task_status" bus before the bottom
        // reward layout and the open guide are shown.
        LiveEventBus.get<Int>("update_cpa_task_status").post(taskStatus)
        visible(cpa_detail_bottom_reward_layout)
        showOpenGuide()
    }

    private fun showOpenGuide() {
        visible(cpa_detail_open_guide_layout)
        // The guide slides in vertically over 500 ms.
        AnimationUtil.transAnimationY(cpa_detail_open_guide_layout, 500L)
    }

    /**
     * 切换截图列表展开/收缩
     */
    private fun toggleExpand() {
        // The flag flips even before the adapter exists. The arrow rotates to 180 degrees when
        // expanded and back to 0 when collapsed.
        expanded = !expanded
        if (::adapter.isInitialized) {
            adapter.expanded = expanded
        }
        val rotation: Float = if (expanded) 180f else 0f
        cpa_detail_step_2_show_more_iv?.animate()?.rotation(rotation)
    }

    @SuppressLint("InflateParams")
    private fun showPopupWindow() {
        // The popup is built on the first call and reused afterwards. Both paths show it below the
        // tip view, offset by -75 dp horizontally and -100 dp vertically.
        if (popupWindow == null) {
            val popView = LayoutInflater.from(mAttachActivity).inflate(R.layout.layout_popup_balance, null)
            val layoutParams =
                PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.contentView = popView
            layoutParams.isOutsideTouchable = true
            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
            layoutParams.setBackgroundDrawable(colorDrawable)
            layoutParams.isClippingEnabled = true
            layoutParams.showAsDropDown(cpa_task_count_time_tip, getDp(-75), getDp(-100))
            popupWindow = layoutParams
        } else {
            popupWindow!!.showAsDropDown(cpa_task_count_time_tip, getDp(-75), getDp(-100))
        }
    }

    /**
     * Resolved on first access, which is bindStep1 during initView. By-lazy keeps that first
     * result, including null, for the fragment's lifetime.
     */
    private val countDownViewDelegate by lazy { view?.findViewById<CountDownCompoundView>(R.id.cpa_task_count_time) }

    /**
     * 禁止滚动并激活提交按钮，延迟后恢复滚动并校验输入
     */
    private fun enableRewardAfter(delay: Long = 0) {
        // Does nothing for statuses 6, -2 and 4. Otherwise it locks scrolling, activates the
        // submit button and hides the bottom layout. After the delay it unlocks scrolling and
        // validates the order fields.
        if (taskStatus == 6
            || taskStatus == -2
            || taskStatus == 4) {
            return
        }
        cpa_detail_scroll_view?.scrollEnabled = false
        cpa_detail_task_step_3_get_reward_tv.isActivated = true
        gone(cpa_detail_bottom_reward_layout)
        Handler().postDelayed({
            scrollToBottomThenEnable()
        }, delay)
    }

    /**
     * 提交所有截图
     */
    private fun submitScreenshots() {
        // Only rules with extraType 3 add entries to the array. When no rule has that type, an
        // empty array is submitted.
        taskDetail?.let { taskData ->
            val jsonArray = JsonArray()
            for (i in 0 until taskData.screenshotTask.rules.size) {
                if (taskData.screenshotTask.rules[i].extraType == 3) {
                    // A rule with extraType 3 and no bound view holder stops the submit and guides
                    // the user to the list.
                    val viewHolder = cpa_detail_step_2_rv.findViewHolderForAdapterPosition(i) as? CpaScreenshotAdapter.NormalViewHolder
                        ?: run {
                            mActivity.showOrderDisableGuide(distanceToRootTop(cpa_detail_step_2_rv).toInt(), taskData.screenshotTask.rules[i].extraTitle)
                            return
                        }
                    // The first rule with an empty trimmed description stops the submit, and the
                    // guide is posted to run after the holder's next layout, when its position can
                    // be measured.
                    if (TextUtils.isEmpty(viewHolder.itemDescET.text.trim().toString())) {
                        val index = i
                        viewHolder.itemDescET.post {
                            scrollToRuleItemFromGuide(viewHolder, taskData, index)
                        }
                        return
                    }
                    jsonArray.add(JsonObject().apply {
                        addProperty("screenshotId", taskData.screenshotTask.rules[i].screenshotId)
                        addProperty("title", taskData.screenshotTask.rules[i].extraTitle)
                        // The trimmed text is only used for the empty check; the submitted content
                        // keeps the user's original spacing.
                        addProperty("content", viewHolder.itemDescET.text.toString())
                    })
                }
            }
            viewModel.submitTask(taskData.taskId, jsonArray)
        }
    }

    /**
     * 切换状态
     * @param status 传递的状态
     * @param update 是否刷新界面按钮
     */
    private fun setStatus(status: Int, update: Boolean = true) {
        // With update false only the field changes; initView uses this so that handleTaskStatus
        // can decide on the buttons later.
        taskStatus = status
        if (update) {
            updateButtons()
        }
    }

    private fun updateButtons() {
        if (taskDetail == null) return
        // Statuses without a case here, such as -3 and 0, leave the buttons as they are.
        when (taskStatus) {
            3 -> {
                visible(cpa_detail_bottom_reward_layout)
            }
            //提交截图，等待审核
            4 -> {
                cpa_detail_task_step_3_get_reward_tv.text = "截图已提交"
                cpa_detail_task_step_3_get_reward_tv.isActivated = false
                cpa_detail_task_step_3_get_reward_tv.isEnabled = false
            }
            //领取奖励
            5 -> {
                cpa_detail_task_step_3_get_reward_tv.isActivated = true
                cpa_detail_task_step_3_get_reward_tv.text = "领取赏金"
                gone(cpa_detail_bottom_reward_layout)
            }
            //任务已完成
            6 -> {
                // Status 6 only shows the completed dialog; the buttons are left as they are.
                showCompletedDialog()
            }
        }
    }

    private fun scrollToBottomThenEnable() {
        cpa_detail_scroll_view?.scrollEnabled = true
        // The activity gets form status 9 when taskStatus is 5 and 7 otherwise, but only when
        // every required order field is filled.
        if (showTopNavigationBottomLine()) {
            if (taskStatus == 5) {
                mActivity.handleFormStatus(9)
            } else {
                mActivity.handleFormStatus(7)
            }
        }
    }

    /**
     * 检查Activity未结束，且需填写的订单信息均已填写
     */
    private fun showTopNavigationBottomLine(): Boolean {
        // Returns false when the activity is finishing, when a rule with extraType 3 has no bound
        // view holder, or when its field is empty; in the empty case the guide is posted first.
        // With a null taskDetail it returns true.
        if (mActivity.isFinishing) return false
        val taskData = taskDetail ?: return true
        for (i in 0 until taskData.screenshotTask.rules.size) {
            if (taskData.screenshotTask.rules[i].extraType == 3) {
                val viewHolder = cpa_detail_step_2_rv?.findViewHolderForAdapterPosition(i) as? CpaScreenshotAdapter.NormalViewHolder ?: return false
                if (TextUtils.isEmpty(viewHolder.itemDescET.text.trim().toString())) {
                    viewHolder.itemDescET.post {
                        scrollToRuleItem(viewHolder, taskData, i)
                    }
                    return false
                }
            }
        }
        return true
    }

    private fun showCompletedDialog() {
        // canClose is false, so the dialog is shown as not closable.
        val dialogBean = CpaTaskDialogBean().apply {
            btnText = "好哒，关闭弹窗"
            content = "任务已完成，请领取其他任务试玩"
            title = "温馨提示"
            iconRes = R.mipmap.icon_dialog_warning
            canClose = false
        }
        showDialog(TaskDialog.newInstance(dialogBean))
    }

    /**
     * 提交时检查，所需提交的规则，若未填写提交，则通知滚动到指定位置
     */
    private fun scrollToRuleItemFromGuide(holder: CpaScreenshotAdapter.NormalViewHolder, taskData: CpaTaskDetailBean, index: Int) {
        //计算该View距离根部距离
        val distance2Root = distanceToRootTop(holder.itemDescET).toInt()
        // Passes the field's distance from the root top so the activity can point its guide at the
        // empty order field named by extraTitle.
        mActivity.showOrderDisableGuide(distance2Root, taskData.screenshotTask.rules[index].extraTitle)
    }

    /**
     * 校验截图输入框未填入内容时，提示到对应位置
     */
    private fun scrollToRuleItem(holder: CpaScreenshotAdapter.NormalViewHolder, taskData: CpaTaskDetailBean, index: Int) {
        //计算该View距离根部距离
        val distance2Root = distanceToRootTop(holder.itemDescET).toInt()
        // Same measurement as scrollToRuleItemFromGuide, reached from the check that runs after
        // the submit button is enabled.
        mActivity.showOrderDisableGuide(distance2Root, taskData.screenshotTask.rules[index].extraTitle)
    }

    /**
     * 显示或隐藏悬浮窗
     */
    private fun applyScreenRecording(enable: Boolean) {
        // true shows the shared floating view with a fixed title; false hides it. onResume always
        // passes false.
        if (enable) {
            //开启悬浮图标
            FloatingWindowView.Companion.instance.show(false)
            FloatingWindowView.Companion.instance.setTitle("若截图完成后")
        } else {
            //关闭悬浮图标
            FloatingWindowView.Companion.instance.hide()
        }
    }

    /**
     * 压缩并上传
     * @param filePath 图片路径
     * @param taskId 任务id
     * @param ruleId 截图id
     */
    private fun uploadScreenshot(taskId: Int, filePath: String, ruleId: Int) {
        //记录正在上传的截图id，防止重复上传
        uploadingIds.add(ruleId)
        // Compression runs on a plain worker thread, and the upload call is made from that thread
        // as well.
        Thread {
            compressAndUpload(filePath, taskId, ruleId)
        }.start()
    }

    private fun compressAndUpload(filePath: String, taskId: Int, ruleId: Int) {
        // Takes the file name without its extension. For "/x/DCIM/a.b.jpg" this gives "a.b". A
        // name without a '.' is taken whole.
        val start = filePath.lastIndexOf(File.separator) + 1
        // If no '.' comes after the last separator, end becomes the length, so "/x/photo" gives
        // "photo".
        val end = filePath.lastIndexOf(".").let { if (it >= start) it else filePath.length }
        val savedFilePath = filePath.substring(start, end)
        // The extension-free name is given to qualitCompress as the name for the compressed copy.
        // A null or missing result counts as a failure.
        val compressPath = BitmapCompressUtils.qualitCompress(filePath, savedFilePath)
        val file = compressPath?.let { File(it) }
        if (file != null && file.exists()) {
            viewModel.uploadImageToQiniu(taskId, file, ruleId)
        } else {
            // On failure the id is removed on the UI thread, the same thread that adds and checks
            // it, so the next tap can start a new upload.
            mAttachActivity.runOnUiThread { uploadingIds.remove(ruleId) }
        }
    }

    /**
     * 任务处理
     */
    private fun handleTaskStatus() {
        // The task's own status -1 wins over taskStatus: the failure dialog is shown, and the
        // buttons are not refreshed.
        if (taskDetail?.status == -1) {
            val dialogBean = CpaTaskDialogBean().apply {
                btnText = "好哒，关闭弹窗"
                content = "任务失败，请领取其他任务进行试玩"
                title = "温馨提示"
                iconRes = R.mipmap.icon_dialog_warning
                canClose = false
            }
            showDialog(TaskDialog.newInstance(dialogBean))
            return
        }
        // Status -3 starts the task through the ViewModel, -2 stops with no button refresh, 0
        // shows the reward layout and 4 shows the submitted dialog and stops. Every other status
        // falls through to updateButtons.
        when (taskStatus) {
            //领取任务
            -3 -> {
                taskDetail?.let {
                    viewModel.startTask(it.taskId, formType)
                }
            }
            -2 -> {
                return
            }
            0 -> {
                showRewardLayout()
            }
            4 -> {
                val dialogBean = CpaTaskDialogBean().apply {
                    btnText = "好哒，关闭弹窗"
                    content = "任务已提交，等待审核通过后再来领奖"
                    title = "温馨提示"
                    iconRes = R.mipmap.icon_dialog_warning
                    canClose = false
                }
                showDialog(TaskDialog.newInstance(dialogBean))
                return
            }
        }
        updateButtons()
    }

}
