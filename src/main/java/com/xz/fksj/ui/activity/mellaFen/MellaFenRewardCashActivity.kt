/*
 * Shows the result screen after a cash or card reward and a preview of upcoming pools. initView
 * reads the reward type from the intent and sends it to showCashReward or showCardReward. Both
 * read a Parcelable bean under the same extra key, fill the header and the row saying where the
 * reward went, then set up the next-pool panel by its status. setPoolList marks the current pool,
 * cuts a window of up to five with getWindowPools, sets the progress bar and appends that window
 * to pools, which the lazily built PoolAdapter shows in a five-column grid. On status 1 a
 * countdown runs, and when it ends it switches the panel to the same look as status 2.
 */
package com.xz.fksj.ui.activity.mellaFen

import android.graphics.Color
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseActivity
import app.clock.adapter.PoolAdapter
import app.loading.CenteredImageSpan
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.MellaFenDoDrawResponseBean
import com.xz.fksj.bean.response.MellaFenRewardResponseBean
import com.xz.fksj.bean.response.Pool
import com.xz.fksj.ui.activity.user.BillDetailActivity
import com.xz.fksj.ui.activity.user.CardCenterActivity
import com.xz.fksj.utils.AnimationUtil
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.callback.ITimeTickListener
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.setImageSpan
import com.xz.fksj.utils.underline
import com.xz.fksj.widget.MellaFenClockTextView
import com.xz.fksj.widget.CustomBannerLayout
import com.xz.fksj.widget.CustomMellaFenProgressBar
import com.xz.fksj.widget.ScrollTopNestedScrollView
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView

