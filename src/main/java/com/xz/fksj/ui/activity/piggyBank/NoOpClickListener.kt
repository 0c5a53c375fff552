/*
 * Throttles clicks and only records the time of each accepted click, so it swallows clicks without
 * any other effect.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class NoOpClickListener(
    private val clickView: View,
    private val interval: Long
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Checkable views skip the interval check, so every click on them updates the stored time.
        if (currentTime - clickView.getLastClickTime() > interval || clickView is Checkable) {
            clickView.setLastClickTime(currentTime)
            // 空实现
            clickView as TextView
        }
    }
}
