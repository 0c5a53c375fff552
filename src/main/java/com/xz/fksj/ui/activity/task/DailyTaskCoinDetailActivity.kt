/*
 * Shows the daily-task gold detail as a paged list. requestGoldDetail(true) fetches from the
 * start, for the first load, a pull-down refresh or a reload, and false fetches the next page. One
 * observer merges each reply into the list by its currentPage and enables or disables load-more
 * from isEnd; errors only end the refresh and load-more animations.
 */
package com.xz.fksj.ui.activity.task

import android.content.Context
import android.content.Intent
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.task.adapter.GoldDetailAdapter
import app.viewmodel.request.DailyTaskViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespGoldDetailBean

/**
 * 每日任务金币明细：v2/daily-task/gold-detail-list 分页列表，下拉刷新、上拉加载更多。
 */
class DailyTaskCoinDetailActivity : BaseActivity() {

    /**
     * Backing list shared with the adapter; pages are merged into it in place.
     */
    private val goldList = arrayListOf<RespGoldDetailBean.ListBean>()
    private val goldAdapter by lazy { GoldDetailAdapter(this, goldList) }
    private val viewModel by lazy { getActivityViewModel(DailyTaskViewModel::class.java) }

    override fun getContentView(): Int = R.layout.activity_daily_task_coin_detail

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.seller_top_navigation_back_icon)
        setTitle("金币明细")
        findViewById<RecyclerView>(R.id.activity_daily_task_coin_detail_rv).apply {
            layoutManager = LinearLayoutManager(this@DailyTaskCoinDetailActivity)
            adapter = goldAdapter
        }
        // First page, sent once the adapter is attached.
        viewModel.requestGoldDetail(true)
    }

    override fun initListener() {
        val backView = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        backView.setOnClickListener {
            val now = System.currentTimeMillis()
            // Taps closer than 800 ms to the last accepted one are ignored, unless the view is
            // Checkable.
            if (now - backView.getLastClickTime() > 800L || backView is Checkable) {
                backView.setLastClickTime(now)
                finish()
            }
        }
        findViewById<SmartRefreshLayout>(R.id.activity_daily_task_coin_detail_refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // true asks for the list from the start; the reply clears the list when its
                    // currentPage is 1 or lower.
                    viewModel.requestGoldDetail(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // false asks for the next page; the reply is appended.
                    viewModel.requestGoldDetail(false)
                }
            })
    }

    override fun initLiveDataObserver() {
        viewModel.goldDetailLiveData.observe(this) {
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.activity_daily_task_coin_detail_refresh_layout)
            // Both animations are ended on every reply, whichever gesture started the request.
            refreshLayout.finishRefresh(true)
            refreshLayout.finishLoadMore(true)
            // Page 1 replaces the list; later pages are appended.
            if (it.currentPage <= 1) goldList.clear()
            goldList.addAll(it.list)
            goldAdapter.notifyDataSetChanged()
            // Once the server marks the end, load-more is disabled; the next page-1 reply enables
            // it again if isEnd is false.
            refreshLayout.setEnableLoadMore(!it.isEnd)
            // The empty view is chosen from the merged list, so an empty later page does not blank
            // out rows that are already loaded.
            if (goldList.isEmpty()) loadService?.showCallback(com.xz.fksj.utils.EmptyCallback::class.java)
            else loadService?.showSuccess()
        }
        // On error, both animations end as failed, and the list and page state are left unchanged.
        viewModel.mBaseErrorLiveData.observe(this) {
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.activity_daily_task_coin_detail_refresh_layout)
            refreshLayout.finishRefresh(false)
            refreshLayout.finishLoadMore(false)
        }
    }

    /**
     * Starts again from the first page.
     */
    override fun onReload(v: android.view.View) {
        viewModel.requestGoldDetail(true)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DailyTaskCoinDetailActivity::class.java))
        }
    }
}
