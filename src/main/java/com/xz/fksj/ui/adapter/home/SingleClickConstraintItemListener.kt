/*
 * Debounces clicks on a NoviceBenefitsHolder item. A click is accepted when the gap since the last
 * accepted click on this view exceeds interval, or when the view is Checkable, and the adapter's
 * listener is then notified.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import app.home.task.holder.NoviceBenefitsHolder
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean

/**
 * 防快速点击item包裹类，点击的view需为ConstraintLayout
 */
class SingleClickConstraintItemListener(
    private val view: View,
    private val interval: Long,
    private val adapter: HomeRecyclerViewAdapter,
    private val model: HomeDetailResponseBean.HomeModel,
    private val holder: NoviceBenefitsHolder
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        //当前点击的时间
        val currentClickTime = System.currentTimeMillis()
        //间隔来判断是否快速点击
        val elapsedTime = currentClickTime - getLastClickTime(view)
        if (elapsedTime > interval || view is Checkable) {
            //更新上次点击的时间
            setLastClickTime(view, currentClickTime)
            // This cast throws ClassCastException when the wrapped view is not a ConstraintLayout.
            // The timestamp is already updated at that point, so the listener is never called.
            val constraintView = view as ConstraintLayout
            //处理正常逻辑
            val listener = HomeRecyclerViewAdapter.getListener(adapter)
            listener?.onItemClick(model, holder.adapterPosition)
        }
    }
}
