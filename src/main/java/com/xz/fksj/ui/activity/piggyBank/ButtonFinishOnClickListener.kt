/*
 * Closes the activity from a Button click, and drops repeat clicks that arrive within interval
 * milliseconds of the last accepted one.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Button
import android.widget.Checkable

import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class ButtonFinishOnClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: ReceivePiggyBankActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val nowTime = System.currentTimeMillis()
        // With interval 500 and a last click at 1000, a click at 1400 gives 400, which is not over
        // 500, so it is ignored; a Checkable target always passes.
        if (nowTime - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(nowTime)
            // target must be a Button, or this cast throws.
            target as Button
            activity.finish()
        }
    }
}
