/*
 * Hides the activity's insufficient-screenshot layout on click, throttled by the clicked view's
 * lastClickTime.
 */
package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R

/**
 * 隐藏截图不足提示
 */
class HideScreenShotTipClickListener(private val clickedView: View?, private val minInterval: Long, private val activity: CPATaskActivity):View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // With minInterval 500 and the last click at 1000 ms, a tap at 1400 is ignored and one at
        // 1600 runs; Checkable views always pass.
        if (currentTime - clickedView!!.lastClickTime > minInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentTime
            activity.findViewById<FrameLayout>(R.id.cpa_bottom_screen_shot_not_enough_layout).gone()
        }
    }
}
