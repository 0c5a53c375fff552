/*
 * Enforces a minimum gap between accepted taps on a home row, then reports the model and the
 * holder's position to the adapter's listener.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean
import app.home.task.holder.CplRechargeDiscountHolder

class HomeItemClickListener10(
        private val view: View,
        private val interval: Long,
        private val adapter: HomeRecyclerViewAdapter,
        private val model: HomeDetailResponseBean.HomeModel,
        private val holder: CplRechargeDiscountHolder
): View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - view.lastClickTime > interval || view is Checkable) {
            view.lastClickTime = currentTime // 重置点击时间
            adapter.run {
                // Position is read at tap time, so later moves are reflected; with no listener
                // set, the tap only resets the stamp.
                listener?.onItemClick(model,holder.adapterPosition)
            }
        }
    }
}
