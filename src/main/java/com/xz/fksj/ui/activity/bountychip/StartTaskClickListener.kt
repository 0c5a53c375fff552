/*
 * Handles the start-task click by asking the view model to load the bounty dialog with argument 1
 * once the repeat-click check passes.
 */
package com.xz.fksj.ui.activity.bountychip

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import app.bounty.dialog.BountyRuleDialog

class StartTaskClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val activity: BountyChipActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        val current = System.currentTimeMillis()
        // Repeat clicks within intervalMillis are dropped; e.g. with 800, clicks at 0 and 500
        // trigger one load, while a click at 900 triggers a second.
        if (current - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
            targetView.setLastClickTime(current)
            (targetView as TextView)
            // Runs only if targetView casts to TextView on the line above; any other type throws.
            BountyChipActivity.getBountyViewModel(activity).loadBountyDialog(1)

            BountyRuleDialog()
        }
    }
}
