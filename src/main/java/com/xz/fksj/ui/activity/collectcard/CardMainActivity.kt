/*
 * Runs the card-collection main page: each time the main-data LiveData emits, the observer
 * rebuilds the whole screen from the response. The screen is either the layout for status 3 or the
 * in-progress layout with a card grid, step texts and rules, and above both sits a reward-history
 * strip that scrolls sideways on every animation frame. The observer writes shared fields
 * (cardMainData, cardList, rewardHistory, newUserTaskPending), which the debounced nested click
 * listeners and onKeyDown then read, so card clicks do nothing until the first response arrives.
 * Guide overlays are inflated and attached straight to the window's decor view, and dialogShowing
 * blocks the back key while a card guide is attached. Reward claims run from the piggy-bank check
 * through requestGetReward to the money observer, and when the countdown ends, reportOutTime
 * drives the timeout dialog.
 */
package com.xz.fksj.ui.activity.collectcard

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.AssetStreamLoader
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.invisible
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.setOnSingleClickListener
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import app.base.BaseActivity
import app.base.BaseFooterAdapter.ItemClickListener
import com.xz.fksj.bean.response.ReportCardOutTimeResponse
import com.xz.fksj.bean.response.RewardCardMainResponseBean
import com.xz.fksj.bean.utils.AppLoadUtilsKt.getNewUserGuide
import com.xz.fksj.ui.activity.piggyBank.DepositInPiggyBankActivity
import com.xz.fksj.ui.activity.user.BillDetailActivity
import rewardcard.adapter.RewardCardAdapter
import rewardcard.adapter.RewardHiAdapter
import app.reward.card.InviteCardDialog
import app.reward.card.RewardCardDialog
import app.reward.card.RewardCardProgressDialog
import app.reward.card.RewardCardRuleDialog
import app.reward.card.RewardCardTimeoutDialog
import com.xz.fksj.ui.dialog.reward.RewardCardPopupDialog
import com.xz.fksj.utils.CalendarEventUtils
import com.xz.fksj.utils.MediaPlayerHelper
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.business.GetTaskRewardCheckHelper
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.checkCalendarPermission
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.goMainActivityAndSelectHome
import com.xz.fksj.utils.goMainActivityAndSelectHomeFragmentShowNewUserTaskDialog
import com.xz.fksj.utils.recyclerview.RecyclerViewItemDecoration
import com.xz.fksj.utils.underline
import com.xz.fksj.view.decoration.CardItemDecoration
import app.account.bind.VoiceGuideViewModel
import app.viewmodel.request.ReportCardViewModel
import app.viewmodel.request.RewardCardMainPageViewModel
import com.xz.fksj.widget.AutoPressButton
import com.xz.fksj.widget.CustomBannerLayout
import com.xz.fksj.widget.CustomRewardCardTextView
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView
import java.util.ArrayList

/**
 * 集卡活动主页
 */
class CardMainActivity : BaseActivity() {

    /**
     * Supplies the main-page data and the claim result, and receives requestGetReward calls from
     * PiggyBankCheckResultListener.
     */
    private val mainViewModel: RewardCardMainPageViewModel by viewModels()
    /**
     * Receives reportOutTime when the countdown ends; its report LiveData decides whether the
     * timeout dialog opens.
     */
    private val rewardViewModel: ReportCardViewModel by viewModels()
    /**
     * Used only to fetch a voice clip before the reward popup; the returned path is played through
     * MediaPlayerHelper.
     */
    private val dialogViewModel: VoiceGuideViewModel by viewModels()

    /**
     * Backing list handed to noticeAdapter. It is cleared and refilled in place on every emission
     * so the adapter keeps pointing at the same list object.
     */
    private val rewardHistory: MutableList<RewardCardMainResponseBean.RewardHi> = arrayListOf()
    /**
     * 页面来源，为 2 时退出后回到首页
     */
    private var fromSource = -1

    /**
     * Lazy, so it is built on first access, which is when initView attaches it to the notice list.
     */
    private val noticeAdapter by lazy { RewardHiAdapter(this, rewardHistory) }

    /**
     * Backing list for the card grid, refilled in place like rewardHistory. The guide overlays
     * index cardList and the grid's children by the same positions.
     */
    private val cardList: MutableList<RewardCardMainResponseBean.Card> = arrayListOf()
    /**
     * Created on first access in setupCardRecycler. initListener later sets its item listener on
     * this same instance.
     */
    private val cardAdapter by lazy { RewardCardAdapter(this, cardList) }

    /**
     * Latest main response, or null before the first emission. CardStatusClickListener ignores
     * clicks while it is null, and the countdown reports a timeout only when it is set.
     */
    private var cardMainData: RewardCardMainResponseBean? = null
    /**
     * 是否从新手任务进入，退出后回到首页并显示新手任务弹窗
     */
    private var newUserTaskPending = false

    /**
     * 是否正在显示开卡引导
     */
    private var dialogShowing = false
    /**
     * Kept so startAnimation can skip starting a second ticker while one runs, and so onDestroy
     * can cancel it.
     */
    private var animator: ValueAnimator? = null
    /**
     * At most one timer runs at a time: startCountDown cancels any previous timer before it
     * creates a new one.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The result arrives through the getMainData observer, not through a return value. It is
     * called once from initView and again on every "reward_card_main_refresh" event.
     */
    private fun refreshData() {
        mainViewModel.requestMainData()
    }