//领取现金
class MellaFenRewardCashActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_mella_fen_reward_cash
    }

    override fun initView() {
        StatusBarUtils.setStatusLighting(this)

        // apply returns the string, so the elvis return fires only when the type extra is absent,
        // and then the grid and banner setup below is skipped; an unknown non-null type shows
        // neither reward but still reaches the setup below.
        intent.getStringExtra("activity_extra_data_type")?.apply {
            if (this == "reward_type_cash") {
                showCashReward()
            } else if (this == "reward_type_card") {
                showCardReward()
            }
        } ?: return

        // Five columns match the window of at most five pools that getWindowPools hands to the
        // adapter.
        findViewById<MaxHeightRecyclerView>(R.id.clock_packet_reward_next_packet_rv).layoutManager = GridLayoutManager(this, 5)
        // By this point the show method has already filled pools through setPoolList, so the
        // adapter is attached with its data in place.
        findViewById<MaxHeightRecyclerView>(R.id.clock_packet_reward_next_packet_rv).adapter = adapter

        // Requests a banner ad through AdvertUtils into the bottom banner layout, with the sizes
        // passed as given.
        AdvertUtils.showBannerAdvert(1, this, "YOUR_BANNER_CODE_ID", 330, 82, findViewById<CustomBannerLayout>(R.id.clock_packet_reward_bottom_banner_layout))
    }

    override fun initLiveDataObserver() {
    }

    /**
     * 显示现金奖励
     */
    fun showCashReward() {
        // Reads the same extra key as showCardReward but as a different bean type; if it is null
        // the whole screen is left as the layout defines it.
        val cashRewardBean = intent.getParcelableExtra<MellaFenRewardResponseBean>("activity_extra_data")
        if (cashRewardBean != null) {
            findViewById<TextView>(R.id.clock_packet_reward_title).text = cashRewardBean.poolName
            // The good-luck icon shows only for a best draw; the card path always hides it.
            findViewById<ImageView>(R.id.clock_packet_reward_good_luck_icon).visibility =
                    if (cashRewardBean.isBest) View.VISIBLE else View.GONE

            findViewById<TextView>(R.id.clock_packet_reward_sub_title).text = "恭喜您抢到现金"
            // Cash and card rewards share one layout, so each path must hide the other's views:
            // the card group and the suffix text go away here and come back in showCardReward.
            findViewById<Group>(R.id.clock_packet_reward_card_group).gone()
            findViewById<TextView>(R.id.clock_packet_reward_price).visible()
            findViewById<TextView>(R.id.clock_packet_reward_method_suffix_desc).apply {
                gone()
            }
            // Builds "+<value>元" and applies changeSize to the unit character with 22, e.g.
            // rewardValue 1.5 gives "+1.5元".
            findViewById<TextView>(R.id.clock_packet_reward_price).text = ("+" + cashRewardBean.rewardValue + "元").changeSize("元", 22)
            findViewById<TextView>(R.id.clock_packet_reward_method_prefix_desc).text = "现金已入账您绑定的"
            // rewardTo 1 gives an Alipay account label and icon, 2 a WeChat one; any other value
            // leaves the text and icon from the layout.
            if (cashRewardBean.rewardTo == 1) {
                findViewById<TextView>(R.id.clock_packet_reward_method_tv).text = "支付宝账号>>".underline()
                findViewById<TextView>(R.id.clock_packet_reward_method_tv).setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(resources, R.drawable.ic_mella_fen_reward_cash_activity_1, null), null, null, null)
            } else if (cashRewardBean.rewardTo == 2) {
                findViewById<TextView>(R.id.clock_packet_reward_method_tv).text = "微信账号>>".underline()
                findViewById<TextView>(R.id.clock_packet_reward_method_tv).setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(resources, R.drawable.ic_mella_fen_reward_cash_activity_5, null), null, null, null)
            }

            // The next-pool panel's LayoutParams object is changed in place below, so its height
            // follows the panel that is shown.
            val params = (findViewById<FrameLayout>(R.id.clock_packet_reward_next_packet_layout).layoutParams as ConstraintLayout.LayoutParams)
            // Status 1 means the next pool is still waiting: show the jump link and countdown
            // panel, hide the distributing panel, and use a 200dp height. Status 2 means it is
            // already being handed out, which needs the taller 240dp panel. Any other status
            // changes neither visibility nor height.
            if (cashRewardBean.nextPool.status == 1) {
                findViewById<TextView>(R.id.clock_packet_reward_jump_task_dispatch_tv).visible()
                findViewById<FrameLayout>(R.id.clock_packet_reward_next_packet_need_wait_layout).visible()
                findViewById<FrameLayout>(R.id.clock_packet_reward_next_packet_distribute_layout).gone()
                // flushTime is converted with toLong here, while the card bean's field is passed
                // as is.
                showNextPacketCountdown(cashRewardBean.nextPool.flushTime.toLong(), cashRewardBean.nextPool.poolName, cashRewardBean.nextPool.showCountDown, cashRewardBean.nextPool.startTime, cashRewardBean.nextPool.isTomorrow)
                params.height = 200.dp
            } else if (cashRewardBean.nextPool.status == 2) {
                findViewById<TextView>(R.id.clock_packet_reward_jump_task_dispatch_tv).gone()
                findViewById<FrameLayout>(R.id.clock_packet_reward_next_packet_need_wait_layout).gone()
                findViewById<FrameLayout>(R.id.clock_packet_reward_next_packet_distribute_layout).visible()
                // The icon gets explicit 14×17dp bounds before wrapping, because an ImageSpan
                // draws its drawable at its current bounds.
                val drawable = ContextCompat.getDrawable(this, R.drawable.ic_mella_fen_reward_cash_activity_4)!!.apply { setBounds(0, 0, 14.dp, 17.dp) }
                val imageSpan = CenteredImageSpan(drawable)
                findViewById<TextView>(R.id.clock_packet_reward_next_packet_distribute_tv).text =
                        ("当前   " + cashRewardBean.nextPool.poolName + "正在火热派发中!\n快去抢!").highLight(cashRewardBean.nextPool.poolName, Color.parseColor("#FF4F49")).setImageSpan(imageSpan, 3, 4)
                findViewById<ImageView>(R.id.clock_packet_reward_next_packet_distribut_hand_icon).setAnimation(AnimationUtil.transAnimationXY(2, -1))
                params.height = 240.dp
            }
            // cycleInfo is set for every status, including those that match neither branch above.
            findViewById<TextView>(R.id.clock_packet_reward_next_packet_desc).text = cashRewardBean.nextPool.cycleInfo

            // Must run after the adapter and pools exist. Because adapter is lazy it is first
            // created inside this call.
            setPoolList(cashRewardBean.nextPool.poolList)

            val methodView = findViewById<TextView>(R.id.clock_packet_reward_method_tv)
            methodView.setOnClickListener {
                // 800ms内的重复点击忽略
                val currentTimeMillis = System.currentTimeMillis()
                // Debounce: a click counts only if more than 800 ms passed since the last accepted
                // click on this view, or if the view is Checkable; only an accepted click updates
                // lastClickTime.
                if (currentTimeMillis - methodView.lastClickTime > 800L || methodView is Checkable) {
                    methodView.lastClickTime = currentTimeMillis
                    BillDetailActivity.Companion().start(this)
                }
            }
        }
    }

    /**
     * 显示卡劵奖励
     */
    fun showCardReward() {
        // Card path: same extra key as the cash path but read as MellaFenDoDrawResponseBean.
        val rewardBean = intent.getParcelableExtra<MellaFenDoDrawResponseBean>("activity_extra_data")
        if (rewardBean != null) {
            findViewById<TextView>(R.id.clock_packet_reward_title).text = rewardBean.poolName
            findViewById<ImageView>(R.id.clock_packet_reward_good_luck_icon).gone()

            findViewById<TextView>(R.id.clock_packet_reward_sub_title).text = "恭喜您抢到卡劵"
            // The reverse of the cash path: show the card group and suffix, hide the price text
            // and good-luck icon.
            findViewById<Group>(R.id.clock_packet_reward_card_group).visible()
            findViewById<TextView>(R.id.clock_packet_reward_price).gone()
            // Builds "<money>元", applies changeSize to the unit with 11, then boldFont to the
            // amount; e.g. money "5" gives "5元".
            findViewById<TextView>(R.id.clock_packet_reward_card_price_tv).text = (rewardBean.cardInfo.money + "元").changeSize("元", 11).boldFont(rewardBean.cardInfo.money)
            findViewById<TextView>(R.id.clock_packet_reward_card_title).text = rewardBean.cardInfo.title
            findViewById<TextView>(R.id.clock_packet_reward_card_desc).text = "· ${rewardBean.cardInfo.desc}"
            findViewById<TextView>(R.id.clock_packet_reward_card_user_time).text = "· ${rewardBean.cardInfo.useExpireTime}"
            findViewById<TextView>(R.id.clock_packet_reward_method_prefix_desc).text = "已经存入您的"
            findViewById<TextView>(R.id.clock_packet_reward_method_tv).text = "卡劵中心>>".underline()
            findViewById<TextView>(R.id.clock_packet_reward_method_tv).setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_mella_fen_reward_cash_activity_3, null), null, null, null
            )
            // The suffix starts with a full-width comma so it reads on from the "card center" link
            // text before it.
            findViewById<TextView>(R.id.clock_packet_reward_method_suffix_desc).text = "，" + rewardBean.cardInfo.userLimit
            findViewById<TextView>(R.id.clock_packet_reward_method_suffix_desc).visible()

            val params = (findViewById<FrameLayout>(R.id.clock_packet_reward_next_packet_layout).layoutParams as ConstraintLayout.LayoutParams)
            // Same status handling and panel heights as the cash path, so the two branches must be
            // kept in step.
            if (rewardBean.nextPool.status == 1) {
                findViewById<TextView>(R.id.clock_packet_reward_jump_task_dispatch_tv).visible()
                findViewById<FrameLayout>(R.id.clock_packet_reward_next_packet_need_wait_layout).visible()
                findViewById<FrameLayout>(R.id.clock_packet_reward_next_packet_distribute_layout).gone()
                showNextPacketCountdown(rewardBean.nextPool.flushTime, rewardBean.nextPool.poolName, rewardBean.nextPool.showCountDown, rewardBean.nextPool.startTime, rewardBean.nextPool.isTomorrow)
                params.height = 200.dp
            } else if (rewardBean.nextPool.status == 2) {
                findViewById<TextView>(R.id.clock_packet_reward_jump_task_dispatch_tv).gone()
                findViewById<FrameLayout>(R.id.clock_packet_reward_next_packet_need_wait_layout).gone()
                findViewById<FrameLayout>(R.id.clock_packet_reward_next_packet_distribute_layout).visible()
                val drawable = ContextCompat.getDrawable(this, R.drawable.ic_mella_fen_reward_cash_activity_4)!!.apply { setBounds(0, 0, 14.dp, 17.dp) }
                val imageSpan = CenteredImageSpan(drawable)
                findViewById<TextView>(R.id.clock_packet_reward_next_packet_distribute_tv).text =
                        ("当前   " + rewardBean.nextPool.poolName + "正在火热派发中!\n快去抢!").highLight(rewardBean.nextPool.poolName, Color.parseColor("#FF4F49")).setImageSpan(imageSpan, 3, 4)
                findViewById<ImageView>(R.id.clock_packet_reward_next_packet_distribut_hand_icon).setAnimation(AnimationUtil.transAnimationXY(2, -1))
                params.height = 240.dp
            }

            findViewById<TextView>(R.id.clock_packet_reward_next_packet_desc).text = rewardBean.nextPool.cycleInfo

            setPoolList(rewardBean.nextPool.poolList)

            val methodView = findViewById<TextView>(R.id.clock_packet_reward_method_tv)
            methodView.setOnClickListener {
                // 800ms内的重复点击忽略
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - methodView.lastClickTime > 800L || methodView is Checkable) {
                    methodView.lastClickTime = currentTimeMillis
                    // Unlike the cash path, which opens the bill detail page, this link opens the
                    // card center.
                    CardCenterActivity.start(this)
                }
            }
        }
    }

    /**
     * The lazy delegate puts off reading pools until first use, and by then the property
     * initialised after it exists. The adapter holds that same list, so changes to pools show up
     * after a notify.
     */
    val adapter by lazy { PoolAdapter(this, pools, "clock_packet_reward_adpater") }
    val pools = mutableListOf<Pool>()

    /**
     * 标记当前红包并刷新进度与列表
     */
    fun setPoolList(poolList: List<Pool>) {
        // Ends as the index of the first pool with status 2, or -1 if none has it. The loop also
        // sets isBigger on that pool in the caller's list.
        var currPoolIndex = -1
        for ((index, pool) in poolList.withIndex()) {
            if (pool.status == 2) {
                currPoolIndex = index
                poolList[index].isBigger = true
                break
            }

            // Reached only if no earlier pool had status 2, so when there is no current pool the
            // last one is marked. For example, statuses [1,1,3] mark index 2 and leave
            // currPoolIndex at -1.
            if (index == poolList.size - 1) {
                poolList[index].isBigger = true
            }
        }

        // Passes a copy of the list, so the sublists returned are views of that copy.
        val windowsPools = getWindowPools(currPoolIndex, poolList.toMutableList())
        var fillProgress: Int = 0
        // return@forEachIndexed only skips to the next element, so fillProgress ends as the window
        // position of the last marked pool.
        windowsPools.forEachIndexed { index, pool ->
            if (pool.isBigger) {
                fillProgress = index
                return@forEachIndexed
            }
        }

        // Each window slot is worth 20, so with five slots position 0 gives 0 and position 4 gives
        // 80. With no current pool the bar is set to 100.
        val progressValue = if (currPoolIndex == -1) {
            100
        } else {
            fillProgress * 20
        }
        findViewById<CustomMellaFenProgressBar>(R.id.clock_packet_reward_next_packet_progress).setProgress(progressValue)

        // Appends to pools rather than replacing it, then redraws the whole grid.
        pools.addAll(windowsPools)
        adapter.notifyDataSetChanged()
    }

    /**
     * 取当前红包附近的最多5个红包
     */
    fun getWindowPools(currPoolIndex: Int, poolList: List<Pool>): List<Pool> {
        // Lists of five or fewer are returned whole, and the current pool stays at its own index.
        if (poolList.size <= 5) {
            return poolList
        }
        // A current index of 0 or 1 cannot be centred, so the first five are taken.
        if (currPoolIndex == 0 || currPoolIndex == 1) {
            return poolList.subList(0, 5)
        }
        // No current pool, or one in the last two places, takes the last five. With a size of 8
        // that is indices 3 to 7.
        if (currPoolIndex == -1 || currPoolIndex == poolList.size - 1 || currPoolIndex == poolList.size - 2) {
            return poolList.subList(poolList.size - 5, poolList.size)
        }
        // Otherwise the current pool is centred in a window from index-2 to index+2. For example,
        // size 8 and index 4 give indices 2 to 6, with the current pool in window position 2,
        // which shows as 40 on the progress bar.
        return poolList.subList(currPoolIndex - 2, currPoolIndex + 3)
    }

    /**
     * 显示下一场红包抢倒计时
     *
     * @param flushTime 下一场刷新时间
     * @param poolName  红包名称
     * @param showCountDown 剩余时间不超过该秒数时显示倒计时文案
     * @param startTime 当日抢购开始时间
     * @param isTomorrow 是否是明日抢
     *
     */
    fun showNextPacketCountdown(flushTime: Long, poolName: String, showCountDown: Long, startTime: String, isTomorrow: Boolean) {
        // Starts the clock's countdown to flushTime. showCountDown, startTime and isTomorrow are
        // also passed on to the clock view after the listener.
        findViewById<MellaFenClockTextView>(R.id.clock_packet_reward_next_packet_clock).startCountDown(flushTime, object : ITimeTickListener {
            override fun timeOnTick(millisUntilFinished: Long) {
                // Above the threshold the title shows the start-time wording, which differs for
                // tomorrow; at or below it the title shows the remaining-time wording. For
                // example, showCountDown 600 switches once 600000 ms or less remain.
                if (millisUntilFinished > (showCountDown * 1000)) {
                    if (isTomorrow) findViewById<TextView>(R.id.clock_packet_reward_next_packet_title)?.text = "下个红包开抢" else findViewById<TextView>(R.id.clock_packet_reward_next_packet_title)?.text = "下个红包开抢时间"
                } else {
                    findViewById<TextView>(R.id.clock_packet_reward_next_packet_title)?.text = "距离下个红包开抢还剩"
                }
            }

            // When the countdown ends, the panel moves into the status 2 look: hide the jump link
            // and wait panel, show the distributing text and hand animation, and set 240dp. ?. and
            // as? mean a view that is not found skips its step instead of throwing, while the
            // drawable still uses !!.
            override fun isOverTime() {
                findViewById<TextView>(R.id.clock_packet_reward_jump_task_dispatch_tv)?.gone()
                findViewById<FrameLayout>(R.id.clock_packet_reward_next_packet_need_wait_layout)?.gone()
                findViewById<FrameLayout>(R.id.clock_packet_reward_next_packet_distribute_layout)?.visible()
                // this@MellaFenRewardCashActivity is needed below because plain this inside the
                // object expression is the listener.
                val params = (findViewById<FrameLayout>(R.id.clock_packet_reward_next_packet_layout)?.layoutParams as? ConstraintLayout.LayoutParams)
                val drawable = ContextCompat.getDrawable(this@MellaFenRewardCashActivity, R.drawable.ic_mella_fen_reward_cash_activity_4)!!.apply { setBounds(0, 0, 14.dp, 17.dp) }
                val imageSpan = CenteredImageSpan(drawable)
                findViewById<TextView>(R.id.clock_packet_reward_next_packet_distribute_tv)?.text =
                        ("当前   ${poolName}正在火热派发中!\n快去抢!").highLight(poolName, Color.parseColor("#FF4F49")).setImageSpan(imageSpan, 3, 4)
                findViewById<ImageView>(R.id.clock_packet_reward_next_packet_distribut_hand_icon)?.setAnimation(AnimationUtil.transAnimationXY(2, -1))
                params?.height = 240.dp
            }
        }, showCountDown, startTime, isTomorrow)
    }

    /**
     * The back, distribute and jump views each use the same 800 ms debounce as the reward links.
     */
    override fun initListener() {
        val backView = findViewById<ImageView>(R.id.clock_packet_reward_back_iv)
        backView.setOnClickListener {
            // 800ms内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backView.lastClickTime > 800L || backView is Checkable) {
                backView.lastClickTime = currentTimeMillis
                finish()
            }
        }

        val distributeView = findViewById<TextView>(R.id.clock_packet_reward_next_packet_distribute_btn)
        // The distribute button only closes this screen, the same as the back button.
        distributeView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - distributeView.lastClickTime > 800L || distributeView is Checkable) {
                distributeView.lastClickTime = currentTimeMillis
                finish()
            }
        }

        val jumpView = findViewById<TextView>(R.id.clock_packet_reward_jump_task_dispatch_tv)
        jumpView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - jumpView.lastClickTime > 800L || jumpView is Checkable) {
                jumpView.lastClickTime = currentTimeMillis
                // Goes to the home task dispatch first, then closes this screen so it is not left
                // on the back stack.
                goHomeFragmentAndTaskDispatch()
                finish()
            }
        }

        // Swaps the toolbar look as the scroll view reports its position: light status bar at the
        // top, gray with other icon and colors once scrolled into the middle.
        findViewById<ScrollTopNestedScrollView>(R.id.scroll_view).setScanScrollChangedListener(object : ScrollTopNestedScrollView.ScrollPositionListener {
            // Matches the light status bar set in initView, so the top state looks the same as the
            // screen did when it opened.
            override fun onScrolledToTop() {
                findViewById<ImageView>(R.id.clock_packet_reward_back_iv).setImageResource(R.drawable.ic_mella_fen_reward_cash_activity_2)
                findViewById<TextView>(R.id.clock_packet_reward_title_tv).setTextColor(ContextCompat.getColor(this@MellaFenRewardCashActivity, R.color.color_pool_adapter_1))
                findViewById<FrameLayout>(R.id.clock_packet_reward_top_status_layout).setBackgroundColor(ContextCompat.getColor(this@MellaFenRewardCashActivity, R.color.color_privacy_agreement_dialog_1))
                StatusBarUtils.setStatusLighting(this@MellaFenRewardCashActivity)
            }

            override fun onScrolledToMiddle() {
                findViewById<ImageView>(R.id.clock_packet_reward_back_iv).setImageResource(R.drawable.ic_third_active_activity_1)
                findViewById<TextView>(R.id.clock_packet_reward_title_tv).setTextColor(ContextCompat.getColor(this@MellaFenRewardCashActivity, R.color.color_screenshot_adapter_1))
                findViewById<FrameLayout>(R.id.clock_packet_reward_top_status_layout).setBackgroundColor(ContextCompat.getColor(this@MellaFenRewardCashActivity, R.color.color_pool_adapter_1))
                StatusBarUtils.setStatusGray(this@MellaFenRewardCashActivity)
            }
        })
    }
}
