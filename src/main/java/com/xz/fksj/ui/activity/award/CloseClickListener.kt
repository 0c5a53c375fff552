/*
 * Closes the invite reward screen when tapped, but ignores a tap that comes within the given
 * interval of the last accepted one, unless the view is Checkable.
 */
package com.xz.fksj.ui.activity.award

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.xz.corelibrary.core.utils.lastClickTime

class CloseClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: InviteDoubleTaskRewardActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The throttle is measured on the constructor's view, not on the clicked v. For example,
        // with a 500 ms interval and the last accepted click at 1000, a tap at 1300 is dropped and
        // a tap at 1600 passes.
        if (currentTimeMillis - view.lastClickTime > clickIntervalMillis || view is Checkable) {
            view.lastClickTime = currentTimeMillis
            (view as ImageView).apply {
                activity.finish()
            }
        }
    }
}
