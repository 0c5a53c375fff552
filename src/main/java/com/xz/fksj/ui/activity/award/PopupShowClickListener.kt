/*
 * Shows the activity's share popup at the bottom of the window's decor view when the button is
 * tapped, with the same tap throttle as the sibling listeners.
 */
package com.xz.fksj.ui.activity.award

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime

class PopupShowClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: InviteDoubleTaskRewardActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - view.lastClickTime > clickIntervalMillis || view is Checkable) {
            // The click time is recorded before the popup is checked, so while sharePopupWindow is
            // still null nothing appears, yet a second tap within the interval is still ignored.
            view.lastClickTime = currentTimeMillis
            (view as Button).apply {
                // 显示弹窗
                activity.sharePopupWindow
                    ?.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
            }
        }
    }
}
