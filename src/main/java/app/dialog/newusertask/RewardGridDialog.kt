/*
 * Shows a dialog with a three-column grid of ended tasks that is filled page by page from
 * HomeDialogViewModel. initView binds the grid to the items list, registers the observer and
 * requests the first page. The refresh layout's callbacks request further pages. The single
 * observer rebuilds or extends items, toggles the empty placeholder and settles the refresh
 * layout. Tapping an item only shows a toast. The close icon dismisses the dialog once at least
 * 800 ms have passed since its last recorded tap.
 */
package app.dialog.newusertask

import android.annotation.SuppressLint
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.bind.HomeDialogViewModel
import app.base.BannerDialogFragment
import app.base.BaseFooterAdapter
import app.base.FragmentActivityFactoryProvider
import app.base.FragmentActivityStoreProvider
import app.home.reward.HomeDialogActionAdapter
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeDialogResponseBean
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView

/**任务已结束列表弹窗**/
class RewardGridDialog : BannerDialogFragment() {

    /**数据实体**/
    private val items: MutableList<HomeDialogResponseBean.HomeDialogData> by lazy {
        mutableListOf()
    }

    /**任务已经结束列表适配器 */
    private val adapter by lazy { HomeDialogActionAdapter(requireContext(), items) }

    /**数据管理类**/
    private val viewModel: HomeDialogViewModel by createViewModelLazy(
        HomeDialogViewModel::class,
        FragmentActivityStoreProvider(this),
        factoryProducer = FragmentActivityFactoryProvider(this)
    )

    override fun getContentView(): Int = R.layout.dialog_reward_grid

    override fun initView() {
        //设置弹窗不可取消
        cantCloseDialog()
        //设置recyclerview
        view!!.findViewById<MaxHeightRecyclerView>(R.id.dialog_content_rv).layoutManager =
            GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)
        view!!.findViewById<MaxHeightRecyclerView>(R.id.dialog_content_rv).adapter = adapter

        //注册订阅着(触发数据刷新回调)
        observeData()
        //请求数据
        viewModel.requestEndTaskListData(true)
    }

    override fun initListener() {
        //关闭
        val closeView = view!!.findViewById<ImageView>(R.id.dialog_close_iv)
        closeView.setOnClickListener(GridCloseClickListener(closeView,800,this))
        //设置刷新以及加载更多回调
        view!!.findViewById<SmartRefreshLayout>(R.id.dialog_refresh_layout).setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    //请求任务已经结束列表数据(刷新)
                    viewModel.requestEndTaskListData(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    //请求任务已经结束列表数据(加载更多)
                    viewModel.requestEndTaskListData(false)
                }
            })
        //任务已结束适配器监听
        adapter.setListener(TaskEndedCallback())
    }

    /**注册订阅着**/
    @SuppressLint("NotifyDataSetChanged")
    private fun observeData() {
        //任务已经结束列表
        viewModel.getEndTaskDialogData().observe(this, Observer {
            //如果是在当前页面的时候才允许刷新adapter,否则页面不刷新
            if (isVisible) {
                //如果是第一页，就清空当前的所有数据再添加新的数据
                if (it.currentPage == 1) {
                    // Clearing before the empty check means that an empty page 1 also wipes any
                    // rows left from earlier pages.
                    items.clear()
                }
                //如果是1页面,且没有数据，那么显示缺省页，否则显示列表数据
                if (it.currentPage == 1 && it.list.isEmpty()) {
                    // The empty views are shown only when page 1 comes back with no items. In that
                    // case nothing is added and the cleared list is redrawn.
                    view!!.findViewById<View>(R.id.dialog_empty_iv).visible()
                    view!!.findViewById<View>(R.id.dialog_empty_tv).visible()
                    adapter.notifyDataSetChanged()
                } else {
                    // Any page after the first hides the placeholder, even if it is empty. An
                    // empty page 2 therefore leaves the page 1 rows showing and appends nothing.
                    view!!.findViewById<View>(R.id.dialog_empty_iv).gone()
                    view!!.findViewById<View>(R.id.dialog_empty_tv).gone()
                    //添加所有数据
                    items.addAll(it.list)
                    //刷新数据
                    adapter.notifyDataSetChanged()
                }
                //关闭加载
                view?.findViewById<SmartRefreshLayout>(R.id.dialog_refresh_layout)?.finishRefresh(true)
                // Both spinners are finished because the same observer answers both refresh and
                // load-more requests.
                view?.findViewById<SmartRefreshLayout>(R.id.dialog_refresh_layout)?.finishLoadMore(true)
                //判断是不是最后一页
                view?.findViewById<SmartRefreshLayout>(R.id.dialog_refresh_layout)?.setNoMoreData(it.isEnd)
            }
        })
    }

    /**点击关闭弹窗的监听器**/
    class GridCloseClickListener(private val target: View, private val interval: Long, private val dialog: RewardGridDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            val curClickTime = System.currentTimeMillis()
            // Taps closer than 800 ms to the last recorded one are ignored unless the view is
            // Checkable. A plain ImageView is not, so for example a tap 300 ms after the last one
            // does nothing.
            if ((curClickTime - target.getLastClickTime()) > interval || target is Checkable) {
                //记录最后一次点击的时间
                target.setLastClickTime(curClickTime)
                //关闭弹窗
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    /**任务已结束适配器监听**/
    class TaskEndedCallback : BaseFooterAdapter.ItemClickListener<HomeDialogResponseBean.HomeDialogData> {
        /**
         * Every click shows the same short toast. The data and position arguments are not read,
         * and the dialog stays open.
         */
        override fun onItemClick(data: HomeDialogResponseBean.HomeDialogData, position: Int) {
            //toast提示
            ToastUtils.showShort("任务已结束，重新抢个赏金任务吧~")
        }
    }

    companion object Factory {

        /**静态创建当前类的方法(用于简便调用)**/
        fun create(): RewardGridDialog {
            // A plain constructor call; no arguments bundle is set.
            return RewardGridDialog()
        }

    }
}
