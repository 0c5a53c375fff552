/*
 * Reacts to a countdown timer by posting to the refreshHomeData event-bus key when time runs out;
 * other timer callbacks just run the interface defaults.
 */
package com.xz.fksj.ui.adapter.home

import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.fksj.utils.callback.ITimeTickListener

class HomeTimeTickListener : ITimeTickListener {
    override fun isOverTime() {
        super.isOverTime()
        // 刷新首页数据
        LiveEventBus
            .get<Any>("refreshHomeData")
            .post("refreshHomeData")
    }

    override fun isFinishTask() {
        super.isFinishTask()
    }

    override fun timeOnTick(diff: Long) {
        super.timeOnTick(diff)
    }
}
