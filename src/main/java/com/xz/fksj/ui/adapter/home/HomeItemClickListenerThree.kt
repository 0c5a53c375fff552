/*
 * Relays taps on a MellaFenRunningHolder row to the adapter's item listener, with the model and
 * the holder's current adapter position, and discards taps that arrive too quickly.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean
import app.home.task.holder.MellaFenRunningHolder

class HomeItemClickListenerThree(
    private val clickedView: View,
    private val throttleMillis: Long,
    private val adapter: HomeRecyclerViewAdapter,
    private val model: HomeDetailResponseBean.HomeModel,
    private val holder: MellaFenRunningHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        val lastClickTime = clickedView.lastClickTime
        // With throttleMillis 500, taps at 0 and 500 ms forward only the first, because the test
        // is strict; Checkable views always pass.
        if (nowTime - lastClickTime > throttleMillis || clickedView is Checkable) {
            clickedView.lastClickTime = nowTime
            HomeRecyclerViewAdapter.getListener(adapter)?.onItemClick(model, holder.adapterPosition)
        }
    }
}
