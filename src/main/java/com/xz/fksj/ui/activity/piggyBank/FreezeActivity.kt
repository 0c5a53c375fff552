/*
 * Shows the piggy-bank freeze screen: each onResume asks PiggyBankFreezeViewModel for freeze info,
 * and bindFreezeInfo copies its lists into the adapter-backed lists, its scalars into activity
 * fields, and its texts into the views. A tap in the benefit grid sets
 * selectAdapter.selectedPosition. The main button reads that position and piggyBankMoney to choose
 * between a toast and FreezeBenefitDialog, whose chosen index goes to requestFreeze. The
 * early-thaw link opens ThawPiggyBankDialog with the locally tracked thawSeconds and calls
 * requestThawReward on confirm. Freezing, thawing and the thaw timer finishing each post
 * piggy_bank_refresh on LiveEventBus, and onDestroy stops the timer and the marquee animator that
 * binding starts.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.animation.LinearInterpolator
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import app.base.BaseActivity
import app.base.ItemClickListener
import app.piggybank.ui.adapter.FreezeBenefitAdapter
import app.piggybank.ui.adapter.IndexedTextAdapter
import app.piggybank.ui.adapter.MarqueeAdapter
import app.piggybank.ui.adapter.RaiderImageAdapter
import app.dialog.reward2.FreezeBenefitDialog
import app.dialog.reward2.ThawPiggyBankDialog
import app.viewmodel.request.PiggyBankFreezeViewModel
import com.xz.fksj.utils.recyclerview.GridSpacingItemDecoration
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.PiggyBankHomeData
import com.xz.fksj.bean.response.ReceivePiggyBankResponseBean
import com.xz.fksj.bean.response.RespFreezeInfoBean
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.underline
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.recyclerview.RecyclerViewItemDecoration
import com.xz.fksj.widget.MyScrollView
import com.xz.fksj.widget.SpecialNumberTextView
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView
import com.xz.fksj.widget.recyclerview.NoTouchRecyclerView
import java.text.DecimalFormat

@SuppressLint("SetTextI18n")
class FreezeActivity : BaseActivity() {

    companion object {
        /**
         * Passes no extras, because the screen loads all of its data through requestFreezeInfo in
         * onResume.
         */
        fun start(context: Context) {
            val intent = Intent(context, FreezeActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first use, which happens in initLiveDataObserver or onResume.
     */
    private val viewModel: PiggyBankFreezeViewModel by lazy {
        getActivityViewModel(PiggyBankFreezeViewModel::class.java)
    }

    /**
     * Each adapter below is built with one of these lists, and bindFreezeInfo refills the lists in
     * place with clear and addAll instead of replacing them.
     */
    private val marqueeList: MutableList<PiggyBankHomeData.Marquee> by lazy { ArrayList() }
    private val benefitList: MutableList<RespFreezeInfoBean.Benefit> by lazy { ArrayList() }
    private val selectAdapter: FreezeBenefitAdapter by lazy { FreezeBenefitAdapter(this, benefitList) }
    private val ruleTextList: MutableList<String> by lazy { ArrayList() }
    private val tipAdapter: IndexedTextAdapter by lazy { IndexedTextAdapter(this, ruleTextList) }
    private val raidersList: MutableList<RespFreezeInfoBean.RaidersImg> by lazy { ArrayList() }
    private val tutorialAdapter: RaiderImageAdapter by lazy { RaiderImageAdapter(this, raidersList) }
    private val marqueeAdapter: MarqueeAdapter by lazy { MarqueeAdapter(this, marqueeList) }

    private var marqueeAnimator: ValueAnimator? = null
    /**
     * Kept as a string and parsed with toFloat at each use; the "0.0" default lets a tap before
     * the first response still parse.
     */
    private var piggyBankMoney = "0.0"
    private var levelFreezeMoneyLimit = "0.0"
    /**
     * When true, the main button leaves for the home screen instead of starting a new freeze.
     */
    private var existFreeze: Boolean = false
    /**
     * freezeMoney and thawText are read only to build the bean for ThawPiggyBankDialog.
     */
    private var freezeMoney = ""
    private var thawText = ""
    private var thawTimer: CountDownTimer? = null
    /**
     * Either counted down by thawTimer or set once to the raw thawTime. It is passed to
     * ThawPiggyBankDialog as the remaining time.
     */
    private var thawSeconds: Long = 0L

    /**
     * A list is replaced only when the incoming one is non-empty, so an empty marquee list from
     * the server leaves the previous entries on screen. Scalars and texts are always overwritten.
     */
    private fun bindFreezeInfo(info: RespFreezeInfoBean) {
        if (info.marquee.isNotEmpty()) {
            marqueeList.clear()
            marqueeList.addAll(info.marquee)
            marqueeAdapter.notifyDataSetChanged()
            startMarqueeAnimation()
        }
        if (info.benefitList.isNotEmpty()) {
            benefitList.clear()
            benefitList.addAll(info.benefitList)
            // Clears the selection because old positions no longer match the new list, so the
            // button shows the not-chosen toast until the user taps again.
            selectAdapter.selectedPosition = -1
        }
        if (info.ruleTextArray.isNotEmpty()) {
            ruleTextList.clear()
            ruleTextList.addAll(info.ruleTextArray)
            tipAdapter.notifyDataSetChanged()
        }
        if (info.raidersImg.isNotEmpty()) {
            raidersList.clear()
            raidersList.addAll(info.raidersImg)
            tutorialAdapter.notifyDataSetChanged()
        }
        piggyBankMoney = info.piggyBankMoney
        levelFreezeMoneyLimit = info.levelFreezeMoneyLimit
        existFreeze = info.existFreeze
        freezeMoney = info.freezeMoney
        thawText = info.thawText
        // Count down locally only for short remaining thaw times
        if (info.thawTime in 1..609) {
            startThawTimer(info.thawTime)
        } else {
            thawSeconds = info.thawTime
        }
        findViewById<SpecialNumberTextView>(R.id.freeze_reward_tv).apply {
            setCenterText(info.freezeMoney)
            setRightText("元")
            boldRightText()
        }
        findViewById<SpecialNumberTextView>(R.id.freeze_earn_more_reward).apply {
            setCenterText(info.extraMoney)
            setRightText("元")
            boldRightText()
        }
        findViewById<SpecialNumberTextView>(R.id.freeze_rate_tv).setCenterText("${info.benefitRate}%")
        findViewById<TextView>(R.id.freeze_tv_btn).text = info.button
        if (!TextUtils.isEmpty(info.thawTimeText)) {
            findViewById<TextView>(R.id.freeze_move_up_thaw).visible()
            findViewById<TextView>(R.id.freeze_move_up_thaw).text = underline("提前解冻")
            findViewById<TextView>(R.id.freeze_thaw_date).visible()
            findViewById<TextView>(R.id.freeze_thaw_date).text = info.thawTimeText
        } else {
            findViewById<TextView>(R.id.freeze_thaw_date).gone()
            findViewById<TextView>(R.id.freeze_move_up_thaw).gone()
        }
        // With a freeze in place, only the fixed notice shows. Otherwise any open thaw dialog is
        // dismissed, since nothing is left to thaw, and the available balance is shown.
        if (info.existFreeze) {
            findViewById<TextView>(R.id.freeze_have_fixed_tv).visible()
            findViewById<Group>(R.id.freeze_reward_group).gone()
            findViewById<ConstraintLayout>(R.id.freeze_total_reward_layout).gone()
        } else {
            if (dialogIsShowing(ThawPiggyBankDialog::class.java.name)) {
                dismissDialogFragmentByTag(ThawPiggyBankDialog::class.java.name)
            }
            findViewById<TextView>(R.id.freeze_have_fixed_tv).gone()
            findViewById<ConstraintLayout>(R.id.freeze_total_reward_layout).visible()
            findViewById<Group>(R.id.freeze_reward_group).gone()
            findViewById<TextView>(R.id.freeze_total_tv_reward).text = info.piggyBankMoney + "元"
        }
    }

    /**
     * Cancels any earlier timer first, so at most one countdown runs. Ticks arrive every 1000 ms.
     */
    private fun startThawTimer(totalSeconds: Long) {
        cancelThawTimer()
        if (thawTimer == null) {
            thawTimer = object : CountDownTimer(totalSeconds * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, e.g. 299400 ms left gives 299.
                    thawSeconds = millisUntilFinished / 1000
                }

                // Tells other screens to refresh and fetches fresh info, whose bind may start a
                // new timer, then drops the finished timer reference.
                override fun onFinish() {
                    LiveEventBus.get<String>("piggy_bank_refresh").post("")
                    viewModel.requestFreezeInfo()
                    cancelThawTimer()
                }
            }.start()
        }
    }

    /**
     * The notice list scrolls horizontally with 50 dp decoration. The benefit grid is configured
     * only while it has no adapter, so running this again does not stack a second spacing
     * decoration.
     */
    private fun initRecyclerViews() {
        findViewById<MaxHeightRecyclerView>(R.id.freeze_notice_rv).apply {
            layoutManager = AutoScrollLinearLayutManager(this@FreezeActivity, LinearLayoutManager.HORIZONTAL, false)
        }.addItemDecoration(
            RecyclerViewItemDecoration().apply {
                setItemDecoration(getDp(50))
            }
        )
        findViewById<MaxHeightRecyclerView>(R.id.freeze_notice_rv).adapter = marqueeAdapter
        if (findViewById<RecyclerView>(R.id.freeze_select_rv).adapter == null) {
            findViewById<RecyclerView>(R.id.freeze_select_rv).layoutManager = GridLayoutManager(this@FreezeActivity, 2)
            findViewById<RecyclerView>(R.id.freeze_select_rv).addItemDecoration(
                GridSpacingItemDecoration(2, getDp(12), true)
            )
            findViewById<RecyclerView>(R.id.freeze_select_rv).adapter = selectAdapter
        }
        // The tip and tutorial lists are plain vertical lists inside NoTouchRecyclerView.
        findViewById<NoTouchRecyclerView>(R.id.freeze_tip_rv).layoutManager = LinearLayoutManager(this@FreezeActivity)
        findViewById<NoTouchRecyclerView>(R.id.freeze_tip_rv).adapter = tipAdapter
        findViewById<NoTouchRecyclerView>(R.id.freeze_rv_tutorials).layoutManager = LinearLayoutManager(this@FreezeActivity)
        findViewById<NoTouchRecyclerView>(R.id.freeze_rv_tutorials).adapter = tutorialAdapter
    }

    /**
     * Always two decimals, e.g. 20.0 - 15.0 gives "5.00".
     */
    private fun formatMoney(money: Float): String {
        return DecimalFormat("0.00").format(money)
    }

    override fun getContentView(): Int {
        return R.layout.activity_piggybank_freeze
    }

    /**
     * All three click handlers share the same debounce: a tap counts only if more than 800 ms
     * passed since the last accepted tap on that view.
     */
    override fun initListener() {
        val backView = findViewById<ImageView>(R.id.iv_back)
        backView.setOnClickListener {
            // Ignore repeated taps within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backView.getLastClickTime() > 800L || backView is Checkable) {
                backView.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
        val thawView = findViewById<TextView>(R.id.freeze_move_up_thaw)
        thawView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - thawView.getLastClickTime() > 800L || thawView is Checkable) {
                thawView.setLastClickTime(currentTimeMillis)
                // Built from the values of the most recent bind, so the dialog shows current
                // freeze data.
                val bean = ReceivePiggyBankResponseBean.ReleaseLimit().apply {
                    this.thawText = this@FreezeActivity.thawText
                    this.freezeMoney = this@FreezeActivity.freezeMoney
                }
                val dialog = ThawPiggyBankDialog.newInstance(bean, thawSeconds)
                dialog.setClickListener(object : IDialogClickBtnListener {
                    // Dismisses before requesting. The result arrives through the getThawReward
                    // observer, which refreshes the screen.
                    override fun onRightButtonClick() {
                        dialog.dismissAllowingStateLoss()
                        viewModel.requestThawReward()
                    }
                })
                showDialogFragment(dialog)
            }
        }
        val buttonView = findViewById<TextView>(R.id.freeze_tv_btn)
        buttonView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - buttonView.getLastClickTime() > 800L || buttonView is Checkable) {
                buttonView.setLastClickTime(currentTimeMillis)
                // Checks run in order: existing freeze, no selection, then balance. Example: a
                // piggyBankMoney of "5.0" and a selected money of "10" gives the
                // insufficient-funds toast.
                if (existFreeze) {
                    // Closes the open PiggyBankActivity before going to the home fragment, so that
                    // screen is not left on the back stack.
                    ActivityUtils.finishActivity(PiggyBankActivity::class.java)
                    goHomeFragmentAndTaskDispatch(this@FreezeActivity)
                } else if (selectAdapter.selectedPosition == -1) {
                    ToastUtils.showShort("还没选择定存方案哦")
                } else if (piggyBankMoney.toFloat() < benefitList[selectAdapter.selectedPosition].money.toFloat()) {
                    ToastUtils.showShort("可用赏金不足")
                } else {
                    val dialog = FreezeBenefitDialog.newInstance(benefitList[selectAdapter.selectedPosition])
                    dialog.setClickListener(object : IDialogClickBtnListener {
                        // The index chosen in the dialog goes unchanged to requestFreeze. Success
                        // is handled in the getPiggyBankFreeze observer.
                        override fun onButtonClick(index: Int) {
                            viewModel.requestFreeze(index)
                            dialog.dismissAllowingStateLoss()
                        }
                    })
                    showDialogFragment(dialog)
                }
            }
        }
        // Records the position the main button will use, then previews the result. Example: a
        // piggyBankMoney of "20.00" and a money of "15" show "15元" frozen and "5.00元" left. A
        // larger money shows the shortfall tip instead.
        selectAdapter.setListener(object : ItemClickListener<RespFreezeInfoBean.Benefit> {
            override fun onItemClick(data: RespFreezeInfoBean.Benefit, position: Int) {
                selectAdapter.selectedPosition = position
                if (piggyBankMoney.toFloat() >= data.money.toFloat()) {
                    findViewById<TextView>(R.id.freeze_reward_tip).gone()
                    findViewById<Group>(R.id.freeze_reward_group).visible()
                    findViewById<TextView>(R.id.freeze_tv_reward).text = data.money + "元"
                    findViewById<TextView>(R.id.freeze_tv_can_use_reward).text =
                        formatMoney(piggyBankMoney.toFloat() - data.money.toFloat()) + "元"
                } else {
                    findViewById<TextView>(R.id.freeze_reward_tip).visible()
                    findViewById<Group>(R.id.freeze_reward_group).gone()
                }
            }
        })
        // The top bar is transparent at the top and filled while the content is scrolled partway.
        // Reaching the bottom keeps the color set last.
        findViewById<MyScrollView>(R.id.freeze_scroll_view).setScanScrollChangedListener(object : MyScrollView.ScrollStateListener {
            override fun onScrolledToTop() {
                findViewById<ConstraintLayout>(R.id.activity_top_layout).setBackgroundColor(Color.parseColor("#00000000"))
            }

            override fun onScrolledToBottom() {

            }

            override fun onScrolledToMiddle() {
                findViewById<ConstraintLayout>(R.id.activity_top_layout).setBackgroundColor(Color.parseColor("#FBC361"))
            }
        })
    }

    /**
     * Fetches on every resume, so the screen is current after returning from FreezeSuccessActivity
     * or other screens.
     */
    override fun onResume() {
        super.onResume()
        viewModel.requestFreezeInfo()
    }

    override fun initLiveDataObserver() {
        // The loading state is cleared on every emission, including null. A null response simply
        // skips binding.
        viewModel.getFreezeInfo().observe(this) {
            loadService?.showSuccess()
            if (it != null) {
                bindFreezeInfo(it)
            }
        }
        // The freeze response is handed to FreezeSuccessActivity, after other screens are told to
        // refresh.
        viewModel.getPiggyBankFreeze().observe(this) {
            LiveEventBus.get<String>("piggy_bank_refresh").post("")
            FreezeSuccessActivity.start(this, it)
        }
        // A successful thaw re-fetches info, whose bind then shows the non-frozen layout and
        // closes any thaw dialog.
        viewModel.getThawReward().observe(this) {
            ToastUtils.showShort("解冻成功")
            LiveEventBus.get<String>("piggy_bank_refresh").post("")
            viewModel.requestFreezeInfo()
        }
    }

    override fun initView() {
        initRecyclerViews()
    }

    /**
     * Returns early while the animator runs, so repeated binds do not stack animators. The
     * animated value is unused: each update callback scrolls the notice list by 2 px, so the speed
     * follows the frame rate.
     */
    private fun startMarqueeAnimation() {
        if (marqueeAnimator?.isRunning == true) {
            return
        }
        marqueeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = Long.MAX_VALUE
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
            addUpdateListener {
                // The view is looked up on every frame and the scroll is skipped if it is not
                // found.
                val recyclerView: RecyclerView? = findViewById(R.id.freeze_notice_rv)
                recyclerView?.scrollBy(2, 0)
            }
            start()
        }
    }

    /**
     * Nulls the reference after cancelling, so the next startThawTimer call creates a new timer.
     */
    private fun cancelThawTimer() {
        if (thawTimer != null) {
            thawTimer!!.cancel()
            thawTimer = null
        }
    }

    /**
     * Stops the countdown so its onFinish cannot request data after the screen is gone, and stops
     * the endless marquee animator.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelThawTimer()
        marqueeAnimator?.cancel()
        marqueeAnimator = null
    }
}
