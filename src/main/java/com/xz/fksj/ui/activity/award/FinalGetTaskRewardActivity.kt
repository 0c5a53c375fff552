/*
 * Shows the reward result page after a task. It fills its labels from the TaskRewardBean passed in
 * through start() and picks one of three bindings by the fromType extra. Each binding plays a
 * short sound and asks VoiceGuideViewModel for a spoken guide, which plays only once both the
 * sound has ended and the guide path has arrived, in whichever order they come. The back key, the
 * top back icon and the confirm button mostly leave through navigateOnExit, which closes related
 * task pages and then jumps home or posts an event before finishing. The nested click listeners
 * share a per-view debounce built on each view's last click time.
 */
package com.xz.fksj.ui.activity.award

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.bean.response.VoiceGuideUrlResponseBean
import com.xz.fksj.ui.activity.newuser.NewUserRewardActivity
import com.xz.fksj.ui.activity.piggyBank.PiggyBankActivity
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.ui.activity.task.CPLTaskActivity
import com.xz.fksj.ui.activity.user.BillDetailActivity
import com.xz.fksj.utils.AnimalUtil
import com.xz.fksj.utils.MediaPlayerHelper
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.business.InterAdDispatch
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.goMainActivityAndSelectHome
import com.xz.fksj.utils.showVibrate
import com.xz.fksj.utils.underline
import com.xz.fksj.widget.CustomBannerLayout
import com.xz.fksj.widget.MyScrollView
import com.xz.fksj.widget.OldPriceTextView
import com.xz.fksj.widget.SpecialNumberTextView
import app.base.BaseActivity
import app.account.bind.VoiceGuideViewModel
import app.viewmodel.request.RewardViewModel
import com.blankj.utilcode.util.ActivityUtils

/**
 * initView sets the flags below, and the nested listener classes and onKeyDown read them, so
 * initView must run before any exit path.
 */
class FinalGetTaskRewardActivity : BaseActivity() {
    companion object {
        /**
         * fromType 0 selects the default binding; 2, 3 and 4 select the variants chosen in
         * initView.
         */
        fun start(
            context: Context,
            rewardData: TaskRewardBean,
            cplTask: Int,
            fromType: Int = 0,
            isLatestWaitReceive: Boolean = false
        ) {
            val intent = Intent(context, FinalGetTaskRewardActivity::class.java)
            intent.putExtra("data", rewardData)
            // Only zero counts as "not CPL", so for example a cplTask of 2 is stored as true.
            intent.putExtra("isCPLTask", cplTask != 0)
            intent.putExtra("fromType", fromType)
            intent.putExtra("isLatestWaitReceive", isLatestWaitReceive)
            context.startActivity(intent)
        }
    }
    /**
     * Read by navigateOnExit and by the piggy-bank and bill-detail listeners to decide whether
     * CPATaskActivity is closed.
     */
    private var isCplTask = false
    private var animator: ValueAnimator? = null
    /**
     * Read from the intent on first use; a missing extra gives 0, which means the default binding.
     */
    private val fromType: Int by lazy {
        intent.getIntExtra("fromType", 0)
    }
    // Created lazily but never read
    private val refreshViewModel by lazy { getActivityViewModel(RewardViewModel::class.java) }
    /**
     * requestVoiceGuide starts a lookup, and its voiceGuideUrl result is observed in initListener.
     */
    private val rewardViewModel by viewModels<VoiceGuideViewModel>()
    /**
     * Holds the short reward sound made by playRewardVoice; onDestroy stops and releases it.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set when the guide path arrives; paired with isIntroPlayed so that whichever event comes
     * second starts the guide.
     */
    private var isVoiceUrlLoaded = false
    private var isIntroPlayed = false
    /**
     * Stays empty until onVoiceGuideLoaded runs, and onGuideVoiceCompleted treats empty as
     * "nothing to play".
     */
    private var voicePath = ""
    /**
     * Only the default binding sets this flag. For fromType 2, 3 and 4 it stays false, so
     * navigateOnExit never takes its home branch for them.
     */
    private var canJumpHome = false
    private var isLatestWaitReceive = false
    /**
     * Set by the default and receive bindings. It gives navigateOnExit's first branch priority
     * over every other flag.
     */
    private var isPacket100Task = false

