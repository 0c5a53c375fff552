/*
 * Opens the QQ customer service from the CPL task screen when its button is tapped, accepting only
 * taps more than interval milliseconds after the last accepted one.
 */
package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.utils.openQQUserService

/**
 * @ClassName OpenQqServiceClickListener
 * @Description CPL任务界面中打开QQ客服按钮的点击事件监听器
 */
internal class OpenQqServiceClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: CPLTaskActivity
): View.OnClickListener {
	override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - target.getLastClickTime() > interval || target is Checkable) {
            // The time is stored before acting, so a quick second tap falls inside the new
            // interval and the service opens only once.
            target.setLastClickTime(currentTimeMillis)
            (target as ImageView).let {
                // The target must be an ImageView, or the cast just above throws.
                openQQUserService(activity)
            }
        }
    }
}
