/*
 * Turns a tap on a home row into an adapter-level item click, ignoring repeats inside the interval
 * unless the view is Checkable.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean
import app.home.task.holder.ScreenShotFailTaskHolder

class HomeItemClickListener3(
        private val view: View,
        private val interval: Long,
        private val adapter: HomeRecyclerViewAdapter,
        private val model: HomeDetailResponseBean.HomeModel,
        private val holder: ScreenShotFailTaskHolder
): View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Interval 300, last accepted tap 2000: taps at 2100 and 2250 are dropped; a tap at 2301
        // passes.
        if (currentTime - view.lastClickTime > interval || view is Checkable) {
            view.lastClickTime = currentTime // 重置点击时间
            adapter.run {
                listener?.onItemClick(model,holder.adapterPosition)
            }
        }
    }
}
