/*
 * Opens the QQ customer service from a second button on the CPL task screen, with the same
 * click-interval check as the first button's listener.
 */
package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.utils.openQQUserService

/**
 * @ClassName SecondOpenQqServiceClickListener
 * @Description CPL任务界面中另一个打开QQ客服按钮的点击事件监听器
 */
internal class SecondOpenQqServiceClickListener(private val target: View,
        private  val interval: Long,
        private val activity: CPLTaskActivity
): View.OnClickListener{
	override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - target.getLastClickTime() > interval || target is Checkable) {
            // Recording this time restarts the interval, so a double tap under interval
            // milliseconds apart triggers the service once.
            target.setLastClickTime(currentTimeMillis)
            (target as ImageView).let {
                // The cast above requires the target to be an ImageView, or it throws.
                openQQUserService(activity)
            }
        }
    }
}