    override fun getContentView(): Int = R.layout.activity_final_get_task_reward

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.setStatusLighting(this)
        // The breathing animation on the confirm button is turned off again in onDestroy with the
        // same helper.
        AnimalUtil.breathAnimal(
            findViewById(R.id.activity_final_get_task_reward_confirm_button),
            true
        )
        InterAdDispatch.interAdDispatch(this, 21)
        // Posting to this thread's looper defers hiding the loading state until after the current
        // pass through initView has returned.
        Handler().post {
            dismissLoading()
        }
        observeViewModel(rewardViewModel)
        isCplTask = intent.getBooleanExtra("isCPLTask", false)
        isLatestWaitReceive = intent.getBooleanExtra("isLatestWaitReceive", false)
        // Entries 2 and 4 share the receive binding and 3 uses the finish binding. Any other
        // value, 0 included, uses the inline default binding below.
        when (fromType) {
            2 -> {
                setTopNavigationBackground(
                    0,
                    R.drawable.ic_mella_fen_reward_cash_activity_2
                )
                bindReceiveRewardView()
            }
            3 -> {
                setTopNavigationBackground(
                    0,
                    R.drawable.ic_mella_fen_reward_cash_activity_2
                )
                bindFinishRewardView()
            }
            4 -> {
                setTopNavigationBackground(
                    0,
                    R.drawable.ic_mella_fen_reward_cash_activity_2
                )
                bindReceiveRewardView()
            }
            else -> {
                setTopNavigationBackground(
                    0,
                    R.drawable.ic_mella_fen_reward_cash_activity_2
                )
                // finish() only schedules closing, so with no data the banner call at the end of
                // initView still runs.
                val taskRewardBean = intent.getParcelableExtra<TaskRewardBean>("data")
                if (taskRewardBean == null) {
                    finish()
                } else {
                    canJumpHome = taskRewardBean.isCanJumpHome
                    isPacket100Task = taskRewardBean.isPacket100Task
                    // Type 1 hides the crossed-out base price. Types 2, 3 and 4 show it with
                    // userPrice, and 2 and 3 also show their own tip line. Any other type leaves
                    // these views as the layout sets them.
                    when (taskRewardBean.rewardType) {
                        1 -> {
                            findViewById<OldPriceTextView>(R.id.activity_final_get_task_reward_base_money_tv).gone()
                        }
                        2 -> {
                            findViewById<TextView>(R.id.activity_final_get_task_reward_more_than_tips_tv).visible()
                            findViewById<TextView>(R.id.activity_final_get_task_reward_more_than_tips_tv).text =
                                taskRewardBean.inviteMultiPassTitle
                            findViewById<OldPriceTextView>(R.id.activity_final_get_task_reward_base_money_tv).visible()
                            findViewById<OldPriceTextView>(R.id.activity_final_get_task_reward_base_money_tv).text =
                                getString(R.string.invite_double_base_money, taskRewardBean.userPrice)
                        }
                        3 -> {
                            findViewById<TextView>(R.id.activity_final_get_task_reward_add_money_tips_tv).visible()
                            findViewById<TextView>(R.id.activity_final_get_task_reward_add_money_tips_tv).text =
                                taskRewardBean.incrMoneyDesc
                            findViewById<OldPriceTextView>(R.id.activity_final_get_task_reward_base_money_tv).visible()
                            findViewById<OldPriceTextView>(R.id.activity_final_get_task_reward_base_money_tv).text =
                                getString(R.string.invite_double_base_money, taskRewardBean.userPrice)
                        }
                        4 -> {
                            findViewById<OldPriceTextView>(R.id.activity_final_get_task_reward_base_money_tv).visible()
                            findViewById<OldPriceTextView>(R.id.activity_final_get_task_reward_base_money_tv).text =
                                getString(R.string.invite_double_base_money, taskRewardBean.userPrice)
                        }
                    }
                    findViewById<TextView>(R.id.activity_final_get_task_reward_finish_task_title_tv).text =
                        taskRewardBean.title.boldFont(taskRewardBean.titleHighlight)
                    findViewById<SpecialNumberTextView>(R.id.activity_final_get_task_reward_final_money_tv).apply {
                        setCenterText(taskRewardBean.finalPrice)
                        setRightText("元")
                    }
                    findViewById<TextView>(R.id.activity_final_get_task_reward_to_tips_tv).text =
                        getString(
                            R.string.final_reward_to_tips,
                            taskRewardBean.finalPrice,
                            taskRewardBean.rewardToDesc
                        )
                    // The chip tip is shown only when fragmentDesc has text; its bold highlight is
                    // set either way.
                    findViewById<TextView>(R.id.activity_final_get_task_reward_chip_task_tips_tv).visibleOrGone(
                        taskRewardBean.fragmentDesc != ""
                    )
                    findViewById<TextView>(R.id.activity_final_get_task_reward_chip_task_tips_tv).text =
                        taskRewardBean.fragmentDesc.boldFont(taskRewardBean.fragmentDescHighlight)
                    // The price is parsed and re-printed, so "3" is spoken as "3.0". A price
                    // string that is not numeric makes toFloat throw here.
                    playRewardVoice(
                        taskRewardBean.rewardToDesc,
                        taskRewardBean.finalPrice.toFloat().toString()
                    )
                    if (taskRewardBean.isShowActivityRedPacket) {
                        bindRedPacket(taskRewardBean.activityRedPacket)
                    }
                    // Analytics counting happens only for entries that may jump home, the same
                    // flag the exit analytics below check.
                    if (taskRewardBean.isCanJumpHome) {
                        MobclickAgent.onEvent(this, "first_task_finish_user_count")
                    }
                    findViewById<Button>(R.id.activity_final_get_task_reward_confirm_button).text =
                        taskRewardBean.packet100Button
                    // A blank piggyBankReward hides all three piggy-bank views; otherwise they are
                    // shown with the level and an underlined reward link.
                    if (taskRewardBean.piggyBankReward.isNotBlank()){
                        findViewById<TextView>(R.id.activity_final_get_task_reward_piggy_level_tv).visible()
                        findViewById<TextView>(R.id.activity_final_get_task_reward_piggy_desc_tv).visible()
                        findViewById<ImageView>(R.id.activity_final_get_task_reward_piggy_iv).visible()
                        // For piggyBankLevel 3 the text is "3" plus the level suffix, and
                        // changeSize is given the digits "3" and 12.
                        findViewById<TextView>(R.id.activity_final_get_task_reward_piggy_level_tv).text = (taskRewardBean.piggyBankLevel.toString() + "级").changeSize(taskRewardBean.piggyBankLevel.toString(),12)
                        findViewById<TextView>(R.id.activity_final_get_task_reward_piggy_desc_tv).text = taskRewardBean.piggyBankReward.underline()
                    }else{
                        findViewById<TextView>(R.id.activity_final_get_task_reward_piggy_level_tv).gone()
                        findViewById<TextView>(R.id.activity_final_get_task_reward_piggy_desc_tv).gone()
                        findViewById<ImageView>(R.id.activity_final_get_task_reward_piggy_iv).gone()
                    }
                }
            }
        }
        // Runs for every fromType, after whichever binding was chosen.
        AdvertUtils.showBannerAdvert(
            1,
            this,
            "YOUR_BANNER_AD_SLOT_ID",
            330,
            52,
            findViewById<CustomBannerLayout>(R.id.banner_ad_layout)
        )
    }

    /**
     * Used for fromType 2 and 4. It shows money with the bean's own uint unit, hides the
     * base-price and chip tips, and shows the new-reward label. It also records isPacket100Task so
     * that navigateOnExit honours it.
     */
    private fun bindReceiveRewardView() {
        val taskRewardBean = intent.getParcelableExtra<TaskRewardBean>("data")
        if (taskRewardBean == null) {
            finish()
        } else {
            findViewById<TextView>(R.id.activity_final_get_task_reward_finish_task_title_tv).text =
                taskRewardBean.subTitle
            findViewById<SpecialNumberTextView>(R.id.activity_final_get_task_reward_final_money_tv).apply {
                setCenterText(taskRewardBean.money)
                setRightText(taskRewardBean.uint)
            }
            findViewById<OldPriceTextView>(R.id.activity_final_get_task_reward_base_money_tv).gone()
            findViewById<TextView>(R.id.activity_final_get_task_reward_chip_task_tips_tv).gone()
            findViewById<TextView>(R.id.activity_final_get_task_reward_to_tips_tv).text =
                taskRewardBean.content
            findViewById<TextView>(R.id.tv_new_reward_tag).visible()
            findViewById<TextView>(R.id.tv_new_reward_tag).text = taskRewardBean.label
            findViewById<Button>(R.id.activity_final_get_task_reward_confirm_button).text =
                taskRewardBean.button
            taskRewardBean.taskId
            taskRewardBean.isCanDo
            // Unlike the default binding, money is passed to the voice text as received, without
            // parsing.
            playRewardVoice(taskRewardBean.rewardToDesc, taskRewardBean.money)
            isPacket100Task = taskRewardBean.isPacket100Task
            if (taskRewardBean.isShowActivityRedPacket) {
                bindRedPacket(taskRewardBean.activityRedPacket)
            }
        }
    }

    /**
     * Used for fromType 3. It never sets isPacket100Task or binds the red packet card, and its
     * exits only finish the page.
     */
    private fun bindFinishRewardView() {
        val taskRewardBean = intent.getParcelableExtra<TaskRewardBean>("data")
        if (taskRewardBean == null) {
            finish()
        } else {
            findViewById<TextView>(R.id.activity_final_get_task_reward_finish_task_title_tv).text =
                taskRewardBean.title
            findViewById<SpecialNumberTextView>(R.id.activity_final_get_task_reward_final_money_tv).apply {
                setCenterText(taskRewardBean.finalPrice)
                setRightText("元")
            }
            findViewById<OldPriceTextView>(R.id.activity_final_get_task_reward_base_money_tv).gone()
            findViewById<TextView>(R.id.activity_final_get_task_reward_chip_task_tips_tv).gone()
            findViewById<TextView>(R.id.activity_final_get_task_reward_to_tips_tv).text =
                getString(
                    R.string.final_reward_to_tips,
                    taskRewardBean.finalPrice,
                    taskRewardBean.rewardToDesc
                )
            findViewById<Button>(R.id.activity_final_get_task_reward_confirm_button).text =
                taskRewardBean.button
            playRewardVoice(taskRewardBean.rewardToDesc, taskRewardBean.finalPrice)
        }
    }

    /**
     * The card is only ever made visible here, so for beans without an activity red packet its
     * visibility is whatever the layout declares.
     */
    private fun bindRedPacket(activityRedPacket: TaskRewardBean.ActivityRedPacket) {
        findViewById<ConstraintLayout>(R.id.cl_reward_188_card).visible()
        findViewById<TextView>(R.id.cl_reward_188_title).text = activityRedPacket.title
        findViewById<TextView>(R.id.cl_reward_188_subtitle).text = activityRedPacket.subTitle
        findViewById<TextView>(R.id.cl_reward_188_look_active).text = "立即查看".underline()

    }

    /**
     * Each button gets a debounced listener with an 800 ms window that reads the activity's flags
     * at click time, not at registration.
     */
    override fun initListener() {
        findViewById<TextView>(R.id.cl_reward_188_look_active).setOnClickListener(NewUserRewardClickListener(findViewById<TextView>(R.id.cl_reward_188_look_active),800,this))
        findViewById<ImageView>(R.id.app_top_navigation_back_iv).setOnClickListener(TopBackClickListener(findViewById<ImageView>(R.id.app_top_navigation_back_iv),800,this))
        findViewById<TextView>(R.id.activity_final_get_task_reward_go_bill_detail_tv).setOnClickListener(
            BillDetailClickListener(findViewById(R.id.activity_final_get_task_reward_go_bill_detail_tv),800,this)
        )
        findViewById<Button>(R.id.activity_final_get_task_reward_confirm_button).setOnClickListener(ConfirmClickListener(findViewById(R.id.activity_final_get_task_reward_confirm_button),800L,this))
        // Delivers the guide path to onVoiceGuideLoaded, which may play it right away if the intro
        // sound has already ended.
        rewardViewModel.voiceGuideUrl.observe(this) {
            onVoiceGuideLoaded(it)
        }
        findViewById<TextView>(R.id.activity_final_get_task_reward_piggy_desc_tv).setOnClickListener(
            PiggyBankClickListener(findViewById(R.id.activity_final_get_task_reward_piggy_desc_tv),800,this)
        )
        // Switches the top bar between the light, transparent style used at the top and a white
        // bar with a bottom line once the content scrolls.
        findViewById<MyScrollView>(R.id.activity_final_get_tasK_reward_scroll_view).setScanScrollChangedListener(object :
            MyScrollView.ScrollStateListener {
            override fun onScrolledToBottom() {}

            override fun onScrolledToTop() {
                // The bottom line's visibility doubles as the current-style flag, so each style
                // change runs once per crossing and not on every scroll event.
                if (findViewById<View>(R.id.app_top_navigation_bottom_line_view).visibility == View.VISIBLE) {
                    StatusBarUtils.setStatusLighting(this@FinalGetTaskRewardActivity)
                    setTopNavigationBackground(
                        0,
                        R.drawable.ic_mella_fen_reward_cash_activity_2
                    )
                    findViewById<View>(R.id.app_top_navigation_bottom_line_view).gone()
                    findViewById<TextView>(R.id.app_top_navigation_title_tv).setTextColor(
                        Color.WHITE
                    )
                }
            }

            override fun onScrolledToMiddle() {
                // Mirrors the top case: only the first scroll away from the top applies the gray
                // status bar, white bar and darker title.
                if (findViewById<View>(R.id.app_top_navigation_bottom_line_view).visibility == View.GONE) {
                    StatusBarUtils.setStatusGray(this@FinalGetTaskRewardActivity)
                    findViewById<View>(R.id.app_top_navigation_bottom_line_view).visible()
                    setTopNavigationBackground(
                        Color.WHITE,
                        R.drawable.ic_third_active_activity_1
                    )
                    findViewById<TextView>(R.id.app_top_navigation_title_tv).setTextColor(
                        ContextCompat.getColor(
                            this@FinalGetTaskRewardActivity,
                            R.color.color_card_list_adapter_2
                        )
                    )
                }
            }

        })
    }

    /**
     * Back presses from fromType 2, 3 or 4 are consumed and do nothing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the default entry lets the back key leave the page
            if (fromType != 0) {
                return true
            }
            if (canJumpHome) {
                MobclickAgent.onEvent(this, "first_task_back_user_count")
            }
            // After navigating, the key still falls through to the default handling.
            navigateOnExit()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Stores the path for onGuideVoiceCompleted. If the intro has already ended and the page is
     * still open, it plays the guide immediately instead.
     */
    private fun onVoiceGuideLoaded(bean: VoiceGuideUrlResponseBean) {
        voicePath = bean.path
        isVoiceUrlLoaded = true
        if (isIntroPlayed && !isFinishing) {
            MediaPlayerHelper.INSTANCE.play(bean.path)
        }
    }

    private fun dismissLoading() {
        loadService?.showSuccess()
    }

    /**
     * It starts the short reward sound and a vibration, then requests the guide for text built
     * from rewardToDesc and money. Guide playback waits on two events, and the completion listener
     * marks the first of them.
     */
    private fun playRewardVoice(rewardToDesc: String, money: String) {
        // MediaPlayer.create returns null when the resource cannot be prepared; the safe calls
        // then skip the sound. In that case the completion listener never fires, so the guide is
        // never played.
        mediaPlayer = MediaPlayer.create(this, R.raw.sound_final_get_task_reward_activity_1)
        mediaPlayer?.start()
        showVibrate()
        mediaPlayer?.setOnCompletionListener { player -> onGuideVoiceCompleted(player) }
        val voiceGuideContent =
            getString(R.string.receive_money_voice_tips, rewardToDesc, money)
        rewardViewModel.requestVoiceGuide(voiceGuideContent)

    }

    /**
     * This releases both the local sound player and the shared guide player, so no audio continues
     * after the page is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        MediaPlayerHelper.INSTANCE.release()
        animator?.cancel()
        animator = null
        AnimalUtil.breathAnimal(
            findViewById(R.id.activity_final_get_task_reward_confirm_button),
            false
        )
    }

    /**
     * The branches are checked in order. For example, a bean with both isPacket100Task and
     * isCanJumpHome true takes only the first branch. Every branch ends with finish().
     */
    private fun navigateOnExit() {
		when {
			isPacket100Task -> {
				// The reward, video and task pages are closed so that going home does not leave
				// them in the back stack.
				ActivityUtils.finishActivity(InviteDoubleTaskRewardActivity::class.java)
				ActivityUtils.finishActivity(WatchVideoAddRewardActivity::class.java)
				ActivityUtils.finishActivity(CPATaskActivity::class.java)
				ActivityUtils.finishActivity(CPLTaskActivity::class.java)
                goMainActivityAndSelectHome(this)
			}
			canJumpHome -> {
				goHomeFragmentAndTaskDispatch(this)
			}
			// The CPL branch does not navigate anywhere. It closes the two reward pages and posts
			// an empty-payload event for whichever observer continues the CPL flow.
			isCplTask -> {
				ActivityUtils.finishActivity(InviteDoubleTaskRewardActivity::class.java)
				ActivityUtils.finishActivity(WatchVideoAddRewardActivity::class.java)
				LiveEventBus.get<String>("receiveCplTaskSuccessGuideToNextRule").post("")
			}
			else -> {
				goHomeFragmentAndTaskDispatch(this)
			}
		}
        finish()
    }

    /**
     * Marks the intro as played. If the guide path has already arrived, it plays the guide now;
     * otherwise onVoiceGuideLoaded will do so.
     */
    private fun onGuideVoiceCompleted(player: MediaPlayer) {
        isIntroPlayed = true
        // The check returns if the lookup has not returned yet, if no path was stored, or if the
        // page is closing.
        if (!isVoiceUrlLoaded || voicePath == "" || isFinishing) return
        MediaPlayerHelper.INSTANCE.play(voicePath)
    }

    /**
     * Entry 2 finishes plainly unless it came from the latest waiting reward, and entries 3 and 4
     * always just finish. Only other entries log the top-back analytics event and go through
     * navigateOnExit.
     */
    class TopBackClickListener(private val view: View,private val delay: Long,private val activity: FinalGetTaskRewardActivity):View.OnClickListener {
        override fun onClick(v: View?) {
            val currentClickTime = System.currentTimeMillis()
            // For example, with a last click at 1000 ms and a new click at 1500 ms, the 500 ms gap
            // is not over 800, so the click is ignored. Checkable views bypass the window
            // entirely.
            if (currentClickTime - view.getLastClickTime() > delay || view is Checkable) {
                view.setLastClickTime(currentClickTime)
                when (activity.fromType) {
                    2 -> {
                        if (!activity.isLatestWaitReceive) {
                            activity.finish()
                        } else {
                            activity.navigateOnExit()
                        }
                    }
                    3 -> {
                        activity.finish()
                    }
                    4 -> {
                        activity.finish()
                    }
                    else -> {
                        if (activity.canJumpHome) {
                            MobclickAgent.onEvent(activity, "first_task_top_back_user_count")
                        }
                        activity.navigateOnExit()
                    }
                }
            }
        }

    }

    /**
     * The confirm button's actions depend on the entry, and fromType 4 shares the default path
     * below.
     */
    class ConfirmClickListener(private val view: View,private val delay: Long,private val activity: FinalGetTaskRewardActivity): View.OnClickListener {
        override fun onClick(v: View?) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - view.getLastClickTime() > delay || view is Checkable) {
                view.setLastClickTime(currentClickTime)
                when (activity.fromType) {
                    2 -> {
                        // This jumps home without finishing this page.
                        goHomeFragmentAndTaskDispatch(activity)
                    }
                    3 -> {
                        activity.finish()
                    }
                    else -> {
                        if (activity.canJumpHome) {
                            MobclickAgent.onEvent(
                                activity,
                                "first_task_finish_big_button_click_user_count"
                            )
                        }
                        activity.navigateOnExit()
                    }
                }
            }
        }

    }

    /**
     * Opens the piggy bank and closes this page. CPATaskActivity is also closed unless the entry
     * was a CPL task.
     */
    class PiggyBankClickListener(private val view: View, private val delay: Long,private val activity: FinalGetTaskRewardActivity): View.OnClickListener {
        override fun onClick(v: View?) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - view.getLastClickTime() > delay || view is Checkable) {
                view.setLastClickTime(currentClickTime)
                PiggyBankActivity.start(activity)
                if (!activity.isCplTask) {
                    ActivityUtils.finishActivity(CPATaskActivity::class.java)
                }
                activity.finish()
            }
        }

    }

    /**
     * This only opens the new-user reward page; this page stays open beneath it.
     */
    class NewUserRewardClickListener(private val view: View,private val delay: Long,private val activity: FinalGetTaskRewardActivity): View.OnClickListener {
        override fun onClick(v: View?) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - view.getLastClickTime() > delay || view is Checkable) {
                view.setLastClickTime(currentClickTime)
                NewUserRewardActivity.launch(activity)
            }
        }

    }

    /**
     * Opens bill details, but only the default entry also closes this page and, for non-CPL tasks,
     * CPATaskActivity.
     */
    class BillDetailClickListener(private val view: View,private val delay: Long,private val activity: FinalGetTaskRewardActivity): View.OnClickListener {
        override fun onClick(v: View?) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - view.getLastClickTime() > delay || view is Checkable) {
                view.setLastClickTime(currentClickTime)
                BillDetailActivity.Companion().start(activity)
                if (activity.fromType == 0) {
                    if (!activity.isCplTask) {
                        ActivityUtils.finishActivity(CPATaskActivity::class.java)
                    }
                    activity.finish()
                }
            }
        }

    }

    /**
     * Intentionally empty because the voice guide observer is registered in initListener.
     */
    override fun initLiveDataObserver() {
    }
}
