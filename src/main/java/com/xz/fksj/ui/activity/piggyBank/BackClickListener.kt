/*
 * Finishes FreezeSuccessActivity on a click, but drops clicks on the same view that come within
 * intervalMillis of the last accepted one.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime

class BackClickListener(
    private val view: View,
    private val intervalMillis: Long,
    private val activity: FreezeSuccessActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        val actionIsEnable = currentClickTime - view.lastClickTime > intervalMillis
        //如果不是快速点击
        if (actionIsEnable || view is Checkable) {
            // The time is stamped only on accepted clicks, so dropped clicks do not extend the
            // window.
            view.lastClickTime = currentClickTime
            activity.finish()
        }
    }
}
