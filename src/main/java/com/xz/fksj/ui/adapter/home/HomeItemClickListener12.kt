/*
 * Filters rapid repeat taps on a home row using a time stamp read through the view, then passes
 * model and position to the adapter's listener.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean
import app.home.task.holder.CplWeekRankHolder

class HomeItemClickListener12(
        private val view: View,
        private val interval: Long,
        private val adapter: HomeRecyclerViewAdapter,
        private val model: HomeDetailResponseBean.HomeModel,
        private val holder: CplWeekRankHolder
): View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // The gap must be strictly greater: with interval 500, a tap exactly 500 after the last
        // accepted one is dropped.
        if (currentTime - view.lastClickTime > interval || view is Checkable) {
            view.lastClickTime = currentTime // 重置点击时间
            adapter.run {
                listener?.onItemClick(model,holder.adapterPosition)
            }
        }
    }
}
