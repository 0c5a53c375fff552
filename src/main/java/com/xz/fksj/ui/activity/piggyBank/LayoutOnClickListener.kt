/*
 * Opens FreezeActivity and closes the current activity when a ConstraintLayout is clicked. It uses
 * the same throttled flow as FreezeOnClickListener.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable

import androidx.constraintlayout.widget.ConstraintLayout

import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class LayoutOnClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: ReceivePiggyBankActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val nowTime = System.currentTimeMillis()
        // The last accepted click time is stored on target itself, and a Checkable target skips
        // the interval check.
        if (nowTime - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(nowTime)
            // target must be a ConstraintLayout, or this cast throws.
            target as ConstraintLayout

            // The start must come before finish, while the activity is still usable as a context.
            FreezeActivity.start(activity)
            activity.finish()
        }
    }
}
