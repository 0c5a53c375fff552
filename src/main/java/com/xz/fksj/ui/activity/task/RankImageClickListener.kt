/*
 * Opens CPLRankActiveActivity from CPLTaskActivity when the rank image is tapped. Repeat taps
 * within interval milliseconds are ignored unless the target is Checkable.
 */
package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class RankImageClickListener (
    private val target: View,
    private val interval: Long,

    private val activity: CPLTaskActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Uses wall-clock time, so a change to the system clock can shift the throttle window.
        val nowTime = System.currentTimeMillis()
        //判断当前时间与记录的上次时间的时间间隔
        //可切换选择状态的控件不做间隔限制
        if (nowTime - target.getLastClickTime() > interval || target is Checkable) {
            //记录当前点击事件的时间 ，用于下一次与当前时间做对比，以判断事件发生的时间间隔
            target.setLastClickTime(nowTime)
            CPLRankActiveActivity.start(activity)
        }
    }
}
