/*
 * Shows a paged history list that starts from a response bean passed in the arguments and grows as
 * the user scrolls. initView seeds items, currentPage and isEnd from that bean. The scroll
 * listener then asks the activity-scoped view model for the next page, and the observer appends
 * each result. These three fields are shared between the scroll listener and the observer, and the
 * adapter holds the same items list. Tapping an entry opens a screen or posts a tab selection
 * chosen by its reward type, then dismisses the dialog.
 */
package app.dialog.mellafen

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BannerDialogFragment
import app.base.BaseFooterAdapter
import app.base.FragmentActivityFactoryProvider
import app.base.FragmentActivityStoreProvider
import app.clock.adapter.UserPacketHistoryAdapter
import app.viewmodel.request.ClockInViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.MellaFenUserPacketHisResponseBean
import com.xz.fksj.ui.activity.user.BillDetailActivity
import com.xz.fksj.ui.activity.user.CardCenterActivity
import com.xz.fksj.utils.SpUtils
import app.loading.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.dialog_clock_packet_history.*

class MellaFenHistoryDialog : BannerDialogFragment() {

    companion object {
        fun newInstance(mellaFenUserPacketHisResponseBean: MellaFenUserPacketHisResponseBean): MellaFenHistoryDialog {
            val fragment = MellaFenHistoryDialog()
            val bundle = Bundle()
            bundle.putParcelable("dialog_extra_data", mellaFenUserPacketHisResponseBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var isEnd = false
    private var currentPage = 1
    // Starts true so the observer ignores anything delivered before the first scroll request. Once
    // a request sets it false it is never reset, so every later emission is appended.
    private var isLoadingMore = true
    // The view model comes from the host activity's store and factory, so it can outlive this
    // dialog and be shared with other fragments of that activity.
    private val viewModel by createViewModelLazy(
        ClockInViewModel::class,
        FragmentActivityStoreProvider(this),
        factoryProducer = FragmentActivityFactoryProvider(this)
    )
    // The adapter gets this same list, so adding to it and notifying the adapter is enough to show
    // new rows.
    private val items = ArrayList<MellaFenUserPacketHisResponseBean.Item>()
    private val historyAdapter by lazy { UserPacketHistoryAdapter(mAttachActivity, items) }

    override fun initListener() {
        dialog_rv.addOnScrollListener(object : OnLoadMoreListener() {
            override fun onLoadMore() {
                // After a page reports isEnd, no further requests are made, though the observer
                // still appends anything that arrives.
                if (!isEnd) {
                    // Requests the page after the last one received, e.g. currentPage 1 asks for
                    // page 2, and the response's currentPage then replaces it.
                    viewModel.fetchUserPacketHis(currentPage + 1)
                    isLoadingMore = false
                }
            }
        })
        // Results are only appended once a further page has been requested by scrolling
        viewModel.observeUserPacketHis().observe(this) {
            if (!isLoadingMore) {
                isEnd = it.isEnd
                currentPage = it.currentPage
                items.addAll(it.list)
                // The adapter is only set in initView when the argument bean exists; otherwise
                // this is a no-op.
                dialog_rv.adapter?.notifyDataSetChanged()
            }
        }
        historyAdapter.setListener(object : BaseFooterAdapter.ItemClickListener<MellaFenUserPacketHisResponseBean.Item> {
            override fun onItemClick(data: MellaFenUserPacketHisResponseBean.Item, position: Int) {
                // Reward type 1 opens the card center, 2 and 3 open bill details, and 5 posts tab
                // index 2 or 1 depending on the "is_need_show_ysb" preference. Any other type only
                // dismisses.
                when (data.rewardType) {
                    1 -> CardCenterActivity.start(mAttachActivity)
                    2, 3 -> {
                        BillDetailActivity.Companion().start(mAttachActivity)
                    }
                    5 -> {
                        if (SpUtils.getBoolean("is_need_show_ysb")) {
                            LiveEventBus.get<Int>("mainActivityTabSelect").post(2)
                        } else {
                            LiveEventBus.get<Int>("mainActivityTabSelect").post(1)
                        }
                    }
                }
                dismissAllowingStateLoss()
            }
        })
        dialog_close_iv.setOnClickListener(HistoryCloseClickListener(dialog_close_iv, 800, this))
    }

    override fun initView() {
        arguments?.getParcelable<MellaFenUserPacketHisResponseBean>("dialog_extra_data")?.let {
            isEnd = it.isEnd
            currentPage = it.currentPage
            items.addAll(it.list)
            // The layout manager and adapter are attached only when the argument bean is present.
            dialog_rv.layoutManager = LinearLayoutManager(mAttachActivity)
            dialog_rv.adapter = historyAdapter
            // The empty view is shown only when the first page is empty, and nothing here hides it
            // again when later pages add items.
            if (items.size == 0) {
                dialog_empty_layout.visible()
            }
        }
        cantCloseDialog()
    }

    // Uses the same 800 ms per-view throttle as the other close listeners, bypassed for Checkable
    // targets.
    class HistoryCloseClickListener(val target: View, val delayMillis: Long, val dialog: MellaFenHistoryDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - target.getLastClickTime() > delayMillis || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    override fun getContentView(): Int
        = R.layout.dialog_clock_packet_history
}
