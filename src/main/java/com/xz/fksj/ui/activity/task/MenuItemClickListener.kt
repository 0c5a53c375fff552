/*
 * Throttled click handler for a more-popup menu item: it shows the price dialog, then dismisses
 * the popup.
 */
package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime

/**
 * 更多弹窗中的菜单项点击，处理后关闭弹窗
 */
class MenuItemClickListener(private val clickedView: View?, private val minInterval: Long, private val activity: CPATaskActivity):View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - clickedView!!.lastClickTime > minInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentTime
            CPATaskActivity.showPriceDialog(activity)
            // When morePopup returns null, the ?. skips the dismissal.
            CPATaskActivity.morePopup(activity)?.dismiss()
        }
    }

}
