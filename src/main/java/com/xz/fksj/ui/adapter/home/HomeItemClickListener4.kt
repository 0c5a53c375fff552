/*
 * Debounces taps on a home row and routes each accepted tap to the adapter's listener, passing the
 * bound model and the holder's position.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean
import app.home.task.holder.ActivityRedPacketHolder

class HomeItemClickListener4(
        private val view: View,
        private val interval: Long,
        private val adapter: HomeRecyclerViewAdapter,
        private val model: HomeDetailResponseBean.HomeModel,
        private val holder: ActivityRedPacketHolder
): View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - view.lastClickTime > interval || view is Checkable) {
            view.lastClickTime = currentTime // 重置点击时间
            adapter.run {
                // adapterPosition is looked up when the tap is handled, so the index matches the
                // adapter's data at that moment, not at binding.
                listener?.onItemClick(model,holder.adapterPosition)
            }
        }
    }
}
