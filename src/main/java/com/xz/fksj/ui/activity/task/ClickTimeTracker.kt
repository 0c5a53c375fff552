/*
 * Click listener that only stamps the tracked view's lastClickTime, when more than minInterval ms
 * have passed since the last stamp or the view is Checkable.
 */
package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime

/**
 * 仅记录点击时间
 */
class ClickTimeTracker(private val clickedView: View?, private val minInterval: Long):View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - clickedView!!.lastClickTime > minInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentTime
        }
    }

}
