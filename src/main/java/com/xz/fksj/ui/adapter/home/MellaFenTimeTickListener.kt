/*
 * Reacts to a countdown for a home-list row: once fewer whole seconds remain than
 * model.showCountDown, each tick hides the pre-time label and shows the live countdown view, and
 * on expiry a refreshHomeData event is posted so the home data can reload.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeDetailResponseBean
import com.xz.fksj.utils.callback.ITimeTickListener
import com.xz.fksj.widget.SuperCountDownView

class MellaFenTimeTickListener(
    private val model: HomeDetailResponseBean.HomeModel,
    private val itemView: View,
) : ITimeTickListener {
    override fun isOverTime() {
        super.isOverTime()
        LiveEventBus.get<Any>("refreshHomeData").post("refreshHomeData")
    }

    override fun timeOnTick(tick: Long) {
        super.timeOnTick(tick)
        // Integer division drops the millisecond remainder: with showCountDown 60, a tick of 60999
        // gives 60 and changes nothing, while 59999 gives 59 and swaps the views.
        if ((tick / 1_000) < model.showCountDown) {
            val preTimeTv = itemView.findViewById<TextView>(R.id.item_clock_packet_pre_time_tv)
            preTimeTv.gone()
            val timeView =
                itemView.findViewById<SuperCountDownView>(R.id.item_clock_packet_time_view)
            timeView.visible()
        }
    }

}
