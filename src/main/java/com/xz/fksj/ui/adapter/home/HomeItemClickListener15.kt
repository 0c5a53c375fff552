/*
 * Throttles repeated taps on a home row and, for each accepted tap, calls the adapter's listener
 * with the row's model and current adapter position.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean
import app.home.task.holder.TimeOutTaskHolder

class HomeItemClickListener15(
        private val view: View,
        private val interval: Long,
        private val adapter: HomeRecyclerViewAdapter,
        private val model: HomeDetailResponseBean.HomeModel,
        private val holder: TimeOutTaskHolder
): View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Interval 1000, last accepted tap 5000: a tap at 6200 differs by 1200, passes, and sets
        // the stamp to 6200.
        if (currentTime - view.lastClickTime > interval || view is Checkable) {
            view.lastClickTime = currentTime // 重置点击时间
            adapter.run {
                listener?.onItemClick(model,holder.adapterPosition)
            }
        }
    }
}
