/*
 * Waits 600 ms in the calling coroutine, then taps the third bubble view so its click handler
 * runs.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.widget.TextView
import com.xz.fksj.R
import kotlinx.coroutines.delay

private suspend fun showBubble3Delayed(activity: PiggyBankActivity) {
    delay(600)
    activity.findViewById<TextView>(R.id.tv_piggy_bank_bubble3).let {
        it.performClick()
    }
}
