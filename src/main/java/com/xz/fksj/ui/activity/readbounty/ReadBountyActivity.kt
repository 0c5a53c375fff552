/*
 * Shows a reading-bounty screen: a header with the current reward and progress toward a target,
 * above a paged article list that can be refreshed, extended and shared. Data flows one way: the
 * activity sets the view model's page-reset flag and calls loadData, and LiveData observers write
 * the results into the views, the shared articles list and a set of dialogs. The articles list is
 * used by the adapter, the click handlers and the article-list dialog, so it is changed in place
 * and each change is followed by an adapter notification. bountyDetail keeps the last detail
 * response and gates the rule, detail-dialog and error paths.
 */
package com.xz.fksj.ui.activity.readbounty

import android.os.Bundle

import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xz.corelibrary.core.utils.setOnMultiClickListener
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.gone
import com.xz.fksj.R
import com.xz.fksj.bean.response.ReadBountyArticleListResponseBean.ArticleBean
import com.xz.fksj.bean.response.ReadBountyDetailResBean
import com.xz.fksj.utils.AnimationUtil
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.subZeroAndDot
import com.xz.fksj.utils.loadNumberStyle
import com.xz.fksj.utils.isToday
import com.xz.fksj.utils.business.ReceiveRewardHelper
import com.xz.fksj.utils.business.ShareUtils

import app.module.common.ui.adapter.readbounty.ReadBountyArticleAdapter
import app.module.common.ui.adapter.readbounty.ReadBountyArticleAdapter.ArticleListener
import app.module.common.ui.dialog.readbounty.ArticleListDialog
import app.module.common.ui.dialog.readbounty.DetailDialog
import app.module.common.ui.dialog.readbounty.CanRewardDialog
import app.reward.dialog.TipsDialog as TipDialog
import app.module.common.ui.dialog.readbounty.ShareTipDialog
import app.module.common.ui.dialog.readbounty.ReadTaskDialog
import app.reward.dialog.RewardDialog
import app.module.common.data.viewmodel.ReadBountyViewModel
import app.base.BaseActivity
import app.base.BaseDialogFragment
import app.module.common.ui.helper.readbounty.ReceiveRewardCallback

import kotlinx.android.synthetic.main.activity_read_bounty.*

class ReadBountyActivity : BaseActivity() {
    private val viewModel: ReadBountyViewModel by viewModels()
    // Backing list passed to the adapter by reference; every clear or append must be followed by a
    // notify call.
    private val articles = arrayListOf<ArticleBean>()

    // Latched by an empty page so the refresh layout stops offering load-more; only init and
    // pull-to-refresh reset it.
    private var noMoreData = false
    // Lazy, so the adapter is built on first use in initView and holds this same articles
    // instance.
    private val adapter by lazy { ReadBountyArticleAdapter(this, articles) }

    // Null until the first detail response; while null, the rule button, detail dialog and error
    // handler do nothing.
    private var bountyDetail: ReadBountyDetailResBean? = null

    override fun getContentView(): Int = R.layout.activity_read_bounty

    override fun initView() {
        StatusBarUtils.setStatusLighting(this)
        read_bounty_top_navigation_title_tv.text = "阅读赏金"
        read_bounty_rv.layoutManager = LinearLayoutManager(this)
        read_bounty_rv.adapter = adapter
        read_bounty_hand_icon.animation =
            AnimationUtil.transAnimationXY(2, -1, 10f)
        noMoreData = false
        // The first loadData, from onResume, runs with the reset flag cleared.
        viewModel.setPageReset(false)
    }

    // When true, the next onResume skips its reload and clears the flag, so only one resume is
    // skipped.
    private var skipResumeRefresh = false

    override fun onResume() {
        super.onResume()
        if (!skipResumeRefresh) {
            viewModel.loadData()
        } else skipResumeRefresh = false
        val manager: FragmentManager = supportFragmentManager
        // Dismisses every attached BaseDialogFragment on resume; dialogs from the reload above can
        // still appear later, because results arrive through observers.
        for (i in 0 until manager.fragments.size) {
            val fragment = manager.fragments[i]
            if (fragment is BaseDialogFragment) {
                if (fragment.isAdded) fragment.dismissAllowingStateLoss()
            }
        }
    }

    override fun initListener() {
        read_bounty_top_navigation_back_iv.setOnMultiClickListener { finish() }
        read_bounty_scroll_top_tv.setOnMultiClickListener { scrollToTop() }
        adapter.listener = object : ArticleListener {
            override fun onItemClick(position: Int) {
                // Adapter positions index articles directly, so they must line up with list
                // indices.
                val article = articles[position]
                ReadBountyArticleDetailActivity.start(this@ReadBountyActivity, article)
            }

            override fun share(position: Int, type: Int) {
                // Type 1 picks the first label; any other value picks the second.
                val friendsCircle = if (type == 1) "分享至朋友圈" else "分享至好友"
                val article = articles[position]
                // The request's result comes back through shareLiveData, which opens the share
                // page.
                viewModel.shareArticle(article.artId, article.ctxData,
                    friendsCircle, "read_share_source_list")
            }

        }
        read_bounty_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The flag is set before loadData so the request starts from the first page; the
                // observer clears the list again when currentPage is 0.
                viewModel.setPageReset(true)
                viewModel.loadData()
                noMoreData = false
                articles.clear()
            }

