/*
 * Throttled click handler that ends the slide guide: it cancels the activity's slide timer, if one
 * is returned, and hides the slide guide layout.
 */
package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R

/**
 * 隐藏滑动引导提示
 */
class SlideGuideDismissClickListener(private val clickedView: View?, private val minInterval: Long, private val activity: CPATaskActivity):View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // The check reads clickedView, not v, so clickedView must be non-null or the !! throws.
        if (currentTime - clickedView!!.lastClickTime > minInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentTime
            CPATaskActivity.slideTimer(activity)?.cancel()
            activity.findViewById<LinearLayout>(R.id.cpa_slide_guide_layout).gone()
        }
    }
}
