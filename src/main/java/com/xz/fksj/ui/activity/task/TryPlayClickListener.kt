/*
 * Decides whether a tab click should switch the activity to reward way 0, using a timestamp kept
 * on the target view.
 */
package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R

// Switches to the try-play tab unless it is already selected, ignoring repeated clicks within the interval.
class TryPlayClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: CPLTaskActivity,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val nowTime: Long = System.currentTimeMillis()
        // Checkable views skip the debounce, so every click passes; otherwise, with interval 500
        // and a last click 300 ms ago, the click is ignored.
        if (nowTime-targetView.lastClickTime>interval || targetView is Checkable) {
            // The time is stored on targetView, not on v, so the debounce follows the view passed
            // in.
            targetView.lastClickTime = nowTime
            val activeTv: TextView = targetView as TextView
            // Selection is read from the subtitle view found on the activity, so an already active
            // tab is not switched again.
            if (!activity.findViewById<TextView>(R.id.activity_cpl_task_try_play_tab_sub_title_tv).isSelected) {
                activity.updateRewardWay(0)
            }
        }
    }

}
