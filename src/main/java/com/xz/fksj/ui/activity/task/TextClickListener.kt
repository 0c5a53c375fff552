/*
 * On a throttled click, calls the activity's notifyFragmentGuide with 0 and then
 * setRewardGuideShown(true).
 */
package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime

/**
 * 通知页面引导并标记需要奖励引导
 */
class TextClickListener(private val clickedView: View?, private val minInterval: Long, private val activity: CPATaskActivity):View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // A tap within minInterval ms of the last stamped one is ignored, unless the view is
        // Checkable.
        if (currentTime - clickedView!!.lastClickTime > minInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentTime
            activity.notifyFragmentGuide(0)
            activity.setRewardGuideShown(true)
        }
    }
}