    /**
     * Makes the automatic rule dialog on the new-user-guide path open only once per activity
     * instance, although the observer runs again on every refresh.
     */
    private var guideShown = false

    /**
     * Builds the static parts of the page and fires the first data request, so the observers
     * registered elsewhere receive the response.
     */
    override fun initView() {
        // For a logged-in user the shared-preference flag "preShowEventDialogTime" is reset to
        // false each time this page opens.
        if (LoginUtils.isLogin()) {
            SpUtils.putBaseType("preShowEventDialogTime", false)
        }
        observeViewModel(mainViewModel)
        observeViewModel(rewardViewModel)
        observeViewModel(dialogViewModel)
        StatusBarUtils.setStatusLighting(this)
        // Sizes the top background and spacer before the scroll listener starts toggling that
        // background's visibility.
        setupTopLayout()

        // The strip is horizontal and scrolls itself. startAnimation moves it 3 px per frame
        // through scrollNotice, and no user gesture is needed.
        findViewById<MaxHeightRecyclerView>(R.id.reward_card_notice_rv)
                .layoutManager = AutoScrollLinearLayutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<MaxHeightRecyclerView>(R.id.reward_card_notice_rv)
                .addItemDecoration(RecyclerViewItemDecoration().apply {
                    // Adds 50.dp between history items so consecutive entries stay apart while the
                    // strip moves.
                    setItemDecoration(50.dp)
                })
        findViewById<MaxHeightRecyclerView>(R.id.reward_card_notice_rv).adapter = noticeAdapter

        // Read before any data arrives. A value of 2 makes the back button return home, and a
        // value of 1 lets the observer open the current card's rule dialog automatically.
        fromSource = intent.getIntExtra("from", -1)
        // The grid gets its layout manager and adapter before the first request, so the first
        // notifyDataSetChanged lands on an attached adapter.
        setupCardRecycler()
        refreshData()
        // Fills the page's banner slot. Each guide overlay repeats this call with the same
        // arguments for its own banner slot.
        AdvertUtils.showBannerAdvert(
                1,
                this,
                "",
                330,
                52,
                findViewById<CustomBannerLayout>(R.id.banner_ad_layout)
        )
    }

