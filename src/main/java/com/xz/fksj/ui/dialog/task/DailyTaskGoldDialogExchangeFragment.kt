/*
 * Builds one selectable TextView per offered cash type from a RespDailyTaskIndexBean, keeps the
 * chosen type in cashType, and passes it to the listener on confirm. initView fills the labels,
 * picks the starting type, rebuilds the option row and paints the selection. Each option tap
 * updates cashType and repaints every option. The listener must be set through
 * setClickBtnListener, and confirming does not dismiss the dialog.
 */
package com.xz.fksj.ui.dialog.task

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespDailyTaskIndexBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.getDp

/**
 * 每日任务金币兑换弹窗：显示账户金币和兑换比例，列出可选的提现方式（默认选中 defaultCashType），
 * 点击兑换时把选中的方式交给 onButtonClick(cashType)。
 */
class DailyTaskGoldDialogExchangeFragment : BannerDialogFragment() {

    companion object {
        fun newInstance(data: RespDailyTaskIndexBean): DailyTaskGoldDialogExchangeFragment {
            val fragment = DailyTaskGoldDialogExchangeFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var listener: IDialogClickBtnListener? = null
    /**
     * The type id currently selected. It is set in initView before any option can be tapped.
     */
    private var cashType = 0
    /**
     * Pairs each type id with its view, so refreshSelection can repaint without searching the
     * layout.
     */
    private val typeViews = ArrayList<Pair<Int, TextView>>()

    fun setClickBtnListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    override fun getContentView(): Int = R.layout.dialog_daily_task_gold_exchange

    override fun initView() {
        val data = arguments?.getParcelable<RespDailyTaskIndexBean>("data")
        if (data == null) {
            // Without the data there is nothing to offer, so the dialog closes at once.
            dismissAllowingStateLoss()
            return
        }
        requireView().findViewById<TextView>(R.id.dialog_gold_exchange_gold_tv).text =
            "当前金币：${data.userAccountGold}"
        requireView().findViewById<TextView>(R.id.dialog_gold_exchange_rate_tv).text = data.goldToMoney
        // The default type is kept only when it is one of the offered types; otherwise the first.
        cashType = if (data.applyCashTypeList.any { it.type == data.defaultCashType }) {
            data.defaultCashType
        } else {
            data.applyCashTypeList.firstOrNull()?.type ?: data.defaultCashType
        }
        val typeLayout = requireView().findViewById<LinearLayout>(R.id.dialog_gold_exchange_type_layout)
        // Clearing both the layout and typeViews keeps them in step if initView runs again.
        typeLayout.removeAllViews()
        typeViews.clear()
        data.applyCashTypeList.forEach { applyCashType ->
            val typeView = TextView(mAttachActivity)
            typeView.text = applyCashType.name
            typeView.setPadding(12.getDp(), 10.getDp(), 12.getDp(), 10.getDp())
            typeView.singleClick {
                cashType = applyCashType.type
                refreshSelection()
            }
            typeLayout.addView(typeView)
            typeViews.add(applyCashType.type to typeView)
        }
        refreshSelection()
    }

    private fun refreshSelection() {
        // Every view whose type equals cashType is marked selected and given the highlight colour;
        // every other view gets the plain colour.
        typeViews.forEach { (type, view) ->
            view.isSelected = type == cashType
            view.setTextColor(if (type == cashType) Color.parseColor("#FF5105") else Color.parseColor("#333333"))
        }
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.dialog_gold_exchange_close_iv).singleClick {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.dialog_gold_exchange_confirm_tv).singleClick {
            // The dialog stays open after confirm; closing it is left to the listener or the close
            // button.
            listener?.onButtonClick(cashType)
        }
    }
}
