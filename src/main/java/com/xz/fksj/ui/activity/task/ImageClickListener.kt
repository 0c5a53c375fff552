/*
 * Throttled click listener that calls CPATaskActivity.returnHome; clickedView must be non-null,
 * since onClick asserts it and reads its lastClickTime instead of the v argument.
 */
package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime

class ImageClickListener(private val clickedView: View?, private val minInterval: Long, private val activity: CPATaskActivity):View.OnClickListener {

    override fun onClick(v: View?) {

        val currentTime = System.currentTimeMillis()
        if (currentTime - clickedView!!.lastClickTime > minInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentTime
            CPATaskActivity.returnHome(activity)
        }
    }
}
