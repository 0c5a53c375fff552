/*
 * Shows a paged reward list in a RecyclerView inside a SmartRefreshLayout. Pages arrive either
 * from the Parcelable passed to newInstance or from RankViewModel's reward-list LiveData, and both
 * go through showRewardList. Pull-to-refresh asks the view model for a fresh list, and load-more
 * asks for the next page. showRewardList keeps the shared rewardList in step with each page and
 * stops both spinners.
 */
package app.dialog.reward

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ClickableBaseDialog
import app.base.FragmentActivityFactoryProvider
import app.base.FragmentActivityStoreProvider
import app.rank.home.rule.RewardListAdapter
import app.viewmodel.request.RankViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.CPLRankLRewardListBean
import com.xz.fksj.utils.dp
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class RankRewardListDialog : ClickableBaseDialog() {

    companion object {
        fun newInstance(data: CPLRankLRewardListBean): RankRewardListDialog {
            return RankRewardListDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                }
            }
        }

    }

    /**
     * Created lazily through the given store and factory providers, so the first access comes from
     * initView or a refresh callback, never at construction.
     */
    private val viewModel: RankViewModel by createViewModelLazy(
        RankViewModel::class,
        FragmentActivityStoreProvider(this),
        factoryProducer = FragmentActivityFactoryProvider(this)
    )

    /**
     * The same instance is given to the adapter at creation and is the list showRewardList clears
     * and appends to.
     */
    private val rewardList: MutableList<CPLRankLRewardListBean.DataBean> by lazy { mutableListOf() }

    private val adapter: RewardListAdapter by lazy { RewardListAdapter(mAttachActivity, rewardList) }

    override fun getContentView(): Int = R.layout.dialog_rank_reward_list

    override fun initListener() {
        val closeBtn = requireView().findViewById<TextView>(R.id.dialog_btn)
        closeBtn.setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // ignore repeated clicks within 800 ms
                    if (currentTimeMillis - closeBtn.lastClickTime > 800L || closeBtn is Checkable) {
                        closeBtn.lastClickTime = currentTimeMillis
                        dismissAllowingStateLoss()
                    }
                }
            }
        )
        // The true/false flag separates a restart (refresh) from fetching the next page (load
        // more). Which page number is requested is left to the view model.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    viewModel.requestRewardList(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    viewModel.requestRewardList(false)
                }
            }
        )
    }

    override fun initView() {
        setupRecyclerView()
        // The observer is registered before any request is made, so a response to the request
        // below is delivered to showRewardList. If arguments are null, nothing is requested and
        // the list starts empty.
        observeData()

        arguments?.let {
            val data = it.getParcelable<CPLRankLRewardListBean>("data")
            if (data == null) {
                viewModel.requestRewardList(true)
            } else {
                showRewardList(data)
            }
        }

        cantCloseDialog()
    }


    private fun observeData() {
        viewModel.getRewardListLiveData().observe(this) {
            showRewardList(it)
        }
    }

    private fun showRewardList(rewardList: CPLRankLRewardListBean) {
        // Both finish calls run on every result, so whichever of refresh or load-more started the
        // request, its spinner stops.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()

        // A first page replaces the list and any later page appends. For example, page 1 with 5
        // items gives 5 rows, and page 2 with 5 more gives 10.
        if (rewardList.currentPage == 1) {
            this.rewardList.clear()
        }
        this.rewardList.addAll(rewardList.list)
        // isEnd drives both the adapter footer state and the layout's no-more-data flag, so
        // load-more stops once the last page arrives.
        adapter.setLoading(rewardList.isEnd)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(rewardList.isEnd)

        // Once the accumulated list exceeds 8 rows, the container is pinned at 590 dp. In the
        // example above, 10 rows trigger it. The height is never reset, even if a later refresh
        // shrinks the list.
        if (this.rewardList.size > 8) {
            val layoutParams = requireView().findViewById<LinearLayout>(R.id.dialog_ll_container).layoutParams as FrameLayout.LayoutParams
            layoutParams.height = 590.dp
            requireView().findViewById<LinearLayout>(R.id.dialog_ll_container).layoutParams = layoutParams
        }
    }


    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(mAttachActivity)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // Adds the end-of-list footer with its fixed text.
        adapter.addFooterView(R.layout.layout_rank_reward_list, "已全部加载完毕")
    }


}
