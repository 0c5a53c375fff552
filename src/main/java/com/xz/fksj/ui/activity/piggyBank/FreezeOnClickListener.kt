/*
 * Opens FreezeActivity and closes the current activity when a TextView is clicked. Clicks are
 * throttled by interval milliseconds.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import android.widget.TextView

import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class FreezeOnClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: ReceivePiggyBankActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val nowTime = System.currentTimeMillis()
        // With interval 1000, a second click 300 ms after an accepted one is dropped, which stops
        // FreezeActivity from being started twice.
        if (nowTime - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(nowTime)
            // target must be a TextView, or this cast throws.
            target as TextView

            // FreezeActivity is started before finish, so the new screen replaces this one.
            FreezeActivity.start(activity)
            activity.finish()
        }
    }
}
