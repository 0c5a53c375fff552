/*
 * Routes taps on a TomorrowReceiveHolder row to the adapter's item listener, with the model and
 * the holder's current adapter position, and ignores taps that repeat too fast.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean
import app.home.task.holder.TomorrowReceiveHolder

class HomeItemClickListenerTwo(
    private val clickedView: View,
    private val throttleMillis: Long,
    private val adapter: HomeRecyclerViewAdapter,
    private val model: HomeDetailResponseBean.HomeModel,
    private val holder: TomorrowReceiveHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        val lastClickTime = clickedView.lastClickTime
        // The gap must exceed throttleMillis, so equal gaps are dropped, while a Checkable view is
        // always let through.
        if (nowTime - lastClickTime > throttleMillis || clickedView is Checkable) {
            clickedView.lastClickTime = nowTime
            HomeRecyclerViewAdapter.getListener(adapter)?.onItemClick(model, holder.adapterPosition)
        }
    }
}
