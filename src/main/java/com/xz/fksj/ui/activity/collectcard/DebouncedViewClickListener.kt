/*
 * Click listener that, on each click, stores the current time for clickedView when more than
 * intervalMillis has passed since its last stored time.
 */
package com.xz.fksj.ui.activity.collectcard

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class DebouncedViewClickListener(
    private val clickedView: View,
    private val intervalMillis: Long
) : View.OnClickListener {

    /**
     * The parameter is nullable and never read, so a null view still updates the stored time of
     * clickedView.
     */
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Checkable views skip the interval test. For other views, a stored time of 1000 with an
        // interval of 500 lets a click at 1501 through and rejects one at 1500.
        if (currentTime - getLastClickTime(clickedView) > intervalMillis || clickedView is Checkable) {
            setLastClickTime(clickedView, currentTime)
        }
    }
}
