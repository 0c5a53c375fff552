/*
 * Shows a dialog with a vertical paged list of tasks that failed checking, loaded through
 * HomeDialogViewModel. initView binds the list to items, starts observing and requests the first
 * page. Pull-to-refresh and load-more both feed the same observer, which resets items on page 1,
 * appends on other pages and then updates the refresh layout's state. The close icon dismisses the
 * dialog with an 800 ms guard against repeated taps.
 */
package app.dialog.newusertask

import android.annotation.SuppressLint
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.bind.HomeDialogViewModel
import app.base.BannerDialogFragment
import app.base.FragmentActivityFactoryProvider
import app.base.FragmentActivityStoreProvider
import app.home.reward.HomeDialogMessageAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeDialogResponseBean
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView

/**任务未通过列表弹窗**/
class RewardListDialog : BannerDialogFragment() {

    /**数据实体**/
    private val items: MutableList<HomeDialogResponseBean.HomeDialogData> by lazy {
        mutableListOf()
    }

    /**任务未通过列表适配器**/
    private val adapter by lazy { HomeDialogMessageAdapter(requireContext(), items) }

    /**数据管理类**/
    private val viewModel: HomeDialogViewModel by createViewModelLazy(
        HomeDialogViewModel::class,
        FragmentActivityStoreProvider(this),
        factoryProducer = FragmentActivityFactoryProvider(this)
    )

    override fun getContentView(): Int = R.layout.dialog_reward_list

    override fun initView() {
        //设置弹窗不可取消
        cantCloseDialog()
        //设置recyclerview
        view!!.findViewById<MaxHeightRecyclerView>(R.id.dialog_content_rv).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The observer is registered below before the first request is sent.
        view!!.findViewById<MaxHeightRecyclerView>(R.id.dialog_content_rv).adapter = adapter

        //注册订阅着(触发数据刷新回调)
        observeData()
        //请求任务未通过列表数据
        viewModel.requestCheckFailTaskListData(true)
    }

    override fun initListener() {
        //关闭弹窗
        val closeView = view!!.findViewById<ImageView>(R.id.dialog_close_iv)
        closeView.setOnClickListener(ListCloseClickListener(closeView,800,this))
        //设置刷新以及加载更多回调
        view!!.findViewById<SmartRefreshLayout>(R.id.dialog_refresh_layout).setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {
                // true restarts from the first page; its result arrives with currentPage 1 and
                // clears items.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    //请求任务未通过列表数据(刷新)
                    viewModel.requestCheckFailTaskListData(true)
                }

                // false continues paging; the observer appends its rows after the existing ones.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    //请求任务未通过列表数据(加载更多)
                    viewModel.requestCheckFailTaskListData(false)
                }
            })
    }

    /**注册订阅着(触发数据刷新回调)**/
    @SuppressLint("NotifyDataSetChanged")
    private fun observeData() {
        //任务未通过列表
        viewModel.getCheckFailDialogData().observe(this) {
            //如果是在当前页面的时候才允许刷新adapter,否则页面不刷新
            if (isVisible) {
                //如果是第一页，就清空当前的所有数据再添加新的数据
                if (it.currentPage == 1) {
                    // For example, after 30 rows from pages 1 to 3, a refresh returning 10 rows on
                    // page 1 leaves exactly 10.
                    items.clear()
                }
                //添加所有数据
                items.addAll(it.list)
                //刷新数据
                adapter.notifyDataSetChanged()
                //关闭加载
                view?.findViewById<SmartRefreshLayout>(R.id.dialog_refresh_layout)?.finishRefresh(true)
                // Both are finished because this observer cannot tell which gesture issued the
                // request.
                view?.findViewById<SmartRefreshLayout>(R.id.dialog_refresh_layout)?.finishLoadMore(true)
                //判断是不是最后一页
                view?.findViewById<SmartRefreshLayout>(R.id.dialog_refresh_layout)?.setNoMoreData(it.isEnd)
            }
        }
    }

    /**点击关闭弹窗的监听器**/
    class ListCloseClickListener(private val target: View, private val interval: Long, private val dialog: RewardListDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            val curClickTime = System.currentTimeMillis()
            // The tap counts only if more than the interval has passed since the time stored on
            // the target view. With an interval of 800, taps 500 ms apart are ignored and taps 900
            // ms apart close the dialog. The stored time is updated only on taps that count.
            if ((curClickTime - target.getLastClickTime()) > interval || target is Checkable) {
                //记录最后一次点击的时间
                target.setLastClickTime(curClickTime)
                //关闭弹窗
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    companion object Factory {

        /**静态创建当前类的方法(用于简便调用)**/
        fun create(): RewardListDialog {
            // A plain constructor call with no arguments bundle.
            return RewardListDialog()
        }

    }
}