    /**
     * Every click listener here is a nested class that shares one debounce rule. A click closer
     * than the given interval to the view's lastClickTime is dropped, unless the view is
     * Checkable. The back and about buttons use 800 ms and the others 3000 ms.
     */
    override fun initListener() {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener(
            FinishToMainClickListener(
                ivBack,
                800,
                this
            )
        )
        val ibAboutReward = findViewById<View>(R.id.ib_about_reward)
        ibAboutReward.setOnClickListener(TaskDispatchClickListener(ibAboutReward, 800, this))
        val llNewUser = findViewById<FrameLayout>(R.id.ll_new_user)
        llNewUser.setOnClickListener(
            NewUserTaskClickListener(
                llNewUser,
                3 * 1000,
                this
            )
        )
        val llHomeTask = findViewById<FrameLayout>(R.id.ll_home_task)
        llHomeTask.setOnClickListener(
            HomeTaskDispatchClickListener(
                llHomeTask,
                3 * 1000,
                this
            )
        )
        // Only the vertical offset matters: onNoticeScroll shows or hides the top background as
        // the page scrolls.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onNoticeScroll(v, scrollX, scrollY, oldScrollX, oldScrollY)
        })
        val ivGetLastReward = findViewById<ImageView>(R.id.iv_get_last_reward)
        ivGetLastReward.setOnClickListener(
            CardStatusClickListener(
                ivGetLastReward,
                3 * 1000,
                this
            )
        )
        // Tapping the current card opens its rule dialog. Tapping any other card replays the click
        // on iv_get_last_reward, so it goes through CardStatusClickListener and its 3-second
        // debounce.
        cardAdapter.setListener(object : ItemClickListener<RewardCardMainResponseBean.Card> {
            override fun onItemClick(data: RewardCardMainResponseBean.Card, position: Int) {
                if (data.isCurrent) {
                    showCardRuleDialog(data)
                } else {
                    findViewById<ImageView>(R.id.iv_get_last_reward).callOnClick()
                }
            }
        })
    }

    /**
     * Wires the event-bus events and the four view-model streams. The main-data observer is the
     * only place where the page content is rebuilt.
     */
    override fun initLiveDataObserver() {
        // Lets other screens post a timeout result that this page shows as the progress dialog.
        LiveEventBus.get("reward_card_out_time_restart_dialog", ReportCardOutTimeResponse::class.java)
                .observe(this, Observer {
                    showRestartDialog(it)
                })
        // Any payload on this event just triggers a new main-data request; the payload itself is
        // ignored.
        LiveEventBus.get<Any>("reward_card_main_refresh")
                .observe(this, Observer {
                    refreshData()
                })
        // Runs on every response. It refills the history strip, then fills either the status-3
        // layout or the in-progress layout, hiding the other of the two containers.
        mainViewModel.getMainData().observe(this, Observer { data ->
            loadService?.showSuccess()
            cardMainData = data
            rewardHistory.clear()
            rewardHistory.addAll(data.rewardHis)
            noticeAdapter.notifyDataSetChanged()
            // Safe to call on each refresh, because startAnimation starts a ticker only when none
            // is running.
            startAnimation()
            // Status 3 hides the in-progress container and fills the con_has_get_reward layout.
            // Every other status value takes the else branch.
            if (data.status == 3) {
                findViewById<ConstraintLayout>(R.id.con_is_doing_reward).gone()
                findViewById<ConstraintLayout>(R.id.con_has_get_reward).visible()
                findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.drawable.ic_card_main_activity_1)
                // Only the appended name is styled. For example, receiveInfo "Sent to " with
                // rewardToName "Wallet" gives "Sent to Wallet>>", and only "Wallet>>" is bolded
                // and underlined.
                val toName = "" + data.rewardInfo.rewardToName + ">>"
                val descText = data.rewardInfo.receiveInfo + "" + toName
                findViewById<TextView>(R.id.tv_top_desc).text = descText.boldFont(toName).underline(toName)
                // Tapping the description opens the bill detail screen.
                findViewById<TextView>(R.id.tv_top_desc).setOnSingleClickListener {
                    BillDetailActivity.Companion().start(this)
                }
                // The invite dialog dismisses itself from its own text click. this@apply refers to
                // that dialog, not to the activity.
                findViewById<ImageView>(R.id.iv_share).setOnSingleClickListener {
                    showDialogFragment(InviteCardDialog.newInstance(data.inviteInfo).apply {
                        setClickBtnListener(object : IDialogClickBtnListener {
                            override fun onTextClick() {
                                this@apply.dismissAllowingStateLoss()
                            }
                        })
                    })
                }
                // Opens the home tab's task dispatch, then closes this page.
                findViewById<ImageView>(R.id.iv_get_money).setOnSingleClickListener {
                    goHomeFragmentAndTaskDispatch()
                    finish()
                }
                // Indexes 0 to 2 are read directly here, so this branch expects nextCycle.stepList
                // to hold at least three entries.
                findViewById<TextView>(R.id.tv_bottom_title).text = data.nextCycle.nextCycle
                findViewById<TextView>(R.id.tv_has_get_step1).text = data.nextCycle.stepList[0]
                findViewById<TextView>(R.id.tv_has_get_step2).text = data.nextCycle.stepList[1]
                findViewById<TextView>(R.id.tv_has_get_step3).text = data.nextCycle.stepList[2]
                // rewardTo 1 selects one step-3 icon, and any other value selects the other icon.
                if (data.rewardTo == 1) {
                    findViewById<ImageView>(R.id.iv_has_get_step3).setImageResource(R.drawable.ic_card_main_activity_3)
                } else {
                    findViewById<ImageView>(R.id.iv_has_get_step3).setImageResource(R.drawable.ic_card_main_activity_2)
                }
                // The reminder line is underlined. Tapping it tries to add a calendar reminder at
                // nextCycleDateTime, converted to Long.
                findViewById<TextView>(R.id.tv_bottom_next).text = data.nextCycle.nextCycleRemind.underline()
                findViewById<TextView>(R.id.tv_bottom_next).setOnSingleClickListener {
                    addCalendarEventOrRequestPermission(data.nextCycle.nextCycleDateTime.toLong(), data.nextCycle.remind)
                }
            } else {
                // In-progress layout: the card grid, the steps, the rules and the claim button are
                // shown.
                findViewById<ConstraintLayout>(R.id.con_is_doing_reward).visible()
                findViewById<ConstraintLayout>(R.id.con_has_get_reward).gone()
                // Installs the animated claim button only on the first emission; later emissions
                // keep the running drawable.
                loadButtonImage()
                findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.drawable.ic_card_main_activity_4)
                findViewById<TextView>(R.id.tv_activity_date).text = data.cycleTitle
                // Unlike the status-3 branch, this loop copies at most three steps. Entries past
                // index 2 are ignored, and a shorter list leaves the remaining TextViews with
                // their old text.
                data.stepList.forEachIndexed { index, s ->
                    when (index) {
                        0 -> findViewById<TextView>(R.id.tv_step1).text = s
                        1 -> findViewById<TextView>(R.id.tv_step2).text = s
                        2 -> findViewById<TextView>(R.id.tv_step3).text = s
                    }
                }
                // Same rule as above: rewardTo 1 selects one icon for iv_wx_icon, and any other
                // value selects the other.
                if (data.rewardTo == 1) {
                    findViewById<ImageView>(R.id.iv_wx_icon).setImageResource(R.drawable.ic_welcome_dispatch_activity_2)
                } else {
                    findViewById<ImageView>(R.id.iv_wx_icon).setImageResource(R.drawable.ic_welcome_dispatch_activity_1)
                }

                // Replaces the grid contents in place and redraws every cell through
                // notifyDataSetChanged.
                cardList.clear()
                cardList.addAll(data.cardList)
                cardAdapter.notifyDataSetChanged()
                // The flag is set when the first card has status 1 and its rule marks a new user.
                // Nothing in this class clears it, so it stays true for the rest of the activity's
                // life and changes what the back button and back key do.
                if (cardList.isNotEmpty() && cardList[0].status == 1 && cardList[0].rule.isNewUser == 1) {
                    newUserTaskPending = true
                }

                // Shows totalFinished as plain text.
                findViewById<CustomRewardCardTextView>(R.id.tv_man_count_tip2).setText("${data.totalFinished}")
                // The rules are rebuilt from scratch so that refreshes don't stack duplicates.
                // Rules ["A", "B"] become "1.A" and "2.B". The cast after addView works because
                // LinearLayout swaps the plain ViewGroup.LayoutParams for its own type when the
                // view is added.
                findViewById<LinearLayout>(R.id.ll_reward_card_rule).removeAllViews()
                data.rules.forEachIndexed { index, s ->
                    val tv = createRuleTextView("${index + 1}.$s")
                    findViewById<LinearLayout>(R.id.ll_reward_card_rule).addView(tv)
                    (tv.layoutParams as LinearLayout.LayoutParams).topMargin = 15.dp
                }

                // When the current card id is 2, a timer is restarted from the timeLeft of the
                // second card's first rule detail, and the start moment is stored in preferences.
                // This happens again on every refresh while the id stays 2.
                if (data.currentCardId == 2) {
                    startCountDown(data.cardList[1].ruleDetail[0].ruleDetail.timeLeft)
                    SpUtils.putBaseType("reward_card_countdown_time", System.currentTimeMillis())
                }
                // Under the new-user guide, a rule dialog opens once per instance for each card
                // marked isCurrent, and only when fromSource is 1. Otherwise a logged-in user sees
                // the full-screen guide once, because the preference flag is persisted right after
                // it is shown.
                if (getNewUserGuide() == 1) {
                    if (!guideShown && fromSource == 1) {
                        guideShown = true
                        data.cardList.forEach {
                            if (it.isCurrent) {
                                showCardRuleDialog(it)
                            }
                        }
                    }
                } else if (LoginUtils.isLogin()
                        && !SpUtils.getBoolean("is_show_card_main_guide", false)) {
                    showGuideDialog()
                    SpUtils.putBaseType("is_show_card_main_guide", true)
                }
            }
        })
        // An extendData[0] of 1 sends the user to the piggy-bank deposit screen. Any other value
        // plays a voice clip and opens the reward popup.
        mainViewModel.getMoneyData().observe(this, Observer {
            if ((it.extendData[0] as Int) == 1) {
                DepositInPiggyBankActivity.start(this, it.piggyBank)
            } else {
                dialogViewModel.requestVoiceGuide(getString(R.string.voice_reward_card_get_money))
                // In the popup, the bottom button adds the next-cycle calendar reminder and the
                // text link opens the invite dialog, which dismisses itself from its own text
                // click.
                showDialogFragment(RewardCardPopupDialog.newInstance(it, object : IDialogClickBtnListener {

                    override fun onBottomButtonClick() {
                        addCalendarEventOrRequestPermission(it.nextCycleDateTime.toLong(), it.remind)
                    }

                    override fun onTextClick() {
                        showDialogFragment(InviteCardDialog.newInstance(it.inviteInfo).apply {
                            setClickBtnListener(object : IDialogClickBtnListener {
                                override fun onTextClick() {
                                    this@apply.dismissAllowingStateLoss()
                                }
                            })
                        })
                    }
                }))
            }
        })
        // Only extendData[0] == 1 opens the timeout dialog. If that dialog's card callback returns
        // a response whose extendData[0] is 2, the dialog closes itself and the progress dialog
        // opens in its place.
        rewardViewModel.getReportCardLiveData().observe(this, Observer {
            if (it.extendData[0] == 1) {
                RewardCardTimeoutDialog.newInstance(it).apply {
                    setClickListener(object : IDialogClickBtnListener {
                        override fun onCardCallback(data: ReportCardOutTimeResponse) {
                            super.onCardCallback(data)
                            if (data.extendData[0] == 2) {
                                this@apply.dismissAllowingStateLoss()
                                this@CardMainActivity.showDialogFragment(RewardCardProgressDialog.newInstance(data))
                            }
                        }
                    })
                    this@CardMainActivity.showDialogFragment(this)
                }
            }
        })
        // Each voice-guide result is played as soon as its path arrives.
        dialogViewModel.getUrlLiveData().observe(this, Observer {
            MediaPlayerHelper.INSTANCE.play(it.path)
        })
    }

    /**
     * Scrolling past 30.dp shows the top background, and scrolling back to 30.dp or less hides it.
     * INVISIBLE keeps the view's space, so the layout does not jump. The visibility checks avoid
     * setting the same state again on every scroll event.
     */
    private fun onNoticeScroll(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY > 30.dp) {
            if (findViewById<View>(R.id.iv_top_bg).visibility != View.VISIBLE) {
                findViewById<View>(R.id.iv_top_bg).visible()
            }
        } else {
            if (findViewById<View>(R.id.iv_top_bg).visibility == View.VISIBLE) {
                findViewById<View>(R.id.iv_top_bg).invisible()
            }
        }
    }

    /**
     * Inserts the reminder at once when calendar access is already granted. Otherwise it asks
     * first and inserts only after both permissions are granted.
     */
    private fun addCalendarEventOrRequestPermission(nextCycleDateTime: Long, remind: String) {
        if (checkCalendarPermission()) {
            insertCalendarEvent(nextCycleDateTime, remind)
        } else {
            requestCalendarPermission(nextCycleDateTime, remind)
        }
    }

    /**
     * The insert is skipped when checkCalendarIsExist reports the calendar title string, so
     * repeated taps go through that check every time.
     */
    private fun insertCalendarEvent(nextCycleDateTime: Long, remind: String) {
        if (!CalendarEventUtils.checkCalendarIsExist(this, getString(R.string.reward_card_calendar_title_text))) {
            CalendarEventUtils.insertEvent(this, getString(R.string.reward_card_calendar_title_text), remind, nextCycleDateTime)
        }
    }

    /**
     * Requests write and read access to the calendar together. The rationale and settings
     * callbacks are empty, and the event is inserted only when every requested permission is
     * granted.
     */
    private fun requestCalendarPermission(nextCycleDateTime: Long, remind: String) {
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR
                ).onExplainRequestReason { _, _ ->
                }.onForwardToSettings { _, _ ->
                }.request { isAllGranted, _, _ ->
                    if (isAllGranted) {
                        insertCalendarEvent(nextCycleDateTime, remind)
                    }
                }
    }

    /**
     * timeLeft is in seconds. For example, 90 becomes a 90 000 ms timer that ticks every second
     * with an empty onTick. When it finishes, it reports a timeout with argument 1, but only if
     * main data is loaded.
     */
    private fun startCountDown(timeLeft: Long) {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        countDownTimer = object : CountDownTimer(timeLeft * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                if (cardMainData != null) {
                    rewardViewModel.reportOutTime(1)
                }
            }
        }.apply { start() }
    }

    /**
     * A ValueAnimator serves as a per-frame tick: its value is ignored, and each update scrolls
     * the history strip. With a Long.MAX_VALUE duration and infinite repeats it runs until
     * onDestroy cancels it. The running check stops refreshes from stacking extra tickers.
     */
    private fun startAnimation() {
        if (animator == null || !animator!!.isRunning) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
                    .apply {
                        addUpdateListener {
                            scrollNotice(it)
                        }
                        duration = Long.MAX_VALUE
                        interpolator = LinearInterpolator()
                        repeatMode = ValueAnimator.RESTART
                        repeatCount = ValueAnimator.INFINITE
                    }
            this.animator = animator
            animator.start()
        }
    }

    /**
     * Moves the strip 3 px on each frame no matter what value the animator reports, so the speed
     * depends on the frame rate.
     */
    private fun scrollNotice(animator: ValueAnimator) {
        findViewById<MaxHeightRecyclerView>(R.id.reward_card_notice_rv)?.run {
            scrollBy(3, 0)
        }
    }

    /**
     * The APNG drawable is loaded from the "card_main_button.png" asset only while the ImageView
     * is empty, so repeated emissions don't replace and restart it.
     */
    private fun loadButtonImage() {
        val imageView = findViewById<ImageView>(R.id.iv_get_last_reward)
        val drawable = imageView.drawable
        if (drawable == null) {
            findViewById<ImageView>(R.id.iv_get_last_reward)
                    .setImageDrawable(APNGDrawable(AssetStreamLoader(this, "card_main_button.png")))
        }
    }

    /**
     * A card of type 3 opens the list dialog with its whole ruleDetail list, cast to ArrayList.
     * Any other type opens the single dialog with ruleDetail[0], so such cards need at least one
     * rule detail.
     */
    private fun showCardRuleDialog(card: RewardCardMainResponseBean.Card) {
        if (card.cardType == 3) {
            showDialogFragment(
                    RewardCardRuleDialog.newInstance(card.cardType, card.ruleDetail as ArrayList<RewardCardMainResponseBean.Card.RuleDetail>)
            )
        } else {
            showDialogFragment(RewardCardDialog.createInstance(card.cardType, card.ruleDetail[0]))
        }
    }


    /**
     * The top background is as tall as the status bar plus 26.dp, and top_line gets the same top
     * margin, so the content starts just below that band. top_line must sit inside a LinearLayout
     * for this cast to work.
     */
    private fun setupTopLayout() {

        val bg_h = StatusBarUtils.getHeight(this) + 26.dp
        findViewById<View>(R.id.iv_top_bg).layoutParams.height = bg_h
        (findViewById<View>(R.id.top_line).layoutParams as LinearLayout.LayoutParams).topMargin = bg_h
    }

    /**
     * Builds one full-width rule line in 13sp #333333 text, with font padding removed so the 15.dp
     * margins set by the caller control the spacing.
     */
    private fun createRuleTextView(text: String): TextView {
        return TextView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            includeFontPadding = false
            this.text = text
            setTextColor(Color.parseColor("#333333"))
            textSize = 13F
        }
    }

    /**
     * The grid has three columns, and every item spans one column. Five cards, for example, fill a
     * row of 3 and a row of 2. Vertical scrolling is disabled so the outer NestedScrollView
     * scrolls the grid, and child n therefore stays adapter position n, which the guide overlays
     * rely on.
     */
    private fun setupCardRecycler() {
        findViewById<RecyclerView>(R.id.recycler_view_card).run {
            layoutManager = object : GridLayoutManager(this@CardMainActivity, 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }.apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return 1
                    }
                }
            }
            adapter = cardAdapter
            addItemDecoration(CardItemDecoration())
        }
    }

    /**
     * Stops the infinite ticker and the pending countdown, so neither calls back into a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
        animator = null
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * While a card guide overlay is attached, back is consumed and does nothing. With
     * newUserTaskPending set, back closes the page and opens home with the new-user task dialog.
     * The event is still passed to super afterwards. Unlike the on-screen back button, this path
     * does not check fromSource.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (dialogShowing && keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        if (newUserTaskPending && keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            goMainActivityAndSelectHomeFragmentShowNewUserTaskDialog()
        }
        return super.onKeyDown(keyCode, event)

    }

    /**
     * The layout that every findViewById in this class resolves against.
     */
    override fun getContentView(): Int = R.layout.activity_card_main

    /**
     * Inflates the general guide with no parent and places it over the whole window through the
     * decor view. The empty click listener consumes taps so they can't reach the page underneath,
     * and the guide button removes the overlay. dialogShowing is not set here, so the back key is
     * not blocked.
     */
    @SuppressLint("InflateParams")
    private fun showGuideDialog() {
        val container = LayoutInflater.from(this)
                .inflate(R.layout.layout_card_main, null, false)
        container.findViewById<AutoPressButton>(R.id.card_main_guide_btn)
                .setText("")
        // 拦截引导层的点击
        container.setOnSingleClickListener { }
        container.findViewById<AutoPressButton>(R.id.card_main_guide_btn)
                .setOnSingleClickListener {
                    (window?.decorView as? ViewGroup)?.removeView(container)
                }
        if (!container.isAttachedToWindow) {
            (window?.decorView as? ViewGroup)?.addView(container)
        }
    }

    /**
     * The overlay is attached to the decor view, which covers the whole screen. That is why the
     * card cell's screen coordinates can serve directly as target_view's margins. A card of type 2
     * highlights grid child 1, and any other type highlights child 0.
     */
    @SuppressLint("InflateParams")
    private fun showFirstCardGuide(card: RewardCardMainResponseBean.Card) {
        val rule = card.rule
        val container = LayoutInflater.from(this)
                .inflate(R.layout.layout_card_main_2, null, false)
        val array = IntArray(2)
        if (card.cardType == 2) {
            findViewById<RecyclerView>(R.id.recycler_view_card).getChildAt(1).getLocationOnScreen(array)
        } else {
            findViewById<RecyclerView>(R.id.recycler_view_card).getChildAt(0).getLocationOnScreen(array)
        }
        (container.findViewById<ImageView>(R.id.target_view).layoutParams as RelativeLayout.LayoutParams).run {
            leftMargin = array[0]
            topMargin = array[1]
            container.findViewById<ImageView>(R.id.target_view).layoutParams = this
        }
        // Builds the description from ruleStrategy, with the ruleStrategyHighLight part bolded and
        // set to size 13.
        val sb = rule.ruleStrategy.boldFont(rule.ruleStrategyHighLight).changeSize(rule.ruleStrategyHighLight, 13)
        container.findViewById<TextView>(R.id.tv_desc).text = sb
        container.findViewById<AutoPressButton>(R.id.auto_button).setText(rule.ruleButton)
        container.findViewById<AutoPressButton>(R.id.auto_button).setTextSize(13f)
        // A new user on a type-1 card gets no detail link, and confirming leaves for home with the
        // new-user task dialog. Other cards get an underlined detail link, which removes the
        // overlay, clears dialogShowing and opens the rule dialog. For those cards, confirming
        // opens task dispatch.
        if (card.cardType == 1 && rule.isNewUser == 1) {
            container.findViewById<TextView>(R.id.tv_goto_detail).gone()
            container.findViewById<FrameLayout>(R.id.btn_sure).setOnSingleClickListener {
                finish()
                goMainActivityAndSelectHomeFragmentShowNewUserTaskDialog()
            }
        } else {
            container.findViewById<TextView>(R.id.tv_goto_detail).text = container.findViewById<TextView>(R.id.tv_goto_detail).text.toString().underline()
            container.findViewById<FrameLayout>(R.id.btn_sure).setOnSingleClickListener {
                goHomeFragmentAndTaskDispatch()
                finish()
            }
            container.findViewById<TextView>(R.id.tv_goto_detail).visible()
            container.findViewById<TextView>(R.id.tv_goto_detail).setOnSingleClickListener {
                (window?.decorView as? ViewGroup)?.removeView(container)
                dialogShowing = false
                showCardRuleDialog(card)
            }
        }
        // Consumes taps on the dim area so the page below stays untouched while the overlay is up.
        container.setOnSingleClickListener { }
        // Once attached, the overlay sets dialogShowing so the back key is swallowed, and it fills
        // the overlay's own banner slot.
        if (!container.isAttachedToWindow) {
            (window?.decorView as? ViewGroup)?.addView(container)
            dialogShowing = true

            AdvertUtils.showBannerAdvert(
                    1,
                    this,
                    "",
                    330,
                    52,
                    container.findViewById<CustomBannerLayout>(R.id.banner_ad_layout)
            )
        }
    }

    /**
     * Works like showFirstCardGuide but always highlights grid child 2 with layout_card_main_3.
     * Confirming always goes to task dispatch, and the detail link always reopens the card's rule
     * dialog.
     */
    @SuppressLint("InflateParams")
    private fun showSecondCardGuide(card: RewardCardMainResponseBean.Card) {
        val rule = card.rule
        val container = LayoutInflater.from(this)
                .inflate(R.layout.layout_card_main_3, null, false)
        val array = IntArray(2)
        findViewById<RecyclerView>(R.id.recycler_view_card).getChildAt(2).getLocationOnScreen(array)
        (container.findViewById<View>(R.id.target_view).layoutParams as RelativeLayout.LayoutParams).run {
            leftMargin = array[0]
            topMargin = array[1]
            container.findViewById<View>(R.id.target_view).layoutParams = this
        }
        val sb = rule.ruleStrategy.boldFont(rule.ruleStrategyHighLight).changeSize(rule.ruleStrategyHighLight, 13)
        container.findViewById<TextView>(R.id.tv_desc).text = sb
        container.findViewById<AutoPressButton>(R.id.auto_button).setText(rule.ruleButton)
        container.findViewById<AutoPressButton>(R.id.auto_button).setTextSize(13f)
        container.findViewById<View>(R.id.btn_sure).setOnSingleClickListener {
            goHomeFragmentAndTaskDispatch()
            finish()
        }
        container.findViewById<TextView>(R.id.tv_see_detail).text = container.findViewById<TextView>(R.id.tv_see_detail).text.toString().underline()
        container.findViewById<TextView>(R.id.tv_see_detail).setOnSingleClickListener {
            (window?.decorView as? ViewGroup)?.removeView(container)
            dialogShowing = false
            showCardRuleDialog(card)
        }
        container.setOnSingleClickListener { }
        if (!container.isAttachedToWindow) {
            (window?.decorView as? ViewGroup)?.addView(container)
            dialogShowing = true

            AdvertUtils.showBannerAdvert(
                    1,
                    this,
                    "",
                    330,
                    52,
                    container.findViewById<CustomBannerLayout>(R.id.banner_ad_layout)
            )
        }

    }

    /**
     * Same flow as the second-card guide, using layout_card_main_4 and grid child 3 as the target.
     */
    @SuppressLint("InflateParams")
    private fun showThirdCardGuide(card: RewardCardMainResponseBean.Card) {
        val rule = card.rule
        val container = LayoutInflater.from(this)
                .inflate(R.layout.layout_card_main_4, null, false)
        val array = IntArray(2)
        findViewById<RecyclerView>(R.id.recycler_view_card).getChildAt(3).getLocationOnScreen(array)
        (container.findViewById<View>(R.id.target_view).layoutParams as RelativeLayout.LayoutParams).run {
            leftMargin = array[0]
            topMargin = array[1]
            container.findViewById<View>(R.id.target_view).layoutParams = this
        }
        val sb = rule.ruleStrategy.boldFont(rule.ruleStrategyHighLight).changeSize(rule.ruleStrategyHighLight, 13)
        container.findViewById<TextView>(R.id.tv_desc).text = sb
        container.findViewById<AutoPressButton>(R.id.auto_button).setText(rule.ruleButton)
        container.findViewById<AutoPressButton>(R.id.auto_button).setTextSize(13f)
        container.findViewById<View>(R.id.btn_sure).setOnSingleClickListener {
            goHomeFragmentAndTaskDispatch()
            finish()
        }
        container.findViewById<TextView>(R.id.tv_see_detail).text = container.findViewById<TextView>(R.id.tv_see_detail).text.toString().underline()
        container.findViewById<TextView>(R.id.tv_see_detail).setOnSingleClickListener {
            (window?.decorView as? ViewGroup)?.removeView(container)
            dialogShowing = false
            showCardRuleDialog(card)
        }
        container.setOnSingleClickListener { }
        if (!container.isAttachedToWindow) {
            (window?.decorView as? ViewGroup)?.addView(container)
            dialogShowing = true

            AdvertUtils.showBannerAdvert(
                    1,
                    this,
                    "",
                    330,
                    52,
                    container.findViewById<CustomBannerLayout>(R.id.banner_ad_layout)
            )
        }
    }

    /**
     * Same flow again, using layout_card_main_5 and grid child 4 as the target.
     */
    @SuppressLint("InflateParams")
    private fun showFourthCardGuide(card: RewardCardMainResponseBean.Card) {
        val rule = card.rule
        val container = LayoutInflater.from(this)
                .inflate(R.layout.layout_card_main_5, null, false)
        val array = IntArray(2)
        findViewById<RecyclerView>(R.id.recycler_view_card).getChildAt(4).getLocationOnScreen(array)
        (container.findViewById<View>(R.id.target_view).layoutParams as RelativeLayout.LayoutParams).run {
            leftMargin = array[0]
            topMargin = array[1]
            container.findViewById<View>(R.id.target_view).layoutParams = this
        }
        val sb = rule.ruleStrategy.boldFont(rule.ruleStrategyHighLight).changeSize(rule.ruleStrategyHighLight, 13)
        container.findViewById<TextView>(R.id.tv_desc).text = sb
        container.findViewById<AutoPressButton>(R.id.auto_button).setText(rule.ruleButton)
        container.findViewById<AutoPressButton>(R.id.auto_button).setTextSize(13f)

        container.findViewById<View>(R.id.btn_sure).setOnSingleClickListener {
            goHomeFragmentAndTaskDispatch()
            finish()
        }

        container.findViewById<TextView>(R.id.tv_see_detail).text = container.findViewById<TextView>(R.id.tv_see_detail).text.toString().underline()
        container.findViewById<TextView>(R.id.tv_see_detail).setOnSingleClickListener {
            (window?.decorView as? ViewGroup)?.removeView(container)
            dialogShowing = false
            showCardRuleDialog(card)
        }
        container.setOnSingleClickListener { }
        if (!container.isAttachedToWindow) {
            (window?.decorView as? ViewGroup)?.addView(container)
            dialogShowing = true

            AdvertUtils.showBannerAdvert(
                    1,
                    this,
                    "",
                    330,
                    52,
                    container.findViewById<CustomBannerLayout>(R.id.banner_ad_layout)
            )
        }
    }

    /**
     * Opens the progress dialog for a timeout result posted on the event bus.
     */
    private fun showRestartDialog(it: ReportCardOutTimeResponse) {
        showDialogFragment(RewardCardProgressDialog.newInstance(it))
    }

    /**
     * 返回：关闭页面，并按来源回到首页
     */
    private class FinishToMainClickListener(
        private val view: View,
        private val time: Long,
        private val activity: CardMainActivity
    ) : View.OnClickListener {
        /**
         * For example, with time 800 and lastClickTime 10 000, a click at 10 500 is dropped
         * because only 500 ms have passed. A click at 10 900 is accepted and becomes the new
         * lastClickTime.
         */
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > time || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                // Finishing comes first. Only one route back is taken: the new-user-task flag wins
                // over fromSource 2. Any other source just closes the page.
                activity.finish()
                if (activity.newUserTaskPending) {
                    goMainActivityAndSelectHomeFragmentShowNewUserTaskDialog(activity)
                } else if (activity.fromSource == 2) {
                    goMainActivityAndSelectHome(activity)
                }
            }
        }
    }

    /**
     * 按红包卡状态处理：进行中时显示当前卡的开卡引导，可领取时检查存钱罐
     */
    private class CardStatusClickListener(
        private val view: View,
        private val time: Long,
        private val activity: CardMainActivity
    ) : View.OnClickListener {
        /**
         * Does nothing until main data is loaded. Status 1 scrolls the page to y = 300 and then
         * shows the guide for currentCardId. Ids 1 and 2 both use the first-card guide, with
         * cardList[0] and cardList[1], and ids outside 1 to 5 show nothing. Status 2 starts the
         * piggy-bank check with chip id 0 and rewardMoney as a string. Any other status is
         * ignored.
         */
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > time || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                val bean = activity.cardMainData
                if (bean != null) {
                    when (bean.status) {
                        1 -> {
                            activity.findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, 300)
                            when (bean.currentCardId) {
                                1 -> activity.showFirstCardGuide(bean.cardList[0])
                                2 -> activity.showFirstCardGuide(bean.cardList[1])
                                3 -> activity.showSecondCardGuide(bean.cardList[2])
                                4 -> activity.showThirdCardGuide(bean.cardList[3])
                                5 -> activity.showFourthCardGuide(bean.cardList[4])
                            }
                        }
                        2 -> {
                            GetTaskRewardCheckHelper.bountyChipCheckPiggyBank(
                                activity,
                                0,
                                bean.rewardMoney.toString(),
                                PiggyBankCheckResultListener(activity)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 领取方式：0 直接领取，1 存入存钱罐
     */
    private class PiggyBankCheckResultListener(
        private val activity: CardMainActivity
    ) : GetTaskRewardCheckHelper.Companion.BountyChipCheckResult {
        /**
         * The direct-receive result requests the reward with argument 0; chipId is not used.
         */
        override fun canReceiveMoney(chipId: Int) {
            activity.mainViewModel.requestGetReward(0)
        }

        /**
         * The save result requests the reward with argument 1, and the response then reaches the
         * getMoneyData observer.
         */
        override fun saveToPiggyBack(chipId: Int) {
            activity.mainViewModel.requestGetReward(1)
        }
    }

    private class NewUserTaskClickListener(
        private val view: View,
        private val time: Long,
        private val activity: CardMainActivity
    ) : View.OnClickListener {
        /**
         * Opens home with the new-user task dialog before closing this page, debounced by the
         * interval passed in from initListener.
         */
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > time || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                goMainActivityAndSelectHomeFragmentShowNewUserTaskDialog(activity)
                activity.finish()
            }
        }
    }

    private class HomeTaskDispatchClickListener(
        private val view: View,
        private val time: Long,
        private val activity: CardMainActivity
    ) : View.OnClickListener {
        /**
         * Opens the home tab's task dispatch, then finishes this page.
         */
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > time || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                goHomeFragmentAndTaskDispatch(activity)
                activity.finish()
            }
        }
    }

    private class TaskDispatchClickListener(
        private val view: View,
        private val time: Long,
        private val activity: CardMainActivity
    ) : View.OnClickListener {
        /**
         * Behaves exactly like HomeTaskDispatchClickListener; only the view it is attached to
         * differs.
         */
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > time || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                goHomeFragmentAndTaskDispatch(activity)
                activity.finish()
            }
        }
    }

    companion object {
        /** For the guide layers' listeners (RemoveOverlayClickListener, RemoveOverlayAndRefreshClickListener). */
        @JvmStatic
        fun setDialogShowing(activity: CardMainActivity, showing: Boolean) {
            // Writes the flag that onKeyDown checks. It is true while a card guide overlay is
            // attached and false once one is removed.
            activity.dialogShowing = showing
        }

        /**
         * Static entry to the private rule-dialog method, for callers that hold only an activity
         * reference.
         */
        @JvmStatic
        fun showCardRuleDialog(activity: CardMainActivity, card: RewardCardMainResponseBean.Card) {
            activity.showCardRuleDialog(card)
        }

        @JvmOverloads
        fun start(context: Context, from: Int = -1) {
            val intent = Intent(context, CardMainActivity::class.java)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

}
