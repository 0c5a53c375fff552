/*
 * Throttled click handler for the more-popup QQ item: it opens QQ customer service with the
 * activity as context, then dismisses the popup.
 */
package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.utils.openQQUserService

/**
 * 联系QQ
 */
class QqServiceMenuClickListener(private val clickedView: View?, private val minInterval: Long, private val activity: CPATaskActivity):View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - clickedView!!.lastClickTime > minInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentTime
            openQQUserService(activity)
            // When morePopup returns null, nothing is dismissed.
            CPATaskActivity.morePopup(activity)?.dismiss()
        }
    }

}
