/*
 * Loads the box record list through the view model with the argument 1 and shows it in a
 * refreshable, pageable list. It also forwards the opened and waiting money totals of every
 * response to InviteBoxRecordActivity. The first page is requested from initView. The observer
 * then owns the page counter, the no-more-data flag, the empty view and the invites list that the
 * adapter renders. Clicking a row branches on its status and taskType, and either posts a bus
 * event and finishes the activity or goes to the home task dispatch.
 */
package app.client.main.ui.fragment.invite

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.InviteBoxRecordResponseBean
import com.xz.fksj.ui.activity.invite.InviteBoxRecordActivity
import com.xz.fksj.utils.callback.RecyclerViewItemClickListener
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import app.base.StatefulFragment
import app.invite.adapter.BoxRecordAdapter
import app.viewmodel.request.InviteBoxRecordViewModel

/**
 * 邀请开盲盒记录页面
 */
class InviteBoxRecordTypedFragment : StatefulFragment(){

    /**
     * Assigned only in onAttach. It is used by initView for the layout manager, by the click
     * listener and by the observer, so attach must come first.
     */
    private lateinit var mActivity: InviteBoxRecordActivity

    private val viewModel: InviteBoxRecordViewModel by lazy { getFragmentViewModel(InviteBoxRecordViewModel::class.java) }
    private val invites = mutableListOf<InviteBoxRecordResponseBean.ItemBean>()
    /**
     * Lazy, and it holds the invites list itself rather than a copy made here. Edits to invites
     * followed by notifyDataSetChanged are how the rows update.
     */
    private val adapter: BoxRecordAdapter by lazy { BoxRecordAdapter(mAttachActivity, invites) }
    private var currentPage = 1        //当前页

    override fun getContentView(): Int {
        return R.layout.fragment_invite_box_record_typed
    }

    override fun initListener() {
        this.adapter.setItemClickListener(object : RecyclerViewItemClickListener{
            override fun onItemClick(position: Int) {
                // position indexes invites directly, so the list must stay in step with what the
                // adapter last drew.
                val item = invites[position]
                if(item.status == 4){
                    LiveEventBus.get<String>("show_invite_box_reward_pop").post("")
                    this@InviteBoxRecordTypedFragment.mActivity.finish()
                }else{
                    // Reached only for statuses other than 4. The string "1" picks the video
                    // event, and any other taskType goes to the home dispatch.
                    if(item.taskType == "1"){
                        LiveEventBus.get<String>("invite_boxopen_thrid_party_video").post("")
                        this@InviteBoxRecordTypedFragment.mActivity.finish()
                    }else{
                        this@InviteBoxRecordTypedFragment.mActivity.goHomeFragmentAndTaskDispatch()
                    }
                }
            }

        })


        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Omits the page. currentPage is brought back only when the reply carries its
                    // page number.
                    viewModel.loadRecordDetail(1)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Pre-increment advances the page, then sends it. The next response
                    // replaces currentPage with its page number.
                    viewModel.loadRecordDetail(1, ++currentPage)
                }
            })
    }

    override fun initLiveDataObserver() {
        viewModel.recordData.observe(this, {
            statusService?.showSuccess()
            // The server's page wins over the local counter. For example, at page 2, load-more
            // sends 3, and a reply saying 3 leaves the counter at 3.
            currentPage = it.currentPage
            if (it.isEnd) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(true)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(false)
            }
            // Both spinners are stopped for every reply, since either gesture could have caused
            // it.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(true)

            if (it.currentPage == 1) {
                requireView().findViewById<View>(R.id.empty_layout).visibleOrGone(it.list.isEmpty())
                requireView().findViewById<View>(R.id.refresh_layout).visibleOrGone(!it.list.isEmpty())
            }
            // An empty first page has just hidden the refresh layout, so the list is neither
            // cleared nor filled in that case. Otherwise page 1 replaces the rows and later pages
            // append.
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility == View.VISIBLE) {
                if (it.currentPage == 1) {
                    invites.clear()
                }
                invites.addAll(it.list)
                adapter.notifyDataSetChanged()
            }
            // Runs for every reply, including an empty first page.
            mActivity.showMoneyTotals(it.openedMoney, it.waitMoney)
        })
    }

    override fun initView() {
        bindViewModel(viewModel)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        viewModel.loadRecordDetail(1)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not InviteBoxRecordActivity makes this cast throw.
        mActivity = context as InviteBoxRecordActivity
    }

}
