/*
 * Runs a piggy-bank bonus screen: it asks PiggyBankViewModel for home data, a bonus bubble list
 * and a reward list, and the observers in initLiveDataObserver bind each result to views. Up to
 * four floating bubble slots hold claimable bonuses; slot 2 shows a frozen entry when the freeze
 * list is non-empty, and the other slots take bonuses from bonusList in order. A tap on a slot
 * goes through handleBubbleTap, which picks a free claim, a voice step or an ad before
 * receiveBonus, and the claim result animates the bubble into the money view and then reloads home
 * data. The readyToAct flag blocks a second tap until a claim ends or fails, and canRefresh keeps
 * onResume from reloading while a voice step runs. onDestroy stops the countdown, the animators
 * and the handler, and sets destroyed so the repeating loops end.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.piggybank.ui.adapter.MarqueeAdapter
import app.piggybank.ui.adapter.RewardListAdapter
import app.dialog.reward2.LevelUpDialog
import app.dialog.reward2.PiggyBankExplainDialog
import app.dialog.reward2.PiggyBankUpgradeDialog
import app.reward.dialog.ButtonDialog
import app.reward.dialog.TipsDialog
import com.xz.fksj.ui.activity.login.LoginActivity
import com.xz.fksj.utils.business.LoginUtils
import app.viewmodel.request.PiggyBankViewModel
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.invisible
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.LevelUpInfo
import com.xz.fksj.bean.response.PiggyBankBonusData
import com.xz.fksj.bean.response.PiggyBankHomeData
import com.xz.fksj.bean.response.PiggyBankRewardListData
import com.xz.fksj.utils.BankBtnMoveLightAnimal
import com.xz.fksj.utils.BubbleAnimalUtil
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.WeakHandler
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.business.AdDispatchHelper
import com.xz.fksj.utils.business.InterAdDispatch
import com.xz.fksj.utils.business.SpeechVoiceHelper
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.changeSizeAndBold
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.highLightAndChangeSize
import com.xz.fksj.utils.underline
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.recyclerview.RecyclerViewItemDecoration
import com.xz.fksj.widget.CustomTextProgressBar
import com.xz.fksj.widget.SpecialNumberTextView
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView
import com.xz.fksj.widget.trundle.TrundleTextview
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Text in this class is built by string concatenation and templates, which this lint check would
 * flag in each setText.
 */
