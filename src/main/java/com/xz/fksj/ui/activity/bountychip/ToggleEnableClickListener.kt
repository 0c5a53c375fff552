/*
 * Reloads the receive record with true on click, after a repeat-click check on targetView.
 */
package com.xz.fksj.ui.activity.bountychip

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class ToggleEnableClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val activity: BountyChipActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        val current = System.currentTimeMillis()
        // With intervalMillis 1000 and a last click at 5000, a click at 5800 is ignored and one at
        // 6100 goes through; Checkable targets skip the check.
        if (current - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
            targetView.setLastClickTime(current)
            (targetView as TextView)
            // targetView must be a TextView, or the cast above throws before this call.
            BountyChipActivity.getBountyViewModel(activity).loadReceiveRecord(true)
        }
    }
}
