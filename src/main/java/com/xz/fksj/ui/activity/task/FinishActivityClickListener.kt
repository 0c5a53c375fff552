/*
 * Closes the CPL task activity when its close button is tapped, but ignores any tap that comes
 * within interval milliseconds of the last accepted tap on the same view.
 */
package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * @ClassName FinishActivityClickListener
 * @Description CPL任务界面中关闭界面按钮的点击事件监听器
 */
internal class FinishActivityClickListener(private val target: View,
        private  val interval: Long,
        private val activity: CPLTaskActivity
): View.OnClickListener{
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // With interval 800 and the last accepted tap at 1000, a tap at 1500 is dropped because
        // 500 is not above 800, while a tap at 1900 goes through; a Checkable target always goes
        // through.
        if (currentTimeMillis - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            (target as ImageView).let {
                activity.finish()
            }
        }
    }
}
