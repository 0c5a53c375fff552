/*
 * Closes the bounty chip activity on click, ignoring repeat clicks that arrive too soon.
 */
package com.xz.fksj.ui.activity.bountychip

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * 点击关闭
 */
class CloseClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val activity: BountyChipActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        val current = System.currentTimeMillis()
        // The gap is measured on targetView, not on the clicked view; e.g. last click 1000,
        // interval 500: a click at 1400 is dropped and one at 1600 passes, and Checkable targets
        // always pass.
        if (current - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
            targetView.setLastClickTime(current)
            (targetView as ImageView)
            // Reached only if targetView casts to ImageView on the line above; any other type
            // throws first.
            activity.finish()
        }
    }
}