            // Load-more clears the page reset flag and loads the next page.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.setPageReset(false)
                viewModel.loadData()
            }
        })
        read_bounty_rule_iv.setOnMultiClickListener {
            bountyDetail?.let {
                showDialogFragment(ShareTipDialog.create(it.shareTip, false))
            }
        }
        read_bounty_invite_tv.setOnMultiClickListener {
            showArticleListDialog()
        }
    }

    private fun scrollToTop() {
        // The cast relies on the LinearLayoutManager set in initView.
        val layoutManager = read_bounty_rv.layoutManager as LinearLayoutManager
        layoutManager.scrollToPosition(0)
        // Scrolling the list alone leaves the app bar collapsed; setting its behavior offset to 0
        // expands the header again, but only when the behavior is an AppBarLayout.Behavior.
        val layoutParams = read_bounty_app_bar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            if(behavior.topAndBottomOffset != 0) {
                behavior.topAndBottomOffset = 0
            }
        }
    }

    private fun showArticleListDialog() {
        val data = this.articles
        showDialogFragment(ArticleListDialog().apply {
            this.arguments = Bundle().apply {
                // Puts this same ArrayList in the bundle; putParcelableArrayList requires an
                // ArrayList of Parcelable items.
                putParcelableArrayList("data", data)
            }
        })
    }

    private fun showDetailDialog() {
        bountyDetail?.let {
            showDialogFragment(DetailDialog().apply {
                this.arguments = Bundle().apply {
                    putParcelable("dialog_extra_data", it)
                }
            })
        }
    }

    override fun initLiveDataObserver() {
        /*赏金详情*/
        viewModel.bountyDetailLiveData.observe(this, {
            // Switches the page state to success on each detail response, if loadService is set.
            loadService?.showSuccess()
            bountyDetail = it
            read_bounty_invite_tv.text = it.btn
            read_bounty_reward_price_tv.loadNumberStyle(it.currentMoney)
            read_bounty_share_desc_tv.text = it.rewardCondition
            read_bounty_progress_bar.setText(it.arrivalCondition)
            // progress is a fraction scaled to a percentage and truncated: 0.37 gives 37, 0.999
            // gives 99.
            read_bounty_progress_bar.animateProgress((it.progress.toFloat() * 100).toInt())
            // isFirst 1 shows the first-time tag in place of the target; any other value shows the
            // target, formatted by subZeroAndDot with the unit appended.
            if (it.isFirst == 1) {
                read_bountyprogress_first_tag_iv.visible()
                read_bounty_progress_target_money_tv.gone()
            } else {
                read_bountyprogress_first_tag_iv.gone()
                read_bounty_progress_target_money_tv.visible()
                read_bounty_progress_target_money_tv.text =
                    "${it.targetMoney.subZeroAndDot()}元"
            }
            // Each response opens at most one dialog, in this order of priority: claimable reward,
            // tip message, daily share tip, then the detail dialog. For example, with canReward
            // and needMakePackage false, the tip already closed today and no dialog open, the
            // detail dialog is shown.
            if (it.canReward) {
                showDialogFragment(CanRewardDialog().apply {
                    this.arguments = Bundle().apply {
                        putParcelable("dialog_extra_data", it)
                    }
                })
            } else if (it.needMakePackage) {
                showDialogFragment(TipDialog().apply {
                    this.arguments = Bundle().apply {
                        putString("content",
                            it.tipMessage)
                    }
                })
            } else if (!hasDialogShowing() &&
                !isToday(SpUtils.getLong("close_read_bounty_share_tip_dialog_time"))
            ) {
                showDialogFragment(ShareTipDialog.create(it.shareTip, true))
            } else if (!hasDialogShowing()) {
                showDetailDialog()
            }
        })
        /*文章分享列表*/
        viewModel.articleListLiveData.observe(this, {
            // Only an empty page sets the latch; a later non-empty page does not clear it.
            if (it.list.isEmpty()) noMoreData = true
            if (noMoreData) read_bounty_refresh_layout.setNoMoreData(true)
            else read_bounty_refresh_layout.setNoMoreData(false)
            // Both finish calls run whichever gesture started the load, so neither spinner is left
            // running.
            read_bounty_refresh_layout.finishRefresh(true)
            read_bounty_refresh_layout.finishLoadMore(true)
            // Page 0 replaces the list and redraws it all; other pages are appended. With 10 items
            // and a 5-item page, notifyItemRangeInserted(10, 5) is called.
            if (it.currentPage == 0) {
                articles.clear()
            }
            articles.addAll(it.list)
            if (it.currentPage == 0) adapter.notifyDataSetChanged()
            else adapter.notifyItemRangeInserted(
                articles.size - it.list.size,
                it.list.size
            )
        })
        /*阅读任务*/
        viewModel.readTaskLiveData.observe(this, {
            showDialogFragment(ReadTaskDialog().apply {
                this.arguments = Bundle().apply {
                    putParcelable("dialog_extra_data", it)
                }
            })
            // Reloading after the task dialog sends a new detail response, which can open another
            // dialog by the priority above.
            viewModel.loadData()
        })
        /*打开微信分享页面*/
        viewModel.shareLiveData.observe(this, {
            // A shareTarget of "timeline" picks the first label; anything else picks the second.
            val friendCircle = if (it.shareTarget == "timeline")
                "分享至朋友圈" else "分享至好友"
            ShareUtils.shareToWx(this, friendCircle, it.shareUrl,
                it.shareImageUrl, it.shareTitle, it.shareContent)
        })
        /*奖励*/
        viewModel.rewardLiveData.observe(this, {
            showDialogFragment(RewardDialog().apply {
                this.arguments = Bundle().apply {
                    putParcelable("data", it)
                }
            })
        })
        /*错误信息处理*/
        viewModel.errorData().observe(this, {
            // Errors are ignored until details are loaded; after that each error is passed with
            // currentMoney and a callback built from the detail.
            if (bountyDetail != null) {
                ReceiveRewardHelper.checkAccountCanReceiveReward(it,
                    bountyDetail!!.currentMoney, this,
                    15, ReceiveRewardCallback(bountyDetail!!, this,it))
            }
        })
    }
}
