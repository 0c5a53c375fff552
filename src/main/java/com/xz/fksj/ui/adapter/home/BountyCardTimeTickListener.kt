/*
 * Keeps a bounty card's claim label in step with a countdown: each tick puts the remaining minutes
 * and seconds before the model's floatTip, and on expiry the label shows floatTip alone and a
 * collect_card_time_over event is posted.
 */
package com.xz.fksj.ui.adapter.home

import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeDetailResponseBean
import com.xz.fksj.utils.TimeUtils
import com.xz.fksj.utils.callback.ITimeTickListener
import com.xz.fksj.widget.CountDownTextView

class BountyCardTimeTickListener(
    private val itemView: View,
    private val model: HomeDetailResponseBean.HomeModel
): ITimeTickListener{

    override fun isOverTime() {
        super.isOverTime()
        // If the row holds no view with this id, the ?. skips the write.
        itemView.findViewById<CountDownTextView>(R.id.item_bounty_card_claim_tv)?.text = model.floatTip
        LiveEventBus.get<Any>("collect_card_time_over").post(1)
    }

    override fun timeOnTick(tick: Long) {
        super.timeOnTick(tick)
        val timeBean = TimeUtils.formatMinuteAndSecond(tick)
        itemView.findViewById<CountDownTextView>(R.id.item_bounty_card_claim_tv)?.text = "限时：${timeBean.minute}分${timeBean.second}秒，${model.floatTip}"
    }

}