@SuppressLint("SetTextI18n")
class PiggyBankActivity : BaseActivity(), WeakHandler.IHandler {
    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras; every value the screen
         * shows is loaded afterwards.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PiggyBankActivity::class.java))
        }
    }

    /**
     * Created on first use through getActivityViewModel; every load and claim in this class goes
     * through it, and its LiveData fields feed the observers set up in initLiveDataObserver.
     */
    val viewModel: PiggyBankViewModel by lazy {
        getActivityViewModel(PiggyBankViewModel::class.java)
    }

    /**
     * 滚动公告数据集
     */
    private val marqueeList: MutableList<PiggyBankHomeData.Marquee> by lazy {
        // The same list object is handed to marqueeAdapter, so refreshMarquee changes it in place
        // and then notifies the adapter instead of replacing it.
        mutableListOf()
    }

    //滚动公告适配器
    private val marqueeAdapter: MarqueeAdapter by lazy {
        // Built with marqueeList, so items added to that list become visible here after
        // notifyDataSetChanged.
        MarqueeAdapter(this, marqueeList)
    }

    //弹窗集合
    private val popupList: MutableList<PiggyBankHomeData.PopupBean> by lazy {
        // Refilled by bindHomeData only when the home data has popups, so an empty popup list
        // keeps the previous tips rotating.
        mutableListOf()
    }

    //规则数据集
    private val ruleList: MutableList<PiggyBankHomeData.Rule> by lazy {
        // mutableListOf creates an ArrayList, which is why the cast to ArrayList in
        // ShowRuleDialogListener holds.
        mutableListOf()
    }

    //解锁条件数据集
    val upgradeList: MutableList<PiggyBankHomeData.Upgrade> by lazy {
        mutableListOf()
    }
    /**
     * The cast holds because upgradeList comes from mutableListOf, which is backed by an
     * ArrayList.
     */
    fun upgradeListOf() = upgradeList as ArrayList<PiggyBankHomeData.Upgrade>

    //我的奖励列表
    private val rewardList: MutableList<PiggyBankRewardListData.RewardListData> by lazy {
        // Shared with rewardListAdapter; bindRewardList clears it for page 1 and appends to it for
        // later pages.
        mutableListOf()
    }

    //奖励列表适配器
    private val rewardListAdapter: RewardListAdapter by lazy {
        // Holds rewardList itself, so bindRewardList only has to mutate the list and call
        // notifyDataSetChanged.
        RewardListAdapter(this, rewardList)
    }


    //加成气泡
    private val bonusList: MutableList<PiggyBankBonusData.PiggyBankBonusListData> by lazy {
        // Works as a queue of bonuses not yet shown in any slot: bonusData moves the head items
        // into the slots and leaves the rest, and updateBubbles takes the next head when a slot's
        // bonus is claimed.
        mutableListOf()
    }

    //冻结气泡
    val freezeList: MutableList<PiggyBankBonusData.FreezeListData> by lazy {
        // Only the first entry is used; handleFreezeList puts it into slot 2.
        mutableListOf()
    }

    /**
     * Slot ids sent with receiveBonus. bonusData sets all four to -1 before filling, so -1 marks
     * an empty slot, which the listeners for slots 2–4 check; before the first bonus load they are
     * 0.
     */
    var bubble1Id = 0
    var bubble2Id = 0
    var bubble3Id = 0
    var bubble4Id = 0
    /**
     * Slot amounts as strings; handleBubbleTap parses the tapped one with toFloat, so each must be
     * a number.
     */
    var bubble1Money = "0.0"
    var bubble2Money = "0.0"
    var bubble3Money = "0.0"
    var bubble4Money = "0.0"
    /**
     * The piggy-bank amount taken from the latest home data.
     */
    var money = "0"
    /**
     * Free claims left, from the bonus load; each claim result lowers it by one, down to 0, until
     * the next load replaces it. While it is above 0, handleBubbleTap skips the voice and ad
     * steps.
     */
    private var remainingFreeCount = 0
    /**
     * Becomes true when the voice helper reports no ad; from then on playSpeechThenBonus claims
     * directly for as long as the activity lives, since nothing here sets it back to false.
     */
    private var noAdVoice = false
    /**
     * Threshold compared with a slot's amount: amounts below it may go through the voice step, and
     * amounts at or above it need an ad.
     */
    private var needVideoMoney = "0.0"
    /**
     * Whether amounts below needVideoMoney need the voice step; when false they are claimed
     * directly.
     */
    private var needVoice = false
    /**
     * onResume reloads home data only while this is true; the voice step sets it to false and the
     * claim's end or a failed voice sets it back.
     */
    private var canRefresh = true
    /**
     * Kept from the voice info only when the new value is non-empty, so an empty reply keeps the
     * last id; it is passed to the voice helper.
     */
    private var resourceId = ""

    /**
     * The freeze countdown; at most one runs, because startCountDown cancels the previous one
     * first.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Seconds left on the frozen entry, either stored directly from the data or updated on each
     * countdown tick.
     */
    var leftTime: Long = 0

    /**
     * The latest home data; the big-button and popup-list listeners read it, and it is null until
     * the first load.
     */
    var homeData: PiggyBankHomeData? = null

    private var marqueeAnimator: ValueAnimator? = null

    // The float animator of each bubble, so a new one replaces it and onDestroy stops it.
    private val bubbleAnimators = mutableMapOf<View, ObjectAnimator>()

    /**
     * Lets the first home data start the coin loop exactly once; later runs are restarted through
     * handler.
     */
    private var coinAnimStarted = false

    /**
     * Checked by rotatePopupTip and startCoinAnimation so their self-scheduling stops after
     * onDestroy.
     */
    private var destroyed = false

    /**
     * 1 selects the opened layout in bindHomeData; any other value selects the locked layout.
     */
    var piggyBankStatus = 0

    /**
     * Makes sure only one rotatePopupTip loop runs, because every later call would start another
     * three-second chain.
     */
    private var popupStarted = false

    /**
     * level selects the current row in refreshLevelList and drives the progress-bar offset; when
     * it equals maxLevel the bar is set to 100.
     */
    var level = 0
    var maxLevel = 0

    /**
     * Text shown by OpenFreezeOrToastListener; a blank value makes that tap do nothing for a
     * logged-in user.
     */
    var piggyToast = ""


    /**
     * Starts at -1 so that the first rotation moves it to index 0.
     */
    private var popupIndex = -1

    /**
     * Page number sent with each reward-list load.
     */
    var page = 1

    /**
     * Gate for every bubble and button claim: a claim sets it to false, and the claim's animation
     * end, an error, a failed voice, an ad error or the dialog-close event sets it back to true.
     */
    var readyToAct = true

    /**
     * Nullable so that onDestroy can clear it; the coin listener sends through handler?. and does
     * nothing once it is null.
     */
    private var handler: WeakHandler? = WeakHandler(this)

    /**
     * Sets up one observer for each view-model result and for two bus events; claims end up in
     * receiveBonusData or receiveFreezeData, and failures end up in errorData.
     */
    override fun initLiveDataObserver() {
        viewModel.homeData.observe(this, Observer {
            // The load placeholder switches to content on every emission, even a null one; only
            // non-null data gets bound.
            loadService?.showSuccess()
            it?.let { pigData -> bindHomeData(pigData) }
        })
        viewModel.bonusData.observe(this, Observer {
            bonusData(it)
        })
        viewModel.rewardListData.observe(this, Observer {
            rewardList(it)
        })
        // After a failed claim, taps are re-enabled and the bonus list is fetched again, so the
        // bubbles match the server.
        viewModel.errorData.observe(this, Observer {
            ToastUtils.showShort(it.message)
            readyToAct = true
            viewModel.loadBonusList()
        })
        viewModel.receiveBonusData.observe(this, Observer {
            // A null result is ignored, so readyToAct stays as it is.
            if (it != null) {
                // The check keeps the local free count from going below zero when the server gives
                // more claims than it reported.
                if (remainingFreeCount != 0)
                    remainingFreeCount--
                when (it.extendData[0] as Int) {
                    1 -> {
                        // The slot is hidden first, then BubbleAnimalUtil.doAnimation gets the
                        // bubble, the money view, two containers, the claimed money and the slot's
                        // money, and calls animationEnd when it is done.
                        findViewById<TextView>(R.id.tv_piggy_bank_bubble1).gone()
                        BubbleAnimalUtil.doAnimation(
                            this,
                            findViewById(R.id.tv_piggy_bank_bubble1),
                            findViewById(R.id.tv_piggy_bank_money),
                            findViewById(R.id.cl_bank_main_tank_container),
                            findViewById(R.id.cl_piggy_bank_container),
                            it.money,
                            bubble1Money,
                            object : BubbleAnimalUtil.OnAnimationEndListener {
                                // On the end of the animation taps are allowed again, home data is
                                // reloaded so the money and level views catch up, canRefresh is
                                // restored after any voice step, and a level-up dialog follows
                                // when the result asks for one.
                                override fun animationEnd() {
                                    readyToAct = true
                                    viewModel.loadHomeIndex()
                                    canRefresh = true
                                    if (it.isLevelUp) {
                                        showLevelUpDialog(it.levelUpInfo)
                                    }
                                }
                            })
                        // Runs right after the animation starts, not at its end, so the next
                        // queued bonus takes this slot at once and makes it visible again; with an
                        // empty queue the slot stays hidden.
                        updateBubbles(findViewById<TextView>(R.id.tv_piggy_bank_bubble1), 1)
                    }
                    // Same steps as slot 1, for slot 2 when it held a normal bonus.
                    2 -> {
                        findViewById<TextView>(R.id.tv_piggy_bank_bubble2).gone()
                        BubbleAnimalUtil.doAnimation(this,
                            findViewById(R.id.tv_piggy_bank_bubble2),
                            findViewById(R.id.tv_piggy_bank_money),
                            findViewById(R.id.cl_bank_main_tank_container),
                            findViewById(R.id.cl_piggy_bank_container),
                            it.money,
                            bubble2Money,
                            object : BubbleAnimalUtil.OnAnimationEndListener {
                                override fun animationEnd() {
                                    readyToAct = true
                                    viewModel.loadHomeIndex()
                                    canRefresh = true
                                    if (it.isLevelUp) {
                                        showLevelUpDialog(it.levelUpInfo)
                                    }
                                }
                            })
                        updateBubbles(findViewById<TextView>(R.id.tv_piggy_bank_bubble2), 2)
                    }
                    // Same steps as slot 1, for slot 3.
                    3 -> {
                        findViewById<TextView>(R.id.tv_piggy_bank_bubble3).gone()
                        BubbleAnimalUtil.doAnimation(
                            this,
                            findViewById(R.id.tv_piggy_bank_bubble3),
                            findViewById(R.id.tv_piggy_bank_money),
                            findViewById(R.id.cl_bank_main_tank_container),
                            findViewById(R.id.cl_piggy_bank_container),
                            it.money,
                            bubble3Money,
                            object : BubbleAnimalUtil.OnAnimationEndListener {
                                override fun animationEnd() {
                                    readyToAct = true
                                    viewModel.loadHomeIndex()
                                    canRefresh = true
                                    if (it.isLevelUp) {
                                        showLevelUpDialog(it.levelUpInfo)
                                    }
                                }
                            })
                        updateBubbles(findViewById<TextView>(R.id.tv_piggy_bank_bubble3), 3)
                    }
                    // Same steps as slot 1, for slot 4.
                    4 -> {
                        findViewById<TextView>(R.id.tv_piggy_bank_bubble4).gone()
                        BubbleAnimalUtil.doAnimation(this,
                            findViewById(R.id.tv_piggy_bank_bubble4),
                            findViewById(R.id.tv_piggy_bank_money),
                            findViewById(R.id.cl_bank_main_tank_container),
                            findViewById(R.id.cl_piggy_bank_container),
                            it.money,
                            bubble4Money,
                            object : BubbleAnimalUtil.OnAnimationEndListener {
                                override fun animationEnd() {
                                    readyToAct = true
                                    viewModel.loadHomeIndex()
                                    canRefresh = true
                                    if (it.isLevelUp) {
                                        showLevelUpDialog(it.levelUpInfo)
                                    }
                                }
                            })
                        updateBubbles(findViewById<TextView>(R.id.tv_piggy_bank_bubble4), 4)
                    }
                }
            }
        })
        // A frozen-entry claim always leaves from slot 2. Unlike a bonus claim it neither lowers
        // remainingFreeCount nor calls updateBubbles; instead the end handler reloads both home
        // data and the bonus list, which rebuilds every slot.
        viewModel.receiveFreezeData.observe(this, Observer {
            if (it != null) {
                findViewById<TextView>(R.id.tv_piggy_bank_bubble2).gone()
                BubbleAnimalUtil.doAnimation(
                    this,
                    findViewById(R.id.tv_piggy_bank_bubble2),
                    findViewById(R.id.tv_piggy_bank_money),
                    findViewById(R.id.cl_bank_main_tank_container),
                    findViewById(R.id.cl_piggy_bank_container),
                    it.money,
                    bubble2Money,
                    object : BubbleAnimalUtil.OnAnimationEndListener {
                        override fun animationEnd() {
                            // Slot 2 is hidden again at the end, before the bonus-list reload
                            // decides what it shows next.
                            findViewById<TextView>(R.id.tv_piggy_bank_bubble2).gone()
                            readyToAct = true
                            viewModel.loadHomeIndex()
                            viewModel.loadBonusList()
                            if (it.isLevelUp) {
                                showLevelUpDialog(it.levelUpInfo)
                            }
                        }
                    })
            }
        })
        viewModel.voiceInfoData.observe(this) {
            // An empty resourceId keeps the last value that was received.
            if (!TextUtils.isEmpty(it.resourceId)) {
                resourceId = it.resourceId
            }
        }
        // When this bus event is posted, taps are allowed again with no claim made.
        LiveEventBus.get<Any>("video_need_click_tip_Dialog_close")
            .observe(this) {
                readyToAct = true
            }
        // Posting this bus event rebuilds the bubble slots from a fresh bonus list.
        LiveEventBus.get<Any>("piggy_bank_refresh")
            .observe(this) {
                viewModel.loadBonusList()
            }
    }

    /**
     * Fills the four slots from one bonus load. Slot 1 gets the first bonus; when the freeze list
     * is non-empty slot 2 holds the frozen entry and the next two bonuses go to slots 3 and 4,
     * otherwise the next three go to slots 2, 3 and 4. Leftovers stay in bonusList for
     * updateBubbles. For example, five bonuses and no freeze fill slots 1–4 with items 0–3 and
     * leave item 4 queued; with a freeze, slots 1, 3 and 4 get items 0–2 and items 3 and 4 stay
     * queued.
     */
    private fun bonusData(bonusData: PiggyBankBonusData?) {
        bonusData?.let {
            // These three values are read by handleBubbleTap when it chooses how a tap is claimed.
            remainingFreeCount = it.remainingFreeCount
            needVideoMoney = it.needVideoMoney
            needVoice = it.needVoice

            // Every slot is emptied first, so a slot this load does not fill keeps no earlier bonus
            // to show or claim. The freeze entry and the fill below show again the slots they fill.
            for (slot in listOf(R.id.tv_piggy_bank_bubble1, R.id.tv_piggy_bank_bubble2, R.id.tv_piggy_bank_bubble3, R.id.tv_piggy_bank_bubble4))
                findViewById<TextView>(slot).apply { text = ""; gone() }
            // -1 marks each slot as empty until a step below fills it.
            bubble1Id = -1; bubble2Id = -1; bubble3Id = -1; bubble4Id = -1

            //冻结气泡数据加载
            handleFreezeList(it.freezeList)

            // Replaced with this load's bonuses; with none, slot 1 and the remaining slots stay
            // hidden with id -1.
            bonusList.clear()
            bonusList.addAll(it.lists)
            if (bonusList.size > 0) {
                findViewById<TextView>(R.id.tv_piggy_bank_bubble1).visible()
                floatBubble(findViewById(R.id.tv_piggy_bank_bubble1))
                // Slot text is "¥", the amount, a line break and the label 加成; changeSize runs
                // twice, once giving the ¥ sign size 8 and once giving the label size 10.
                findViewById<TextView>(R.id.tv_piggy_bank_bubble1).text =
                    changeSize(
                        changeSize(
                            "¥" + bonusList[0].rewardMoney + "\n加成",
                            "¥", 8
                        ), "加成", 10
                    )
                bubble1Id = bonusList[0].id
                bubble1Money = bonusList[0].rewardMoney
                // drop(1) returns a new list, so clearing bonusList afterwards does not empty
                // second; the same pattern at each level pops the head that was just shown.
                bonusList.drop(1).let { second ->
                    bonusList.clear()
                    // A non-empty freeze list means handleFreezeList has already taken slot 2, so
                    // the bonuses skip it.
                    if (it.freezeList.isNotEmpty()) {
                        // When nothing is left, return exits bonusData entirely and not just this
                        // lambda, so later slots stay empty and bonusList stays empty.
                        second.takeIf { second.isNotEmpty() }
                            ?.let { bonusList.addAll(it) }
                            ?: return
                        findViewById<TextView>(R.id.tv_piggy_bank_bubble3).visible()
                        // The float starts 200 ms later so this bubble does not bob in step with
                        // slot 1; lifecycleScope cancels the pending start when the activity is
                        // destroyed.
                        lifecycleScope.launch(Dispatchers.Main) {
                            delay(200)
                            floatBubble(findViewById(R.id.tv_piggy_bank_bubble3))
                        }
                        findViewById<TextView>(R.id.tv_piggy_bank_bubble3).text =
                            changeSize(
                                changeSize(
                                    "¥" + bonusList[0].rewardMoney + "\n加成",
                                    "¥",
                                    8
                                ), "加成", 10
                            )
                        bubble3Id = bonusList[0].id
                        bubble3Money = bonusList[0].rewardMoney

                        // Same pop pattern: the head after slot 3 goes to slot 4.
                        bonusList.drop(1).let { second ->
                            bonusList.clear()
                            second.takeIf { second.isNotEmpty() }
                                ?.let { bonusList.addAll(it) }
                                ?: return
                            findViewById<TextView>(R.id.tv_piggy_bank_bubble4).visible()
                            lifecycleScope.launch(Dispatchers.Main) {
                                delay(200)
                                floatBubble(findViewById(R.id.tv_piggy_bank_bubble4))
                            }
                            findViewById<TextView>(R.id.tv_piggy_bank_bubble4).text =
                                changeSize(
                                    changeSize(
                                        "¥" + bonusList[0].rewardMoney + "\n加成",
                                        "¥", 8
                                    ), "加成", 10
                                )
                            bubble4Id = bonusList[0].id
                            bubble4Money = bonusList[0].rewardMoney
                            // After slot 4 is filled, whatever remains stays queued in bonusList
                            // for updateBubbles.
                            bonusList.drop(1).let { second ->
                                bonusList.clear()
                                second.takeIf { second.isNotEmpty() }
                                    ?.let { bonusList.addAll(it) }
                                    ?: return
                            }
                        }
                    } else {
                        // Without a freeze entry, slot 2 takes the next bonus.
                        bonusList.clear()
                        second.takeIf { second.isNotEmpty() }
                            ?.let { bonusList.addAll(it) }
                            ?: return
                        findViewById<TextView>(R.id.tv_piggy_bank_bubble2).visible()
                        // The background is set on every fill because slot 2 switches between this
                        // bonus drawable and the freeze drawable set in handleFreezeList.
                        findViewById<TextView>(R.id.tv_piggy_bank_bubble2).setBackgroundResource(R.drawable.ic_piggy_bank_activity_1)
                        floatBubble(findViewById(R.id.tv_piggy_bank_bubble2))
                        findViewById<TextView>(R.id.tv_piggy_bank_bubble2).text =
                            changeSize(
                                changeSize(
                                    "¥" + bonusList[0].rewardMoney + "\n加成",
                                    "¥", 8
                                ), "加成", 10
                            )
                        bubble2Id = bonusList[0].id
                        bubble2Money = bonusList[0].rewardMoney

                        // Same pop pattern as in the freeze branch, starting at slot 3.
                        bonusList.drop(1).let { second ->
                            bonusList.clear()
                            second.takeIf { second.isNotEmpty() }
                                ?.let { bonusList.addAll(it) }
                                ?: return
                            findViewById<TextView>(R.id.tv_piggy_bank_bubble3).visible()
                            lifecycleScope.launch(Dispatchers.Main) {
                                delay(200)
                                floatBubble(findViewById(R.id.tv_piggy_bank_bubble3))
                            }
                            findViewById<TextView>(R.id.tv_piggy_bank_bubble3).text =
                                changeSize(
                                    changeSize(
                                        "¥" + bonusList[0].rewardMoney + "\n加成",
                                        "¥", 8
                                    ), "加成", 10
                                )
                            bubble3Id = bonusList[0].id
                            bubble3Money = bonusList[0].rewardMoney

                            bonusList.drop(1).let { second ->
                                bonusList.clear()
                                second.takeIf { second.isNotEmpty() }
                                    ?.let { bonusList.addAll(it) }
                                    ?: return
                                findViewById<TextView>(R.id.tv_piggy_bank_bubble4).visible()
                                lifecycleScope.launch(Dispatchers.Main) {
                                    delay(200)
                                    floatBubble(findViewById(R.id.tv_piggy_bank_bubble4))
                                }
                                findViewById<TextView>(R.id.tv_piggy_bank_bubble4).text =
                                    changeSize(
                                        changeSize(
                                            "¥" + bonusList[0].rewardMoney + "\n加成",
                                            "¥", 8
                                        ), "加成", 10
                                    )
                                bubble4Id = bonusList[0].id
                                bubble4Money = bonusList[0].rewardMoney
                                // After slot 4 is filled, the leftovers stay queued for later
                                // claims.
                                bonusList.drop(1).let { second ->
                                    bonusList.clear()
                                    second.takeIf { second.isNotEmpty() }
                                        ?.let { bonusList.addAll(it) }
                                        ?: return
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun rewardList(data: PiggyBankRewardListData?) {
        // A null reward list is ignored and the refresh layout is left in its loading state.
        data?.let {
            bindRewardList(it)
        }
    }

    /**
     * Starts the voice-info, bonus-list and first reward-page loads, then wires up the lists and
     * animations; home data is not loaded here, because onResume, which follows, loads it while
     * canRefresh is still true.
     */
    override fun initView() {
        StatusBarUtils.setStatusLighting(this)

        viewModel.loadSpeechVoiceInfo()

        //加成气泡列表数据加载
        viewModel.loadBonusList()

        //加载奖励列表数据
        viewModel.loadRewardList(page, true)

        // The adapters are attached here, before any reward or marquee data arrives, so
        // notifyDataSetChanged in the bind methods has views to update.
        initRecyclerViews()

        //上下浮动弹窗tip
        startPopupFloatAnimation()

        //显示banner广告
        AdvertUtils.showBannerAdvert(
            1, this, "YOUR_BANNER_AD_ID", 320, 50,
            findViewById(R.id.banner_ad_layout)
        )

        //显示插全屏广告
        InterAdDispatch.interAdDispatch(this, 20)
    }

    /**
     * Wires every tap target; the big button and bubble 1 both claim slot 1, and the small button
     * and bubble 2 both claim slot 2.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(CloseActivityListener())
        //规则说明
        findViewById<TextView>(R.id.tv_addition_explain_btn).setOnClickListener(
            ShowRuleDialogListener()
        )
        //滚动弹窗提示
        findViewById<TextView>(R.id.tv_bank_main_pop).setOnClickListener(ShowListClickListener())
        //活动说明
        findViewById<TextView>(R.id.tv_bank_main_active_explain).setOnClickListener(
            ShowListWithCallbackClickListener()
        )
        //冻结收益明细
        findViewById<ConstraintLayout>(R.id.cl_bank_detail_container).setOnClickListener(
            DetailEntryClickListener()
        )
        //收益明细跳转
        findViewById<ConstraintLayout>(R.id.cl_bank_count_container).setOnClickListener(
            DetailLayoutClickListener()
        )
        //跳转提现
        findViewById<TextView>(R.id.tv_bank_main_extract).setOnClickListener(
            WithdrawClickListener()
        )
        //切换到"最近一周奖金加成"事件
        findViewById<TextView>(R.id.tv_bank_main_tab_select_left).setOnClickListener(
            NoOpClickListener()
        )
        //切换到"累计奖金加成"事件
        findViewById<TextView>(R.id.tv_bank_main_tab_select_right).setOnClickListener(
            DebounceClickListener()
        )
        //最近一周tab切换事件
        findViewById<TextView>(R.id.last_week_bounty_addition_normal).setOnClickListener(
            TabSwitchClickListener()
        )
        //累计加成tab切换事件
        findViewById<TextView>(R.id.bounty_addition_total_list).setOnClickListener(
            SwitchToRightTabListener()
        )
        //大按钮点击事件
        findViewById<ImageView>(R.id.bank_main_big_btn).setOnClickListener(BonusActionListener())
        //小按钮点击事件
        findViewById<ImageView>(R.id.bank_main_small_btn).setOnClickListener(
            RewardActionListener()
        )
        //冻结按钮点击事件
        findViewById<ImageView>(R.id.bank_main_freeze_btn).setOnClickListener(
            OpenFreezeListener()
        )
        // A tap on the bank container opens a ButtonDialog.
        findViewById<ConstraintLayout>(R.id.cl_piggy_bank_container).setOnClickListener(
            ShowTipToastListener()
        )
        // Only load-more does anything: it requests page again, and bindRewardList ends both the
        // refresh and the load-more indicators when the data arrives.
        findViewById<SmartRefreshLayout>(R.id.piggy_bank_refresh_layout).setOnRefreshLoadMoreListener(
            object : com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                    viewModel.loadRewardList(page, false)
                }

                override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                }
            })
        // Shows piggyToast to logged-in users and sends others to login.
        findViewById<ConstraintLayout>(R.id.activity_piggy_bank_freeze_layout).setOnClickListener(OpenFreezeOrToastListener())
        // Each bubble has its own listener; all of them check the slot's text and readyToAct
        // before claiming.
        findViewById<TextView>(R.id.tv_piggy_bank_bubble1).setOnClickListener(ClickTabOneListener())
        findViewById<TextView>(R.id.tv_piggy_bank_bubble2).setOnClickListener(ReceiveRewardListener())
        findViewById<TextView>(R.id.tv_piggy_bank_bubble3).setOnClickListener(ClickTabThreeListener())
        findViewById<TextView>(R.id.tv_piggy_bank_bubble4).setOnClickListener(ClickTabFourListener())
    }

    /**
     * 111 is the code the coin animation's end listener sends after its delay, so this restarts
     * the coin loop.
     */
    override fun handleMsg(msg: Message) {
        when (msg.what) {
            111 -> {
                startCoinAnimation()
            }
        }
    }

    /**
     * 绑定数据显示UI
     */
    private fun bindHomeData(data: PiggyBankHomeData) {
        // Stores the fields that listeners and refreshLevelList read, then shows either the opened
        // layout (status 1) or the locked layout, and refreshes popups, rules, upgrades, the
        // marquee and levels. level is assigned before refreshLevelList runs at the end, because
        // that method compares each row against it.
        homeData = data
        level = data.level
        maxLevel = data.maxLevel
        piggyToast = data.piggyToast
        piggyBankStatus = data.piggyBankStatus
        money = data.money
        // The freeze panel is bound in both states; whether it appears is up to freeze_group
        // below.
        bindFreezeShowWay(data.freezeShowWay)
        if (data.piggyBankStatus == 1) {//开启
            // Stops the big button's light sweep, which startLightAnimation starts in the locked
            // state.
            findViewById<ImageView>(R.id.iv_upgrade_piggy_bank_move_light).apply {
                if (this.animation != null)
                    this.animation.cancel()
            }

            findViewById<ConstraintLayout>(R.id.small_btn_layout).visible()
            findViewById<Group>(R.id.piggy_bank_big_btn_group).gone()
            // Both small buttons in the opened layout get the moving-light effect.
            BankBtnMoveLightAnimal.smallLightAnimation(
                findViewById<ImageView>(R.id.bank_main_small_btn_move_light),
                findViewById<ImageView>(R.id.bank_main_small_btn)
            )
            BankBtnMoveLightAnimal.smallLightAnimation(
                findViewById<ImageView>(R.id.bank_main_freeze_btn_move_light),
                findViewById<ImageView>(R.id.bank_main_freeze_btn)
            )

            findViewById<TextView>(R.id.tv_bank_main_extract).visible()
            findViewById<TextView>(R.id.tv_earn_more_money_detail).visible()
            findViewById<TextView>(R.id.tv_bank_main_extract).text = "提取>>".underline()
            findViewById<TextView>(R.id.tv_earn_more_money_detail).text = "明细>>".underline()

            findViewById<TextView>(R.id.tv_piggy_bank_lock_desc).gone()
            findViewById<ImageView>(R.id.iv_bank_main_lock).gone()
            findViewById<ConstraintLayout>(R.id.cl_piggy_bank_money_container).visible()

            // The highlighted part of the upgrade text gets color #FFE983 and size 16 and is then
            // made bold.
            findViewById<TextView>(R.id.tv_piggy_bank_finish_task_count).text =
                boldFont(
                    highLightAndChangeSize(
                        data.upgrade,
                        data.upgradeHeightLight,
                        Color.parseColor("#FFE983"),
                        16
                    ), data.upgradeHeightLight
                )
            findViewById<TextView>(R.id.tv_piggy_bank).text = "${data.level}级存钱罐"
            findViewById<TrundleTextview>(R.id.tv_piggy_bank_money).setPreferredScrollingDirection(
                TrundleTextview.ScrollingDirection.UP
            )
            findViewById<TrundleTextview>(R.id.tv_piggy_bank_money).setText(data.money, false)
            findViewById<TextView>(R.id.tv_current_addition).text = "当前加成"
            findViewById<TextView>(R.id.tv_earn_more).text = "多赚的钱"
            findViewById<TextView>(R.id.bank_main_total).text = "存钱罐金额"
            findViewById<TextView>(R.id.bank_main_total_money).text = "${data.money}元"
            findViewById<TextView>(R.id.tv_earn_more_money).text = "${data.totalRewardMoney}元"
            findViewById<TextView>(R.id.tv_current_addition_percentage).text = "${data.rate}%"

            findViewById<Group>(R.id.freeze_group).visible()
            // The percentage text is set just above but hidden in the opened state; it shows only
            // in the locked state.
            findViewById<TextView>(R.id.tv_current_addition_percentage).gone()
            // The freeze line appears only for non-blank text; its visibility later decides the
            // bottom margin of the task-count text.
            findViewById<TextView>(R.id.activity_piggy_freeze_tv).visibleOrGone(
                data.freezeMoneyDesc.isBlank().not()
            )
            findViewById<TextView>(R.id.activity_piggy_freeze_tv).text = data.freezeMoneyDesc
        } else {//未开启
            // Locked state: the big button and lock views replace the money views, and the three
            // summary values come from noAccountInfo.
            findViewById<ConstraintLayout>(R.id.small_btn_layout).gone()
            findViewById<Group>(R.id.piggy_bank_big_btn_group).visible()
            startLightAnimation()
            findViewById<TextView>(R.id.tv_bank_main_extract).gone()
            findViewById<TextView>(R.id.tv_earn_more_money_detail).gone()
            findViewById<TextView>(R.id.tv_piggy_bank_lock_desc).visible()
            findViewById<ImageView>(R.id.iv_bank_main_lock).visible()
            findViewById<ConstraintLayout>(R.id.cl_piggy_bank_money_container).gone()
            findViewById<TextView>(R.id.tv_piggy_bank_lock_desc).text = data.unlockLimit
            findViewById<TextView>(R.id.tv_piggy_bank_finish_task_count).text = data.upgrade
            findViewById<TextView>(R.id.tv_piggy_bank).text = "赏金存钱罐"
            findViewById<TextView>(R.id.tv_current_addition).text = "存钱罐用户"
            findViewById<TextView>(R.id.tv_earn_more).text = "20%的用户多赚"
            findViewById<TextView>(R.id.bank_main_total).text = "当前最高存钱"
            findViewById<TextView>(R.id.tv_current_addition_percentage).text =
                data.noAccountInfo.totalUserNum
            findViewById<TextView>(R.id.tv_earn_more_money).text = data.noAccountInfo.rewardMoney
            findViewById<TextView>(R.id.bank_main_total_money).text = data.noAccountInfo.maxMoney

            // The freeze group is hidden, but activity_piggy_freeze_tv keeps the visibility from
            // the last opened bind, which the margin check below reads.
            findViewById<Group>(R.id.freeze_group).gone()
            findViewById<TextView>(R.id.tv_current_addition_percentage).visible()
        }

        val params =
            findViewById<TextView>(R.id.tv_piggy_bank_finish_task_count).layoutParams as ConstraintLayout.LayoutParams
        // A visible freeze line leaves 11 dp below the task-count text; otherwise it gets 32 dp.
        if (findViewById<TextView>(R.id.activity_piggy_freeze_tv).visibility == View.VISIBLE) {
            params.bottomMargin = getDp(11)
        } else {
            params.bottomMargin = getDp(32)
        }

        //弹窗文案集合加载
        if (data.popup.isNotEmpty()) {
            popupList.clear()
            popupList.addAll(data.popup)
            if (!popupStarted) {
                rotatePopupTip()
                popupStarted = true
            }
        }

        // The first bind starts the coin loop; after that startCoinAnimation restarts itself
        // through handler.
        if (!coinAnimStarted) {
            startCoinAnimation()
            coinAnimStarted = true
        }

        //标题文案
        findViewById<TextView>(R.id.tv_piggy_bank_title).text =
            highLight(
                "存钱罐随时提取，更安全收益更高",
                "随时提取，",
                Color.parseColor("#FFCF7C")
            )

        //规则列表集合加载
        ruleList.clear()
        // Filled in place so the rule dialog gets the current rules.
        ruleList.addAll(data.rule)

        //解锁条件集合加载
        upgradeList.clear()
        // Filled in place so the upgrade dialog gets the current list.
        upgradeList.addAll(data.upgradeList)

        //公告数据
        refreshMarquee(data.marquee)
        //等级列表
        refreshLevelList(data.levelList)
    }

    /**
     * 冻结气泡数据处理
     */
    private fun handleFreezeList(freezeListData: List<PiggyBankBonusData.FreezeListData>) {
        // Only the first freeze entry drives slot 2: its text, id and amount, plus the countdown
        // choice. For example, canReceived stops any countdown, leftTime 300 starts a 300-second
        // countdown, and leftTime 0 or 700 is only stored. An empty list hides slot 2 and stops
        // the countdown, which lets bonusData put a bonus there.
        freezeList.clear()
        freezeList.addAll(freezeListData)
        if (freezeList.size > 0) {
            findViewById<TextView>(R.id.tv_piggy_bank_bubble2).visible()
            floatBubble(findViewById(R.id.tv_piggy_bank_bubble2))
            findViewById<TextView>(R.id.tv_piggy_bank_bubble2).setBackgroundResource(R.drawable.ic_piggy_bank_activity_2)
            findViewById<TextView>(R.id.tv_piggy_bank_bubble2).text =
                changeSizeAndBoldText(
                    freezeList[0].rewardMoney,
                    freezeList[0].popDesc
                )
            bubble2Id = freezeList[0].id
            bubble2Money = freezeList[0].rewardMoney
            if (freezeList[0].canReceived) {
                cancelCountDown()
            } else if (freezeList[0].leftTime in 1..609) {//倒计时展示
                startCountDown(freezeList[0].leftTime)
            } else {
                leftTime = freezeList[0].leftTime
            }
        } else {
            findViewById<TextView>(R.id.tv_piggy_bank_bubble2).gone()
            cancelCountDown()
        }
    }

    //文案处理
    private fun changeSizeAndBoldText(changeText: String, title: String): CharSequence {
        // Builds "¥", the amount, a line break and the title; the second changeSize targets the
        // fixed text 累计中..., not the title argument, so only that text in the title gets size 10.
        return changeSize(
            changeSize(
                "¥" + changeText + "\n" + title, "¥", 8
            ), "累计中...", 10
        )
    }

    /**
     * 弹窗内冻结数据展示
     */
    private fun bindFreezeShowWay(freezeShowWay: PiggyBankHomeData.FreezeShowWay) {
        // New users see one panel with the requirement text, with its highlighted part at size 24;
        // others see the normal panel, whose three rows take rules at index 0–2. Further rules are
        // ignored, and rows without a rule keep their earlier text.
        if (freezeShowWay.isNewUser) {
            findViewById<ConstraintLayout>(R.id.piggy_bank_new_user_freeze).visible()
            findViewById<ConstraintLayout>(R.id.piggy_bank_freeze_normal).gone()
            findViewById<TextView>(R.id.activity_new_user_freeze_top_tv).text =
                freezeShowWay.title
            findViewById<TextView>(R.id.activity_new_user_freeze_tv).text =
                freezeShowWay.subTitle
            findViewById<TextView>(R.id.activity_new_user_freeze_des_tv).text =
                changeSize(freezeShowWay.requireText, freezeShowWay.requireTextHeightLight, 24)
            findViewById<TextView>(R.id.activity_new_user_freeze_des_tv1).text =
                freezeShowWay.requireSubText
        } else {
            findViewById<ConstraintLayout>(R.id.piggy_bank_new_user_freeze).gone()
            findViewById<ConstraintLayout>(R.id.piggy_bank_freeze_normal).visible()
            findViewById<TextView>(R.id.activity_freeze_normal_top_tv).text =
                freezeShowWay.title
            if (freezeShowWay.benefitList.rule.isNotEmpty()) {
                freezeShowWay.benefitList.rule.forEachIndexed { index, data ->
                    when (index) {
                        0 -> {
                            findViewById<TextView>(R.id.freeze_normal_tv1).text = data.title
                            findViewById<TextView>(R.id.freeze_normal_rate_tv1).text =
                                "${data.rate}%加成"
                            findViewById<TextView>(R.id.freeze_normal_day_tv1).text =
                                "定存${data.date}日"
                        }
                        1 -> {
                            findViewById<TextView>(R.id.freeze_normal_tv2).text = data.title
                            findViewById<TextView>(R.id.freeze_normal_rate_tv2).text =
                                "${data.rate}%加成"
                            findViewById<TextView>(R.id.freeze_normal_day_tv2).text =
                                "定存${data.date}日"
                        }
                        2 -> {
                            findViewById<TextView>(R.id.freeze_normal_tv3).text = data.title
                            findViewById<TextView>(R.id.freeze_normal_rate_tv3).text =
                                "${data.rate}%加成"
                            findViewById<TextView>(R.id.freeze_normal_day_tv3).text =
                                "定存${data.date}日"
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops every repeating source this activity started: the countdown, the marquee animator, the
     * bubble float animators, and queued handler messages. It also sets destroyed so the popup loop
     * and coin animation end at their next step.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelCountDown()
        if (marqueeAnimator != null) {
            marqueeAnimator!!.cancel()
            marqueeAnimator = null
        }
        bubbleAnimators.values.forEach { it.cancel() }
        handler?.removeCallbacksAndMessages(null)
        handler = null
        destroyed = true
    }

    override fun onResume() {
        // Home data reloads every time the screen comes back, including the first time, except
        // while a voice claim has set canRefresh to false.
        super.onResume()
        if (canRefresh)
            viewModel.loadHomeIndex()
    }

    /**
     * 绑定奖励列表信息
     */
    private fun bindRewardList(listData: PiggyBankRewardListData) {
        // The title is replaced only when mineInfo is non-empty; its highlighted part gets color
        // #ff3953.
        if (TextUtils.isEmpty(listData.mineInfo).not()) {
            findViewById<TextView>(R.id.piggy_bank_reward_list_title).text =
                highLight(
                    listData.mineInfo, listData.mineInfoHeightLight,
                    Color.parseColor("#ff3953")
                )
        }
        // Both indicators are finished whichever of the two started the load.
        findViewById<SmartRefreshLayout>(R.id.piggy_bank_refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.piggy_bank_refresh_layout).finishLoadMore()
        // Page 1 replaces the list and any other page appends to it.
        if (listData.currentPage == 1) {
            rewardList.clear()
        }
        rewardList.addAll(listData.list)
        rewardListAdapter.notifyDataSetChanged()

        //判断是否加载全部
        findViewById<SmartRefreshLayout>(R.id.piggy_bank_refresh_layout).setNoMoreData(listData.isEnd)

        val params =
            findViewById<LinearLayout>(R.id.piggy_bank_ll_reward_list_container).layoutParams as ConstraintLayout.LayoutParams
        // More than nine rows fix the list container at 582 dp; for example 10 rows give 582 dp
        // and 9 rows wrap their content.
        if (rewardList.size > 9) {
            params.height = getDp(582)
        } else {
            params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        }
        findViewById<LinearLayout>(R.id.piggy_bank_ll_reward_list_container).layoutParams = params
    }

    /**
     * 语音红包的发放
     */
    private fun playSpeechThenBonus(currentBonus: Int, bonusCategory: Int) {
        // With no voice ad known to be missing, the voice helper runs first and the claim follows
        // only if it reports success or no ad; a failed voice ends the attempt and re-enables
        // taps.
        if (noAdVoice) {
            viewModel.receiveBonus(currentBonus, bonusCategory)
        } else {
            // Set before the voice step so that returning to this screen does not reload home data
            // in the middle of the claim; the claim animation's end restores it.
            canRefresh = false
            SpeechVoiceHelper.checkAndPlaySpeechVoice(
                this,
                resourceId,
                object : SpeechVoiceHelper.Companion.SpeechVoicePlayResult {
                    override fun voiceSuccessClose() {//领取成功播放成功,领取奖励
                        viewModel.receiveBonus(currentBonus, bonusCategory)
                    }

                    override fun voiceFailClose() {
                        canRefresh = true
                        readyToAct = true
                        ToastUtils.showLong("您未成功拆得语音红包，无法领取加成哦~")
                    }

                    // Marks that no voice ad is available so later claims go straight to
                    // receiveBonus.
                    override fun voiceNoAd() {
                        noAdVoice = true
                        viewModel.receiveBonus(currentBonus, bonusCategory)
                    }
                })
        }
    }

    /**
     * 升级弹窗
     */
    private fun showLevelUpDialog(info: LevelUpInfo) {
        // The dialog's button leaves for the home task screen, and its text link only reloads home
        // data so the new level shows.
        showDialogFragment(LevelUpDialog.newInstance(info).apply {
            setListener(object : IDialogClickBtnListener {
                override fun onButtonClick() {
                    goHomeFragmentAndTaskDispatch(this@PiggyBankActivity)
                }

                override fun onTextClick() {
                    super.onTextClick()
                    viewModel.loadHomeIndex()
                }
            })
        })
    }

    /**
     * 先看广告再发放奖励
     */
    private fun showAdThenBonus(
        bonusId: Int,
        bonusCategory: Int,
    ) {
        // Only a completed ad claims the bonus, and an ad error re-enables taps; an outcome that
        // reaches neither callback leaves readyToAct false until one of the other resets in this
        // class.
        AdDispatchHelper.adDispatch(this, 12,
            object : AdDispatchHelper.IAdDispatchListener {
                override fun adComplete() {
                    viewModel.receiveBonus(bonusId, bonusCategory)
                }

                override fun onAdError() {
                    super.onAdError()
                    readyToAct = true
                }
            })
    }

    /**
     * 轮播弹窗提示文案
     */
    fun rotatePopupTip() {
        // Shows the next tip every 3000 ms by rescheduling itself on lifecycleScope, and keeps
        // polling even while popupList is empty. With three tips the index runs -1, 0, 1, 2, 0; if
        // the list shrinks below the index, for example index 4 with two tips, the check fails and
        // the index wraps to 0.
        if (destroyed) return
        if (popupList.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_bank_main_pop).visible()
            if (popupList.size - 1 > popupIndex) {
                popupIndex++
            } else {
                popupIndex = 0
            }
            findViewById<TextView>(R.id.tv_bank_main_pop).text =
                changeSizeAndBold(
                    popupList[popupIndex].tip, popupList[popupIndex].tipHeightLight, 16
                )
        }
        lifecycleScope.launch(Dispatchers.Main) {
            delay(3000)
            rotatePopupTip()
        }
    }

    /**
     * 金币动画
     */
    private fun startCoinAnimation() {
        if (destroyed) return
        // Plays the coin animation over its full range; when it ends, the listener below sends
        // message 111 with a 10000 ms delay, and handleMsg starts the next run, so runs are 10
        // seconds apart.
        findViewById<LottieAnimationView>(R.id.piggy_bank_lottie_anima_coin).playAnimation()
        findViewById<LottieAnimationView>(R.id.piggy_bank_lottie_anima_coin).setMinAndMaxProgress(0f, 1f)
        findViewById<LottieAnimationView>(R.id.piggy_bank_lottie_anima_coin).resumeAnimation()
        findViewById<LottieAnimationView>(R.id.piggy_bank_lottie_anima_coin).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Each run adds its own listener, so this one leaves with its run and only one
                // restart is queued. handler is null after onDestroy, so no restart is queued
                // once the activity is gone.
                animation.removeListener(this)
                handler?.sendEmptyMessageDelayed(111, 10000)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
    }

    /**
     * 滚动公告动画
     */
    private fun startMarqueeAnimation() {
        // A new animator is created only when none is running, so repeated marquee refreshes do
        // not stack scrollers. The animated value is never read: each frame only calls
        // scrollNoticeList, and with a Long.MAX_VALUE duration and infinite repeat the animator
        // runs until onDestroy cancels it.
        if (marqueeAnimator == null || !marqueeAnimator!!.isRunning) {
            marqueeAnimator = ValueAnimator.ofFloat(0f, 1f)
            marqueeAnimator!!.addUpdateListener { animation ->
                scrollNoticeList(animation)
            }
            marqueeAnimator!!.duration = Long.MAX_VALUE
            marqueeAnimator!!.interpolator = LinearInterpolator()
            marqueeAnimator!!.repeatMode = ValueAnimator.RESTART
            marqueeAnimator!!.repeatCount = ValueAnimator.INFINITE
            marqueeAnimator!!.start()
        }
    }

    /**
     * Bobs the popup tip 10 px down and up on a one-second linear cycle, repeating without end;
     * this animator is not stored in any field.
     */
    private fun startPopupFloatAnimation() {
        val animation = ObjectAnimator.ofFloat(
            findViewById<TextView>(R.id.tv_bank_main_pop),
            "translationY",
            0f,
            10f,
            0f,
            -10f,
            0f
        )
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = ObjectAnimator.INFINITE
        animation.duration = 1000
        animation.start()
    }

    /**
     * 取消倒计时
     */
    private fun cancelCountDown() {
        // Safe to call when no countdown exists; it also clears the field so startCountDown can
        // create a new timer.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /**
     * 等级列表视图加载
     */
    private fun refreshLevelList(levelList: List<PiggyBankHomeData.Level>) {
        // Rebuilds the level row from scratch on each home load; each row is inflated without
        // being attached, then added to the container. For example, with level 3, rows 1 and 2 are
        // activated, row 3 shows the current marker and fills the addition and deposit texts, and
        // rows 4 and up are plain.
        findViewById<LinearLayout>(R.id.ll_level_container).removeAllViews()
        for (level in levelList) {
            val view = LayoutInflater.from(this@PiggyBankActivity)
                .inflate(R.layout.layout_piggy_bank, findViewById(R.id.ll_level_container), false)
            val leveLTv = view.findViewById<TextView>(R.id.level_tv)
            // Inside the loop, level is the row's data and this.level is the user's level.
            leveLTv.isActivated = level.level < this.level

            view.findViewById<TextView>(R.id.level_tv).visibleOrGone(
                this.level != level.level
            )

            view.findViewById<TextView>(R.id.level_tv_current).visibleOrGone(
                this.level == level.level
            )

            if (this.level == level.level) {
                view.findViewById<TextView>(R.id.level_tv_current).text = level.level.toString()
                // A frozen current level shows its deposit text and a bold right-hand rate text;
                // otherwise the deposit view is made invisible, which keeps its space, and the
                // right text is cleared.
                if (level.isFreeze) {
                    findViewById<SpecialNumberTextView>(R.id.addition_tv).apply {
                        setCenterText("${level.nowRate}%")
                        setRightText(level.rateContDesc)
                        boldRightText()
                    }
                    findViewById<TextView>(R.id.deposit_tv).text = level.freezeDesc
                    findViewById<TextView>(R.id.deposit_tv).visible()
                } else {
                    findViewById<TextView>(R.id.deposit_tv).invisible()
                    findViewById<SpecialNumberTextView>(R.id.addition_tv).apply {
                        setCenterText("${level.nowRate}%")
                        setRightText("")
                    }
                }
            } else {
                view.findViewById<TextView>(R.id.level_tv).text = level.level.toString()
            }
            findViewById<LinearLayout>(R.id.ll_level_container).addView(view)
        }
        val layoutParams =
            findViewById<FrameLayout>(R.id.fl_pb).layoutParams as FrameLayout.LayoutParams
        // After the loop, level means the field again. The bar shifts left by one 65 dp step for
        // each level above 1: level 1 gives 93 dp and level 3 gives 93 − 130 = −37 dp.
        layoutParams.leftMargin = getDp(93) - getDp(65) * (level - 1)

        val lp =
            findViewById<CustomTextProgressBar>(R.id.piggy_bank_level_progress).layoutParams as FrameLayout.LayoutParams
        // The bar is eleven 65 dp steps wide.
        lp.width = getDp(65) * 11
        // The dp terms cancel, giving level / 11 × 100; for example level 3 gives 27.27, which
        // toInt turns into 27.
        val pro = (getDp(65) * (level)).toFloat() / (getDp(65) * 11) * 100
        // The top level always shows a full bar, whatever the ratio would be.
        if (level == maxLevel)
            findViewById<CustomTextProgressBar>(R.id.piggy_bank_level_progress).setProgress(100)
        else
            findViewById<CustomTextProgressBar>(R.id.piggy_bank_level_progress).setProgress(pro.toInt())

    }

    /**
     * 滚动公告数据刷新
     */
    private fun refreshMarquee(marquee: List<PiggyBankHomeData.Marquee>) {
        // An empty marquee keeps the old items and the running scroll.
        if (marquee.isNotEmpty()) {
            marqueeList.clear()
            marqueeList.addAll(marquee)
            marqueeAdapter.notifyDataSetChanged()
            startMarqueeAnimation()
        }
    }

    /**
     * 悬浮气泡 上下浮动动画
     */
    private fun floatBubble(view: View) {
        // Bobs the view 18 px down and 18 px up over 2500 ms and repeats until the view's next float
        // or onDestroy cancels it. The values are pixels, not dp.
        val loadingAnim = ObjectAnimator.ofFloat(view, "translationY", 0f, 18f, 0f, -18f, 0f)
        loadingAnim.interpolator = LinearInterpolator()
        loadingAnim.repeatCount = ObjectAnimator.INFINITE
        loadingAnim.repeatMode = ObjectAnimator.REVERSE
        loadingAnim.duration = 2500
        bubbleAnimators.put(view, loadingAnim)?.cancel()
        loadingAnim.start()
    }

    /**
     * 大按钮流光动画
     */
    private fun startLightAnimation() {
        // Posted so that both views have been measured; their widths are 0 before layout.
        findViewById<ImageView>(R.id.bank_main_big_btn).post {
            findViewById<ImageView>(R.id.iv_upgrade_piggy_bank_move_light).apply {
                if (this.animation != null)
                    this.animation.cancel()
            }
            val lightWidth =
                findViewById<ImageView>(R.id.iv_upgrade_piggy_bank_move_light).width.toFloat()
            // Sweeps the light from fully left of its start to the button's right edge minus its
            // own width and 5 dp; for example a 40 px light on a 300 px button at 3× density runs
            // from −40 to 245 px.
            val translateAnimation = TranslateAnimation(
                -lightWidth,
                findViewById<ImageView>(R.id.bank_main_big_btn).width - lightWidth - getDp(5),
                0f,
                0f
            )
            translateAnimation.duration = 2000
            translateAnimation.repeatCount = -1
            val alphaAnimation = AlphaAnimation(0.5f, 1f)
            alphaAnimation.duration = 2000
            alphaAnimation.repeatCount = -1
            // AnimationSet(false) lets each child keep its own interpolator; the translation and
            // the fade both repeat without end over 2000 ms.
            val animationSet = AnimationSet(false)
            animationSet.addAnimation(translateAnimation)
            animationSet.addAnimation(alphaAnimation)
            findViewById<ImageView>(R.id.iv_upgrade_piggy_bank_move_light).startAnimation(animationSet)
        }
    }

    /*** 存钱罐大按钮点击事件*/
    private inner class BonusActionListener : BaseClickListener() {
        /**
         * With the bank opened it claims slot 1 for logged-in users, using the same id and amount
         * as the bubble-1 listener; with the bank locked it leaves for the home task screen.
         */
        override fun onMultiClick(v: View) {
            if (readyToAct) {
                if (homeData?.piggyBankStatus == 1) {
                    if (!LoginUtils.isLogin()) {
                        LoginActivity.start(this@PiggyBankActivity)
                    } else {
                        readyToAct = false
                        handleBubbleTap(bubble1Id, bubble1Money, 1)
                    }
                } else {
                    goHomeFragmentAndTaskDispatch()
                }
            }
        }
    }

    /**
     * 语音请完整聆听，点击关闭提示
     */
    private inner class ShowTipToastListener : BaseClickListener() {
        override fun onMultiClick(v: View) {
            // Opens a ButtonDialog on each tap, with no state check.
            showDialogFragment(ButtonDialog.create())
        }
    }

    /** 存钱罐小按钮点击事件*/
    private inner class RewardActionListener : BaseClickListener() {
        /**
         * Claims slot 2 only when it holds an entry, that is, when bubble2Id is not -1; users who
         * are not logged in go to login.
         */
        override fun onMultiClick(v: View) {
            if (readyToAct) {
                if (LoginUtils.isLogin()) {
                    if (bubble2Id != -1) {
                        readyToAct = false
                        handleBubbleTap(
                            bubble2Id,
                            bubble2Money,
                            2
                        )
                    }
                } else {
                    LoginActivity.start(this@PiggyBankActivity)
                }
            }
        }
    }

    /**
     * 冻结按钮事件
     */
    private inner class OpenFreezeListener : BaseClickListener() {
        /**
         * Opens the freeze screen for logged-in users and login for others.
         */
        override fun onMultiClick(v: View) {
            if (LoginUtils.isLogin()) {
                FreezeActivity.start(this@PiggyBankActivity)
            } else {
                LoginActivity.start(this@PiggyBankActivity)
            }
        }
    }

    /**
     * Chooses the claim path in order: a free claim first, then amounts below needVideoMoney
     * through the voice step or directly, and otherwise an ad. For example, with no free claims
     * and threshold "1.0", amount "0.5" takes the voice path when needVoice is true, and "1.0"
     * needs an ad because only a smaller amount avoids it. A non-numeric amount makes toFloat
     * throw.
     */
    fun handleBubbleTap(id: Int, money: String, type: Int) {
        when {
            //优先免费加成
            remainingFreeCount > 0 -> viewModel.receiveBonus(id, type)
            money.toFloat() < needVideoMoney.toFloat() -> {
                if (needVoice) playSpeechThenBonus(id, type) else viewModel.receiveBonus(id, type)
            }
            else -> showAdThenBonus(id, type)
        }
    }

    /**
     * 主页导航键事件
     */
    private inner class CloseActivityListener : BaseClickListener() {
        /**
         * Closes the screen with no further checks.
         */
        override fun onMultiClick(v: View) {
            this@PiggyBankActivity.finish()
        }
    }

    private inner class ShowRuleDialogListener : BaseClickListener() {
        /**
         * Passes ruleList itself, cast to ArrayList, so the dialog shows the rules from the last
         * home load.
         */
        override fun onMultiClick(v: View) {
            showDialogFragment(
                PiggyBankExplainDialog.factory.newInstance(ruleList as ArrayList<PiggyBankHomeData.Rule>)
            )
        }
    }

    private inner class ShowListClickListener : BaseClickListener() {
        override fun onMultiClick(v: View) {
            // Joins every popup tip with line breaks into one dialog; before home data has loaded,
            // a tap does nothing.
            homeData?.let {
                showDialogFragment(TipsDialog.newInstance(it.popup.joinToString("\n") { item -> item.tip }))
            }
        }
    }

    private inner class ShowListWithCallbackClickListener : BaseClickListener() {
        override fun onMultiClick(v: View) {
            // Shows the unlock conditions from the last home load.
            showDialogFragment(
                PiggyBankUpgradeDialog.newInstance(upgradeList as ArrayList<PiggyBankHomeData.Upgrade>)
            )
        }
    }

    private inner class DetailEntryClickListener : BaseClickListener() {
        override fun onMultiClick(v: View) {
            // The same detail screen opens from the freeze-detail area and from the count area
            // below.
            PiggyBankDetailActivity.launch(this@PiggyBankActivity)
        }
    }

    private inner class DetailLayoutClickListener : BaseClickListener() {
        override fun onMultiClick(v: View) {
            PiggyBankDetailActivity.launch(this@PiggyBankActivity)
        }
    }

    private inner class WithdrawClickListener : BaseClickListener() {
        override fun onMultiClick(v: View) {
            // Opens the withdrawal screen with no login or status check.
            ReceivePiggyBankActivity.start(this@PiggyBankActivity)
        }
    }

    private class DebounceClickListener : BaseClickListener() {
        /**
         * A tap on this tab does nothing.
         */
        override fun onMultiClick(v: View) {

        }
    }

    private class NoOpClickListener : BaseClickListener() {
        /**
         * A tap on this tab does nothing.
         */
        override fun onMultiClick(v: View) {

        }
    }

    private inner class TabSwitchClickListener : BaseClickListener() {
        /**
         * Makes the weekly tab bold at 15 sp and the total tab normal at 14 sp, shows the left
         * indicator, and swaps the visible container to the weekly list.
         */
        override fun onMultiClick(v: View) {
            //最近一周tab切换
            findViewById<TextView>(R.id.last_week_bounty_addition_normal).typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<TextView>(R.id.bounty_addition_total_list).typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(R.id.last_week_bounty_addition_normal).textSize = 15f
            findViewById<TextView>(R.id.bounty_addition_total_list).textSize = 14f

            findViewById<TextView>(R.id.last_week_bounty_addition_normal).setTextColor(Color.parseColor("#20134D"))
            findViewById<TextView>(R.id.bounty_addition_total_list).setTextColor(
                Color.parseColor(
                    "#201345"
                )
            )

            findViewById<TextView>(R.id.bank_main_select_tab_lige_left).visible()
            findViewById<TextView>(R.id.bank_main_select_tab_lige_right).gone()
            findViewById<LinearLayout>(R.id.ll_the_past_week_container_normal).visible()
            findViewById<LinearLayout>(R.id.ll_passed_container_total).gone()
        }
    }

    /**
     * valueColor colors the count, withdrawal and bonus columns, and nameColor the name column,
     * across rows 1–3. parseColor throws on a malformed color string.
     */
    private fun setTextViewColor(valueColor: String, nameColor: String) {
        findViewById<TextView>(R.id.tv_passed_count1).setTextColor(Color.parseColor(valueColor))
        findViewById<TextView>(R.id.tv_company_name1).setTextColor(Color.parseColor(nameColor))
        findViewById<TextView>(R.id.tv_withdrawals_money1).setTextColor(Color.parseColor(valueColor))
        findViewById<TextView>(R.id.tv_give_money1).setTextColor(Color.parseColor(valueColor))
        findViewById<TextView>(R.id.tv_passed_count2).setTextColor(Color.parseColor(valueColor))
        findViewById<TextView>(R.id.tv_company_name2).setTextColor(Color.parseColor(nameColor))
        findViewById<TextView>(R.id.tv_withdrawals_money2).setTextColor(Color.parseColor(valueColor))
        findViewById<TextView>(R.id.tv_give_money2).setTextColor(Color.parseColor(valueColor))
        findViewById<TextView>(R.id.tv_passed_count3).setTextColor(Color.parseColor(valueColor))
        findViewById<TextView>(R.id.tv_company_name3).setTextColor(Color.parseColor(nameColor))
        findViewById<TextView>(R.id.tv_withdrawals_money3).setTextColor(Color.parseColor(valueColor))
        findViewById<TextView>(R.id.tv_give_money3).setTextColor(Color.parseColor(valueColor))
    }

    private inner class SwitchToRightTabListener : BaseClickListener() {
        /**
         * Changes the tab background and the row colors, then shows the total list; typefaces and
         * indicators keep what the weekly switch set.
         */
        override fun onMultiClick(v: View) {
            findViewById<TextView>(R.id.tv_bank_main_tab_select_right).setBackgroundResource(R.mipmap.tab_select_right_icon_big)
            setTextViewColor("#7A4612", "#7A4612")
            findViewById<LinearLayout>(R.id.ll_the_past_week_container_normal).gone()
            findViewById<LinearLayout>(R.id.ll_passed_container_total).visible()
        }
    }

    private inner class ClickTabOneListener : BaseClickListener() {
        /**
         * Empty text means an empty slot, because bonusData clears the text whenever it empties a
         * slot; slots 1 and 2 also require login, while the slot 3 and 4 listeners do not check
         * it.
         */
        override fun onMultiClick(v: View) {
            if (findViewById<TextView>(R.id.tv_piggy_bank_bubble1).text.isNullOrEmpty())
                return

            if (readyToAct) {
                if (LoginUtils.isLogin()) {
                    readyToAct = false
                    handleBubbleTap(
                        bubble1Id,
                        bubble1Money,
                        1
                    )
                } else {
                    LoginActivity.start(this@PiggyBankActivity)
                }
            }
        }
    }

    private inner class ReceiveRewardListener : BaseClickListener() {
        override fun onMultiClick(v: View) {
            // Claims slot 2 whether it holds a bonus or the frozen entry; its id decides which,
            // and the result comes back through receiveBonusData or receiveFreezeData.
            if (findViewById<TextView>(R.id.tv_piggy_bank_bubble2).text.isNullOrEmpty())
                return

            if (readyToAct) {
                if (LoginUtils.isLogin()) {
                    if (bubble2Id != -1) {
                        readyToAct = false
                        handleBubbleTap(
                            bubble2Id,
                            bubble2Money,
                            2
                        )
                    }
                } else {
                    LoginActivity.start(this@PiggyBankActivity)
                }
            }
        }
    }

    private inner class ClickTabThreeListener : BaseClickListener() {
        /**
         * Needs text and a real id before claiming slot 3.
         */
        override fun onMultiClick(v: View) {
            if (findViewById<TextView>(R.id.tv_piggy_bank_bubble3).text.isNullOrEmpty())
                return

            if (readyToAct) {
                if (bubble3Id != -1) {
                    readyToAct = false
                    handleBubbleTap(
                        bubble3Id,
                        bubble3Money,
                        3
                    )
                }
            }
        }
    }

    private inner class ClickTabFourListener : BaseClickListener() {
        /**
         * Needs text and a real id before claiming slot 4.
         */
        override fun onMultiClick(v: View) {
            if (findViewById<TextView>(R.id.tv_piggy_bank_bubble4).text.isNullOrEmpty())
                return

            if (readyToAct) {
                if (bubble4Id != -1) {
                    readyToAct = false
                    handleBubbleTap(
                        bubble4Id,
                        bubble4Money,
                        4
                    )
                }
            }
        }
    }

    private inner class OpenFreezeOrToastListener : BaseClickListener() {
        /**
         * Logged-in users see piggyToast as a tips dialog when it is non-blank; everyone else is
         * sent to login.
         */
        override fun onMultiClick(v: View) {
            if (LoginUtils.isLogin()) {
                if (!piggyToast.isBlank()) {
                    showDialogFragment(TipsDialog.newInstance(piggyToast))
                }
            } else {
                LoginActivity.start(this@PiggyBankActivity)
            }
        }
    }

    /**
     *  recycledView rv初始化
     */
    private fun initRecyclerViews() {
        // The marquee scrolls horizontally with a 50 dp item decoration, and the reward list is a
        // plain vertical list.
        findViewById<MaxHeightRecyclerView>(R.id.reward_card_notice_rv).apply {
            layoutManager = AutoScrollLinearLayutManager(this@PiggyBankActivity, RecyclerView.HORIZONTAL, false)
            addItemDecoration(RecyclerViewItemDecoration().apply {
                setItemDecoration(getDp(50))
            })
            adapter = marqueeAdapter
        }
        findViewById<MaxHeightRecyclerView>(R.id.piggy_bank_reward_list_rv).apply {
            layoutManager = LinearLayoutManager(
                this@PiggyBankActivity,
                RecyclerView.VERTICAL, false
            )
            adapter = rewardListAdapter
        }
    }

    /**
     * 循环滚动公告
     */
    private fun scrollNoticeList(animation: ValueAnimator) {
        // Each animator frame moves the marquee 2 px to the left.
        findViewById<MaxHeightRecyclerView>(R.id.reward_card_notice_rv)?.scrollBy(2, 0)
    }

    /**
     * 更新气泡内容
     */
    private fun updateBubbles(view: TextView, newNumber: Int) {
        // Moves the head of the bonusList queue into the given slot and pops it; for example,
        // after slot 3 is claimed with queue [A, B], slot 3 shows A and B stays queued. With an
        // empty queue the slot only stays hidden, and its id, amount and text are left as they
        // were.
        if (bonusList.size > 0) {
            view.visible()
            view.text = changeSize(
                changeSize("¥" + bonusList[0].rewardMoney + "\n加成", "¥", 8), "加成", 10
            )
            when (newNumber) {
                1 -> {
                    bubble1Id = bonusList[0].id
                    bubble1Money = bonusList[0].rewardMoney
                }
                2 -> {
                    bubble2Id = bonusList[0].id
                    bubble2Money = bonusList[0].rewardMoney
                }
                3 -> {
                    bubble3Id = bonusList[0].id
                    bubble3Money = bonusList[0].rewardMoney
                }
                4 -> {
                    bubble4Id = bonusList[0].id
                    bubble4Money = bonusList[0].rewardMoney
                }
            }
            // drop(1) copies the tail before the clear, so the remaining queue survives.
            bonusList.drop(1).let { second ->
                bonusList.clear()
                bonusList.addAll(second)
            }
        } else {
            view.gone()
        }
    }

    /**
     * 倒计时提示
     */
    private fun startCountDown(countdownTime: Long) {
        // Any running countdown is cancelled first, so the null check always passes and only one
        // timer ticks.
        cancelCountDown()
        if (countDownTimer == null) {
            countDownTimer =
                object : CountDownTimer(countdownTime * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Integer division rounds down, so 299500 ms left stores 299.
                        leftTime = millisUntilFinished / 1000
                    }

                    override fun onFinish() {
                        // When the time runs out, both home data and the bonus list reload, which
                        // brings in the entry's new state.
                        viewModel.loadHomeIndex()
                        viewModel.loadBonusList()
                        cancelCountDown()
                    }
                }.start()
        }
    }

    override fun getContentView(): Int {
        // The layout that every findViewById in this class looks in.
        return R.layout.activity_piggy_bank
    }
}
