/*
 * Forwards a tap on a home row to the adapter's item listener only when enough time has passed
 * since the last accepted tap on the same view.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean
import app.home.task.holder.TaskHolder

class HomeItemClickListener13(
        private val view: View,
        private val interval: Long,
        private val adapter: HomeRecyclerViewAdapter,
        private val model: HomeDetailResponseBean.HomeModel,
        private val holder: TaskHolder
): View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Checkable views pass on every tap, and each such tap still refreshes the stamp.
        if (currentTime - view.lastClickTime > interval || view is Checkable) {
            view.lastClickTime = currentTime // 重置点击时间
            adapter.run {
                listener?.onItemClick(model,holder.adapterPosition)
            }
        }
    }
}
