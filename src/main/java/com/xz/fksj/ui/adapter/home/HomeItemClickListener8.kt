/*
 * Screens out repeat taps on a home row within the interval and lets the adapter's listener handle
 * the rest with the row's model and position.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean
import app.home.task.holder.CplAppointmentHolder

class HomeItemClickListener8(
        private val view: View,
        private val interval: Long,
        private val adapter: HomeRecyclerViewAdapter,
        private val model: HomeDetailResponseBean.HomeModel,
        private val holder: CplAppointmentHolder
): View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - view.lastClickTime > interval || view is Checkable) {
            view.lastClickTime = currentTime // 重置点击时间
            adapter.run {
                // run scopes the call to the adapter so its listener is reached; if that listener
                // is null, nothing happens.
                listener?.onItemClick(model,holder.adapterPosition)
            }
        }
    }
}
