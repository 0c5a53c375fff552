/*
 * Shows a weekly ranking activity screen. Each onResume asks RankViewModel for home data, and the
 * observed result fills a paged app grid, a tab column on the left and a rule list on the right,
 * along with the user's avatar, weekly coin total and an optional reward popup. The tab and rule
 * lists are kept in step by index: tapping a tab scrolls the rules, and scrolling the rules
 * reselects the tab. The app grid's layout manager is built once, on the first load, and later
 * loads only swap the list contents. A guide overlay is added straight to the window's decor view
 * and stays until its own button removes it.
 */
package com.xz.fksj.ui.activity.task

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.BaseFooterAdapter.ItemClickListener
import app.viewmodel.request.RankViewModel
import app.rank.home.rule.RankAppAdapter
import app.rank.home.rule.RankRuleAdapter
import app.rank.home.rule.RankTabAdapter
import app.dialog.reward.RankRewardListDialog
import app.dialog.reward.RewardTipsDialog
import app.dialog.reward.RuleTextDialog
import app.dialog.reward.SimpleConfirmDialog
import app.lib.common.widget.recyclerview.PagerGridSnapHelper
import com.xz.fksj.utils.recyclerview.SpaceItemDecoration
import com.google.android.material.appbar.AppBarLayout
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.CPLRankHomeIndexData
import com.xz.fksj.bean.response.CPLRankLRewardListBean
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.loadNumberStyle
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.widget.recyclerview.PagerGridLayoutManager
import com.xz.fksj.widget.recyclerview.ScrollLinearLayoutManager
import kotlinx.android.synthetic.main.activity_cpl_rank_active.*
import kotlin.math.min

/**
 * 试玩排行榜活动页
 */
