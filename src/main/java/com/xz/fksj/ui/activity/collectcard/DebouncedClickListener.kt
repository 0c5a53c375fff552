/*
 * Click listener that records a click time for the constructor's clickedView, not for the view
 * passed to onClick, through setLastClickTime.
 */
package com.xz.fksj.ui.activity.collectcard

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class DebouncedClickListener(
    private val clickedView: View,
    private val intervalMillis: Long
) : View.OnClickListener {
    override fun onClick(clickedViewParam: View) {
        val currentTime = System.currentTimeMillis()
        // The comparison is strictly greater-than: with intervalMillis 800, a click 800 ms after
        // the stored time is not recorded but one at 801 ms is. A Checkable view records every
        // click.
        if (currentTime - getLastClickTime(clickedView) > intervalMillis || clickedView is Checkable) {
            setLastClickTime(clickedView, currentTime)
        }
    }
}
