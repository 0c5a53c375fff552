/*
 * Passes taps on a BountyCardHolder row to the adapter's item listener, with the row's model and
 * the holder's current adapter position, unless the tap comes too soon after the last one.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean
import app.home.task.holder.BountyCardHolder

class HomeItemClickListenerEleven(
    private val clickedView: View,
    private val throttleMillis: Long,
    private val adapter: HomeRecyclerViewAdapter,
    private val model: HomeDetailResponseBean.HomeModel,
    private val holder: BountyCardHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        val lastClickTime = clickedView.lastClickTime
        // The gap must exceed throttleMillis, so a gap equal to it is dropped; Checkable views
        // bypass this.
        if (nowTime - lastClickTime > throttleMillis || clickedView is Checkable) {
            clickedView.lastClickTime = nowTime
            HomeRecyclerViewAdapter.getListener(adapter)?.onItemClick(model, holder.adapterPosition)
        }
    }
}
