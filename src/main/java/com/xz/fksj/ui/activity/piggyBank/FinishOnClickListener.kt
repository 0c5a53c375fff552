/*
 * Closes the activity from an ImageView click, with the same time-based throttle as the other
 * listeners in this package.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import android.widget.ImageView

import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class FinishOnClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: ReceivePiggyBankActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val nowTime = System.currentTimeMillis()
        // A click within interval milliseconds is ignored, unless the target is Checkable.
        if (nowTime - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(nowTime)
            // target must be an ImageView, or this cast throws before finish runs.
            target as ImageView
            activity.finish()
        }
    }
}
