/*
 * Claims bubble 4 on a debounced tap by passing its id, amount and index 4 to the activity's
 * handleBubbleTap.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * 领取Tab4红包
 * */
class ClickTabFourListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: PiggyBankActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - getLastClickTime(target) > delayMillis || target is Checkable) {
            // The timestamp is stored only for accepted clicks, so dropped taps do not extend the
            // wait.
            setLastClickTime(target, current)
            target as TextView
            if (activity.readyToAct) {
                // Cleared before the claim, so any bubble listener that checks readyToAct ignores
                // taps while it stays false.
                activity.readyToAct = false
                activity.handleBubbleTap(
                    activity.bubble4Id,
                    activity.bubble4Money,
                    4
                )
            }
        }
    }
}
