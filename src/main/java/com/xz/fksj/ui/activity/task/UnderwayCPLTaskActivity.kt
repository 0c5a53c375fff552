/*
 * Lists the user's in-progress game tasks in pages fetched through UnderwayCPLTaskViewModel.
 * onResume, pull to refresh and the reload action call the request with true; load-more calls it
 * with false. A single observer merges each returned page into taskList, which the adapter shares.
 * The same observer also settles the refresh layout, the load-more switch, the advert slot and the
 * empty state. An error only stops the refresh layout's spinners and leaves the list as it was.
 */
package com.xz.fksj.ui.activity.task

import android.content.Context
import android.content.Intent
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.ui.adapter.UnderwayCplTaskAdapter
import app.viewmodel.request.UnderwayCPLTaskViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.UnderwayCPLTaskListResponseBean
import com.xz.fksj.utils.EmptyCallback

/**
 * 进行中的 CPL(游戏)任务列表；点一条进入 [CPLTaskActivity]，列表末尾在最后一页时显示广告位。
 */
class UnderwayCPLTaskActivity : BaseActivity() {

    /**
     * Shared with taskAdapter by reference and changed in place by the observer, so the reference
     * must not be replaced.
     */
    private val taskList = arrayListOf<UnderwayCPLTaskListResponseBean.UnderwayCPLTaskBean>()
    /**
     * Created lazily, when initView first attaches it to the RecyclerView.
     */
    private val taskAdapter by lazy { UnderwayCplTaskAdapter(this, taskList) }
    private val viewModel by lazy { getActivityViewModel(UnderwayCPLTaskViewModel::class.java) }


    override fun getContentView(): Int = R.layout.activity_underway_cpl_task

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.seller_top_navigation_back_icon)
        setTitle("进行中的游戏任务")
        findViewById<RecyclerView>(R.id.activity_underway_cpl_task_rv).apply {
            layoutManager = LinearLayoutManager(this@UnderwayCPLTaskActivity)
            adapter = taskAdapter
        }
    }

    /** Reloads on every return, since a task may have moved on in CPLTaskActivity. */
    override fun onResume() {
        super.onResume()
        // Passes the same true flag that pull-to-refresh uses, so returning to the screen reloads
        // from the first page.
        viewModel.requestUnderwayCPLTaskListData(true)
    }

    override fun initListener() {
        val backView = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        backView.setOnClickListener {
            val now = System.currentTimeMillis()
            // A click within 800 ms of the last accepted one is ignored, so a double tap cannot
            // finish twice.
            if (now - backView.getLastClickTime() > 800L || backView is Checkable) {
                backView.setLastClickTime(now)
                finish()
            }
        }
        findViewById<SmartRefreshLayout>(R.id.activity_underway_cpl_task_refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    viewModel.requestUnderwayCPLTaskListData(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    viewModel.requestUnderwayCPLTaskListData(false)
                }
            })
    }

    override fun initLiveDataObserver() {
        viewModel.getTaskLiveData().observe(this) {
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.activity_underway_cpl_task_refresh_layout)
            // Both spinners are finished on every result, because the observer cannot tell whether
            // a refresh or a load-more started the request.
            refreshLayout.finishRefresh(true)
            refreshLayout.finishLoadMore(true)
            // A page number of 1 or less replaces the list; later pages append. For example, page
            // 2 with 10 items after page 1's 10 gives 20 rows.
            if (it.currentPage <= 1) taskList.clear()
            taskList.addAll(it.list)
            // Load-more stays enabled until the server marks the last page.
            refreshLayout.setEnableLoadMore(!it.isEnd)
            // setShowAdvert refreshes the whole list.
            taskAdapter.setShowAdvert(it.isEnd)
            // Emptiness is judged on the merged list, so an empty later page still shows the rows
            // already loaded.
            if (taskList.isEmpty()) loadService?.showCallback(EmptyCallback::class.java)
            else loadService?.showSuccess()
        }
        viewModel.mBaseErrorLiveData.observe(this) {
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.activity_underway_cpl_task_refresh_layout)
            // Passing false marks both spinners as failed; taskList and the adapter stay
            // unchanged.
            refreshLayout.finishRefresh(false)
            refreshLayout.finishLoadMore(false)
        }
    }

    override fun onReload(v: android.view.View) {
        // The retry from the empty or error state starts over from the first page, the same as a
        // pull to refresh.
        viewModel.requestUnderwayCPLTaskListData(true)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UnderwayCPLTaskActivity::class.java))
        }
    }
}
