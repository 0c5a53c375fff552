/*
 * Forwards taps on an ActiveHolder row to the adapter's item listener, with the row's model and
 * current adapter position, and drops taps that come too soon.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean
import app.home.task.holder.ActiveHolder

class HomeItemClickListenerTen(
    private val clickedView: View,
    private val throttleMillis: Long,
    private val adapter: HomeRecyclerViewAdapter,
    private val model: HomeDetailResponseBean.HomeModel,
    private val holder: ActiveHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        val lastClickTime = clickedView.lastClickTime
        // The gap must be strictly above throttleMillis, so a gap equal to it is dropped;
        // Checkable views bypass this.
        if (nowTime - lastClickTime > throttleMillis || clickedView is Checkable) {
            clickedView.lastClickTime = nowTime
            HomeRecyclerViewAdapter.getListener(adapter)?.onItemClick(model, holder.adapterPosition)
        }
    }
}
