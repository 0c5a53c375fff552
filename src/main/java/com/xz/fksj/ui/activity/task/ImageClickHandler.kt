/*
 * On a click more than minInterval ms after the last stamped one, records the time and passes the
 * clicked view to CPATaskActivity.showMorePopup.
 */
package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.xz.corelibrary.core.utils.lastClickTime

/**
 * 点击图片弹出菜单
 */
class ImageClickHandler(private val clickedView: View?, private val minInterval: Long, private val activity: CPATaskActivity):View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - clickedView!!.lastClickTime> minInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentTime
            // clickedView must be an ImageView, or this cast throws ClassCastException.
            CPATaskActivity.showMorePopup(activity, clickedView as ImageView)
        }
    }
}
