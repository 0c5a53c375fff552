/*
 * Loads a paged box record list through the view model with the argument 0, shows it with
 * pull-to-refresh and load-more, and passes money totals up to the host activity. initView binds
 * the view model and asks for the first page. Each response reaches the observer, which sets the
 * page counter, the footer state, the empty view and the shared invites list. A tap on an item
 * either posts a bus event and closes the activity or hands off to the home task dispatch.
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

class InviteBoxRecordFragment : StatefulFragment() {

    /**
     * Set in onAttach. initView, the click handler and the observer all read it, so none of them
     * may run before attach.
     */
    private lateinit var mActivity: InviteBoxRecordActivity

    private val viewModel: InviteBoxRecordViewModel by lazy { getFragmentViewModel(InviteBoxRecordViewModel::class.java) }
    /**
     * The adapter is built with this same list instance, so rows change only by editing it and
     * then calling notifyDataSetChanged.
     */
    private val invites = mutableListOf<InviteBoxRecordResponseBean.ItemBean>()
    private val adapter: BoxRecordAdapter by lazy { BoxRecordAdapter(mAttachActivity, invites) }
    private var currentPage = 1        //当前页

    override fun getContentView(): Int {
        return R.layout.fragment_invite_record_all
    }

    override fun initListener() {
        this.adapter.setItemClickListener(object : RecyclerViewItemClickListener{
            override fun onItemClick(position: Int) {
                // Status 4 is checked first, so such an item posts the reward event whatever its
                // taskType.
                val item = invites[position]
                if(item.status == 4){
                    LiveEventBus.get<String>("show_invite_box_reward_pop").post("")
                    this@InviteBoxRecordFragment.mActivity.finish()
                }else{
                    if(item.taskType == "1"){
                        LiveEventBus.get<String>("invite_boxopen_thrid_party_video").post("")
                        this@InviteBoxRecordFragment.mActivity.finish()
                    }else{
                        // Unlike the two branches above, this one does not call finish here.
                        this@InviteBoxRecordFragment.mActivity.goHomeFragmentAndTaskDispatch()
                    }
                }
            }

        })


        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // No page number is sent, and currentPage is not reset until the response
                    // brings its own value.
                    viewModel.loadRecordDetail(0)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Advances the page, then sends it. The next response overwrites
                    // currentPage with its own page number.
                    viewModel.loadRecordDetail(0, ++currentPage)
                }
            })
    }

    override fun initLiveDataObserver() {
        viewModel.recordData.observe(this, {
            statusService?.showSuccess()
            // For example, with the counter at 3, a pull to refresh returns page 1 and sets it
            // back to 1, so the next load-more asks for 2.
            currentPage = it.currentPage
            if (it.isEnd) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(true)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(false)
            }
            // Both are finished on every response, because the observer cannot tell whether a
            // refresh or a load-more started it.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(true)

            if (it.currentPage == 1) {
                requireView().findViewById<View>(R.id.empty_layout).visibleOrGone(it.list.isEmpty())
                requireView().findViewById<View>(R.id.refresh_layout).visibleOrGone(!it.list.isEmpty())
            }
            // If page 1 came back empty, the refresh layout is now gone, so the list is left
            // untouched and only the empty view shows.
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility == View.VISIBLE) {
                if (it.currentPage == 1) {
                    invites.clear()
                }
                invites.addAll(it.list)
                adapter.notifyDataSetChanged()
            }
            mActivity.showMoneyTotals(it.openedMoney, it.waitMoney)
        })
    }

    override fun initView() {
        bindViewModel(viewModel)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        viewModel.loadRecordDetail(0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is any other activity type.
        mActivity = context as InviteBoxRecordActivity
    }

}
