/*
 * Converts taps on a home row into adapter item clicks, skipping those within the interval of the
 * last accepted tap.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean
import app.home.task.holder.SingleUnderwayCpl2Holder

class HomeItemClickListener9(
        private val view: View,
        private val interval: Long,
        private val adapter: HomeRecyclerViewAdapter,
        private val model: HomeDetailResponseBean.HomeModel,
        private val holder: SingleUnderwayCpl2Holder
): View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Interval 500, stamp 10000: a tap at 10600 passes and becomes the new stamp; one at 10900
        // then differs by 300 and is dropped.
        if (currentTime - view.lastClickTime > interval || view is Checkable) {
            view.lastClickTime = currentTime // 重置点击时间
            adapter.run {
                listener?.onItemClick(model,holder.adapterPosition)
            }
        }
    }
}