class CPLRankActiveActivity : BaseActivity() {
    companion object {
        /**
         * Only a Context is needed and no extras are passed, so the screen loads all of its
         * content itself through the view model.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CPLRankActiveActivity::class.java))
        }
    }

    private val viewModel by lazy {
        getActivityViewModel(RankViewModel::class.java)
    }
    /**
     * Stays null until layoutAppList runs, and refreshAppList treats null as the sign that the
     * grid still needs its one-time setup.
     */
    private var gridLayoutManager: PagerGridLayoutManager? = null

    /**
     * The adapter is given this same appList instance, so the grid is refreshed by clearing and
     * refilling that list and then notifying the adapter.
     */
    private val appAdapter: RankAppAdapter by lazy { RankAppAdapter(this, appList) }
    private val appList by lazy { mutableListOf<CPLRankHomeIndexData.AppData>() }

    private val tabAdapter: RankTabAdapter by lazy { RankTabAdapter(this, tabList) }
    private val tabList by lazy { mutableListOf<CPLRankHomeIndexData.TabInfo>() }

    private val ruleList by lazy { mutableListOf<CPLRankHomeIndexData.Rule>() }
    /**
     * ruleList and tabList are filled from one response, and the tab/rule index sync assumes they
     * line up item for item.
     */
    private val ruleAdapter: RankRuleAdapter by lazy { RankRuleAdapter(this, ruleList) }
    /**
     * Empty until the first home response arrives, and while it is empty the rule link does
     * nothing.
     */
    private var ruleText = ""

    override fun getContentView(): Int = R.layout.activity_cpl_rank_active

    override fun initView() {
        StatusBarUtils.setStatusLighting(this)
        initRecyclerViews()
    }

    override fun initListener() {
        cpl_rank_bank_iv.setOnClickListener {
            if (!it.isDoubleClick()) {
                finish()
            }
        }

        cpl_rank_big_btn.setOnClickListener {
            if (!it.isDoubleClick()) {
                showGuideView()
            }
        }

        tabAdapter.setListener(object : ItemClickListener<CPLRankHomeIndexData.TabInfo> {
            override fun onItemClick(data: CPLRankHomeIndexData.TabInfo, position: Int) {
                // Tab and rule item must stay at the same index, because clicking a tab
                // scrolls the rule list to that position.
                tabAdapter.setSelectedPosition(position)
                // A full refresh is used so that the previously selected tab is also redrawn as
                // unselected.
                tabAdapter.notifyDataSetChanged()
                (rv_right.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(position, 0)
            }
        })

        appAdapter.setListener(object : ItemClickListener<CPLRankHomeIndexData.AppData> {
            override fun onItemClick(data: CPLRankHomeIndexData.AppData, position: Int) {
                // Opens the task screen for the tapped app, identified by its taskId.
                CPLTaskActivity.launcher.start(this@CPLRankActiveActivity, data.taskId)
            }
        })

        cpl_rank_active_rule_tv.setOnClickListener {
            if (!it.isDoubleClick() && !TextUtils.isEmpty(ruleText)) {
                showDialogFragment(RuleTextDialog.newInstance(ruleText))
            }
        }

        cpl_rank_active_reward_detail_tv.setOnClickListener {
            if (!it.isDoubleClick()) {
                // The result comes back through the reward list LiveData observed below, and
                // showRewardDialog then decides which dialog to show.
                viewModel.requestRewardList(true)
            }
        }

        iv_go_top.setOnClickListener {
            if (!it.isDoubleClick()) {
                resetScroll()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initLiveDataObserver() {
        viewModel.getHomeIndexLiveData().observe(this) {
            bindHomeData(it)
        }
        viewModel.getRewardListLiveData().observe(this) {
            showRewardDialog(it)
        }

    }

    override fun onResume() {
        super.onResume()
        // Requesting in onResume rather than in initView reloads the data each time the user
        // returns to the screen, for example from CPLTaskActivity, so the coin total and reward
        // popup are refreshed.
        viewModel.requestHomeIndex()
    }

    // 800ms 内的重复点击返回 true；Checkable 控件不受限制
    private fun View.isDoubleClick(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: if the stored last click is at 1000 ms, a click at 1500 ms returns true and is
        // ignored, while a click at 1900 ms passes and stores 1900. Checkable views always pass
        // and also update the stored time.
        if (currentTimeMillis - getLastClickTime() > 800L || this is Checkable) {
            setLastClickTime(currentTimeMillis)
            return false
        }
        return true
    }

    private fun bindHomeData(data: CPLRankHomeIndexData) {
        // Switches the page's load state to success before the content is bound.
        loadService?.showSuccess()
        applyHomeData(data)
        cpl_rank_header_iv.loadUrl(this, data.userData.avatar)
        tv_self_coin.loadNumberStyle()
        // highLight tints only the earned value inside the sentence red, not the label in front of
        // it.
        tv_self_coin.text = "本周累计赢金币：${data.userData.myEarnValue}".highLight(
            data.userData.myEarnValue, Color.parseColor("#ff0c00")
        )
        // Runs on every home response, so the reward tips dialog shows again on each resume for as
        // long as the response still carries a non-empty rewardMoney.
        if (!TextUtils.isEmpty(data.popInfo.rewardMoney)) {
            showDialogFragment(RewardTipsDialog.newInstance(data.popInfo.rewardMoney, data.popInfo.tips))
        }

        ruleText = data.ruleText
        cpl_rank_date_tv.text = data.title

    }

    private fun showRewardDialog(bean: CPLRankLRewardListBean) {
        // A non-empty list opens the reward ranking dialog. An empty list opens a confirm dialog
        // whose button closes it and then shows the guide overlay instead.
        if (bean.list.isNotEmpty()) {
            showDialogFragment(RankRewardListDialog.newInstance(bean))
        } else {
            showDialogFragment(SimpleConfirmDialog.newInstance().apply {
                setClickListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        dismissAllowingStateLoss()
                        showGuideView()
                    }

                })
            })
        }

    }

    @SuppressLint("NewApi")
    private fun initRecyclerViews() {
        rv_left.layoutManager = LinearLayoutManager(this)
        rv_left.adapter = tabAdapter
        rv_right.layoutManager = ScrollLinearLayoutManager(this)
        rv_right.addItemDecoration(SpaceItemDecoration(0, 28.getDp()))
        rv_right.adapter = ruleAdapter
        // Selecting the tab that matches the first visible rule keeps the left column in step
        // while the user scrolls the rule list by hand.
        rv_right.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            try {
                val lm = rv_right.layoutManager as LinearLayoutManager
                // 可见的第一个条目
                val firstPosition: Int = lm.findFirstVisibleItemPosition()
                tabAdapter.setSelectedPosition(firstPosition)
                tabAdapter.notifyDataSetChanged()
            } catch (e: Exception) {

            }
        }
    }

    private fun applyHomeData(data: CPLRankHomeIndexData) {
        refreshAppList(data.appData)

        tabList.clear()
        tabList.addAll(data.tabInfo)
        tabAdapter.notifyDataSetChanged()

        ruleList.clear()
        ruleList.addAll(data.rules)
        ruleAdapter.notifyDataSetChanged()

    }

    private fun refreshAppList(appList: List<CPLRankHomeIndexData.AppData>) {
        // On the first load, setup is deferred with post so that it runs after rv_game_list's
        // current layout pass. Later loads reuse the layout manager and only replace items, so the
        // row count chosen on the first load stays in place even if the number of apps changes.
        if (gridLayoutManager == null) {
            rv_game_list.post {
                layoutAppList(appList)
            }
        } else {
            this.appList.clear()
            this.appList.addAll(appList)
            appAdapter.notifyDataSetChanged()
        }


    }

    private fun layoutAppList(appList: List<CPLRankHomeIndexData.AppData>) {
        val layoutParams: ConstraintLayout.LayoutParams =
            (rv_game_list.layoutParams as ConstraintLayout.LayoutParams)
        val listSize = appList.size
        // With up to 3 apps the grid uses one row at 115dp, and otherwise two rows at 230dp. For
        // example, 5 apps give h = 2 and a 230dp grid, and spanHeightCount is passed to
        // PagerGridLayoutManager together with 3 and 1.
        val h = if (listSize <= 3) 1 else 2
        val spanHeightCount = min(h, 2)
        if (h == 1) {
            layoutParams.height = 115.getDp()
        } else {
            layoutParams.height = 230.getDp()
        }
        gridLayoutManager = PagerGridLayoutManager(spanHeightCount, 3, 1)
        rv_game_list.layoutManager = gridLayoutManager
        rv_game_list.isNestedScrollingEnabled = false
        rv_game_list.isFocusableInTouchMode = false
        rv_game_list.adapter = appAdapter
        rv_game_list.adapter?.notifyDataSetChanged()
        val snapHelper = PagerGridSnapHelper()
        rv_game_list.onFlingListener = null
        snapHelper.attachToRecyclerView(rv_game_list)
        gridLayoutManager?.setPageListener(object : PagerGridLayoutManager.PageListener {
            override fun onPageSelected(i: Int) {
                game_list_indicator.setSelected(i)
            }

            override fun onPageCountChanged(p: Int) {
                // Indicator dots appear only for two or more pages, and 0 or 1 pages hide them.
                // After 200 ms the dot count is set and the selection is reset to the first page.
                if (p != 0 && p != 1) {
                    game_list_indicator.visible()
                    Handler().postDelayed({
                        showIndicator(p)
                    }, 200)
                } else {
                    game_list_indicator.gone()
                }
            }

            private fun showIndicator(p: Int) {
                game_list_indicator.setDotCount(p)
                game_list_indicator.setSelected(0)
            }
        })

        // Items are added only after the layout manager, adapter and page listener are in place,
        // so the listener receives the page count produced by this data.
        this.appList.clear()
        this.appList.addAll(appList)
        appAdapter.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    private fun showGuideView() {
        resetScroll()
        val contentView = LayoutInflater.from(this).inflate(R.layout.cpl_rank_guide_top_pop_layout, null, false)
        // Taking the click here stops taps on the overlay from reaching the page underneath.
        contentView.setOnClickListener {
            // 仅拦截点击，不做其他处理
            it.isDoubleClick()
        }
        // Only the last, bracketed sentence is highlighted in yellow and made bold.
        contentView.findViewById<TextView>(R.id.cpl_rank_guide_tv).text=
            "试玩以下任意游戏，\n累计赢取金币达到榜单要求，即可上榜获得奖励啦！\n（榜单名额有限，先到先得哦！）"
            .highLight("（榜单名额有限，先到先得哦！）", Color.parseColor("#FFFFE746"))
            .boldFont("（榜单名额有限，先到先得哦！）")
        val iv = contentView.findViewById<ImageView>(R.id.cpl_rank_guide_tv_btn)
        iv.setOnClickListener {
            if (!it.isDoubleClick()) {
                (window?.decorView as? ViewGroup)?.removeView(contentView)
            }
        }
        // The freshly inflated view is added over the whole decor view, and only the close button
        // above removes it again.
        if (!contentView.isAttachedToWindow) {
            (window?.decorView as? ViewGroup)?.addView(contentView)
        }
    }

    // 规则列表和 AppBar 一起滚回顶部
    private fun resetScroll() {
        rv_right.scrollToPosition(0)
        val layoutParams = app_bar_layout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            // An offset of 0 means the AppBar is already fully expanded, so nothing is done.
            // Otherwise the offset is reset to 0 and setExpanded animates the bar open.
            if (behavior.topAndBottomOffset != 0) {
                behavior.topAndBottomOffset = 0
                app_bar_layout.setExpanded(true, true)
            }
        }
    }
}
