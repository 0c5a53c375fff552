/*
 * Shows a paged list of bounty receive records in a dialog, seeded from a parcelled list and
 * extended by two view models. initView copies the argument list into records. When that list is
 * not empty it attaches a BountyRecordAdapter, and otherwise it shows the empty layout. The scroll
 * listener's onLoadMore asks recordsViewModel for more. Batches from either view model's
 * receiveRecord are appended to records until an empty batch sets noMoreData. The close and
 * empty-close listeners both dismiss after an 800 ms debounce.
 */
package app.bounty.dialog

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BannerDialogFragment
import app.base.FragmentActivityFactoryProvider
import app.base.FragmentActivityStoreProvider
import app.bounty.chip.BountyRecordAdapter
import app.loading.listener.OnLoadMoreListener
import app.viewmodel.request.BountyChipViewModel
import app.viewmodel.request.CPLTaskViewModel
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.CrazyBountyReceiveRecordBean
import kotlinx.android.synthetic.main.dialog_bounty_record.*
import java.util.ArrayList

class BountyRecordDialog : BannerDialogFragment() {

    companion object {
        fun newInstance(data: CrazyBountyReceiveRecordBean) =
            BountyRecordDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("data", data)
                }
            }
    }

    /**
     * Both view models are created lazily on first access, which here is the observe call in
     * initListener.
     */
    private val recordsViewModel: BountyChipViewModel by createViewModelLazy(
        BountyChipViewModel::class,
        FragmentActivityStoreProvider(this),
        factoryProducer = FragmentActivityFactoryProvider(this)
    )

    private val bountyViewModel: CPLTaskViewModel by createViewModelLazy(
        CPLTaskViewModel::class,
        FragmentActivityStoreProvider(this),
        factoryProducer = FragmentActivityFactoryProvider(this)
    )

    /**
     * Both observers share this flag and nothing here resets it, so one empty batch from either
     * source stops all further load requests.
     */
    private var noMoreData = false // bountyRecord 数据加载完成

    /**
     * Holds the initial and the loaded rows in arrival order; it is the list passed to the
     * adapter.
     */
    private val records = ArrayList<CrazyBountyReceiveRecordBean.CrazyBountyReceiveRecordBeanItem>()

    override fun getContentView(): Int = R.layout.dialog_bounty_record

    override fun initListener() {
        dialog_close_iv.setOnClickListener(CloseClickListener(dialog_close_iv, 800, this))

        dialog_rv.addOnScrollListener(object : OnLoadMoreListener() {
            override fun onLoadMore() {
                // Only recordsViewModel is asked for more pages.
                if (!noMoreData) recordsViewModel.loadReceiveRecord()
            }
        })

        recordsViewModel.receiveRecord.observe(this) {
            if (it.size == 0) {
                noMoreData = true
                return@observe
            }

            records.addAll(it.toTypedArray())
            // If the initial list was empty, no adapter was attached, so the ?. call does nothing
            // and the empty layout stays visible.
            dialog_rv.adapter?.notifyDataSetChanged()
        }

        bountyViewModel.receiveRecord.observe(this) {
            if (it.size == 0) {
                noMoreData = true
                return@observe
            }

            records.addAll(it.toTypedArray())
            dialog_rv.adapter?.notifyDataSetChanged()
        }

        dialog_empty_close_tv.setOnClickListener(EmptyCloseClickListener(dialog_empty_close_tv, 800,this))
    }

    override fun initView() {
        // Missing arguments leave both layouts as the XML defines them and skip the adapter setup.
        arguments?.getParcelableArrayList<CrazyBountyReceiveRecordBean.CrazyBountyReceiveRecordBeanItem>("data")?.let {
            records.addAll(it)

            // An empty list shows the empty layout, with its own close text, in place of the list.
            if (records.size == 0) {
                dialog_empty_layout.visible()
                dialog_rv.gone()
            } else {
                dialog_empty_layout.gone()
                dialog_rv.visible()

                val recordAdapter = BountyRecordAdapter(mAttachActivity, records)
                dialog_rv.layoutManager = LinearLayoutManager(mAttachActivity)
                dialog_rv.adapter = recordAdapter
            }
        }

        cantCloseDialog()
    }

    class CloseClickListener(
        private val clickTarget: View,
        private val delay: Long,
        private val owner: BountyRecordDialog
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = clickTarget.lastClickTime

            // A second click within 800 ms of the last accepted one on this view is dropped.
            if (currentTime - lastClickTime > delay || clickTarget is Checkable) {
                clickTarget.lastClickTime = currentTime
                owner.dismissAllowingStateLoss()
            }
        }
    }

    class EmptyCloseClickListener(
        private val clickTarget: View,
        private val delay: Long,
        private val owner: BountyRecordDialog
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = clickTarget.lastClickTime

            if (currentTime - lastClickTime > delay || clickTarget is Checkable) {
                clickTarget.lastClickTime = currentTime
                owner.dismissAllowingStateLoss()
            }
        }
    }
}
