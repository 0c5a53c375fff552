/*
 * Lets the user pick how the money is deposited: the main amount comes from allMoneyTip, and the
 * alternatives from otherFreezeTypeList are shown in a RecyclerView through FreezeTypeAdapter.
 * freezeType starts at the main tip's type and changes on each item click, which reports the
 * choice at once through onCashOutFreezeCallBack. The back arrow reports the current freezeType
 * again, while the close icon only dismisses. The file also holds the onClick throttle extension
 * used by these dialogs.
 */
package app.dialog.reward2

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFooterAdapter
import app.base.ClickableBaseDialog
import app.piggybank.ui.adapter.FreezeTypeAdapter
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespConfirmCashOutData
import com.xz.fksj.widget.SpecialNumberTextView

// 防重复点击：同一个 View 在 delay 毫秒内只响应一次，Checkable 的 View 不受限制
internal inline fun <T : View> T.onClick(delay: Long = 800, crossinline clickAction: (it: T) -> Unit) {
    // The check runs at click time against the time from getLastClickTime. With delay 800, a click
    // at 1000 ms after one recorded at 500 ms is dropped, while one at 1400 ms passes. Checkable
    // views pass every time, and any passing click records its own time.
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - getLastClickTime() > delay || this is Checkable) {
            setLastClickTime(currentTimeMillis)
            clickAction(this)
        }
    }
}

class FreezeTypeDialog : ClickableBaseDialog(){

    private var cashOutData: RespConfirmCashOutData? = null
    private var freezeType: Int = 0
    /**
     * Backing list shared with the adapter, so it is filled in place and the adapter is notified
     * rather than handed a new list.
     */
    private val otherFreezeTypes: MutableList<RespConfirmCashOutData.OtherFreezeTypeList> by lazy { mutableListOf() }
    private val adapter: FreezeTypeAdapter by lazy {
        FreezeTypeAdapter(
            mAttachActivity,
            otherFreezeTypes
        )
    }

    companion object Factory {
        fun create(data: RespConfirmCashOutData): FreezeTypeDialog {
            val dialog = FreezeTypeDialog()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getContentView(): Int = R.layout.dialog_freeze_layout

    override fun initListener() {
        requireView().findViewById<View>(R.id.dialog_back_arrow).onClick {
            cashOutData?.let { data ->
                clickListener?.onCashOutFreezeCallBack(data, freezeType)
            }
        }
        requireView().findViewById<View>(R.id.dialog_iv_close).onClick {
           dismissAllowingStateLoss()
        }
    }

    override fun initView() {
        cantCloseDialog()
        setupRecyclerView()
        // setupRecyclerView runs first, so the adapter is attached to the still-empty list before
        // that list is filled here.
        arguments?.getParcelable<RespConfirmCashOutData>("data")?.let { data ->
            // 保存数据引用
            cashOutData = data
            freezeType = data.allMoneyTip.freezeType
            // 设置主要定存金额显示
            requireView().findViewById<SpecialNumberTextView>(R.id.dialog_freeze_reward)
                .apply {
                    setLeftText("定存金额")
                    setCenterText(data.allMoneyTip.encashMoney)
                    setRightText("元")
                }
            // 更新其他定存类型列表
            if (data.otherFreezeTypeList.isNotEmpty()) {
                otherFreezeTypes.clear()
                otherFreezeTypes.addAll(data.otherFreezeTypeList)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.dialog_select_rv)
            .layoutManager = LinearLayoutManager(mAttachActivity)

        requireView().findViewById<RecyclerView>(R.id.dialog_select_rv)
            .adapter = adapter

        // 添加item点击事件
        adapter.setListener(object : BaseFooterAdapter.ItemClickListener<RespConfirmCashOutData.OtherFreezeTypeList>{
            override fun onItemClick(
                data: RespConfirmCashOutData.OtherFreezeTypeList,
                position: Int
            ) {
                // 更新选中状态
                adapter.setSelectedPosition(position)
                freezeType = data.freezeType
                cashOutData?.let { data ->
                    clickListener?.onCashOutFreezeCallBack(data, freezeType)
                }
            }

        })
    }

}
