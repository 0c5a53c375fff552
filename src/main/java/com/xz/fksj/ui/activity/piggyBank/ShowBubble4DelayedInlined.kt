/*
 * Does the same 600 ms wait and fourth bubble tap, but as an inline function, so the body is
 * copied into each caller.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.widget.TextView
import com.xz.fksj.R
import kotlinx.coroutines.delay

private suspend inline fun showBubble4DelayedInlined(activity: PiggyBankActivity) {
    delay(600)
    activity.findViewById<TextView>(R.id.tv_piggy_bank_bubble4).let {
        it.performClick()
    }
}
