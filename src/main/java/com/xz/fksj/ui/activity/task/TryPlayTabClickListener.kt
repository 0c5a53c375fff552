/*
 * Switches the CPL task screen to its try-play reward mode when the try-play tab is tapped, after
 * the same click-interval check used by the other listeners.
 */
package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R

/**
 * @ClassName TryPlayTabClickListener
 * @Description 任务详情界面中的试玩标签布局的点击事件监听器
 */
internal class TryPlayTabClickListener(private val target: View,
        private  val interval: Long,
        private val activity: CPLTaskActivity
): View.OnClickListener{
	override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            (target as TextView).let {
                val tabTitle: TextView = activity.findViewById(R.id.activity_cpl_task_try_play_tab_title_tv)
                // The title's selected state marks the active tab, so tapping the tab that is
                // already shown skips the updateRewardWay call. The target must also be a TextView
                // for the cast above.
                if (!tabTitle.isSelected) {
                    // 切换到试玩标签
                    activity.updateRewardWay(type = 0)
                }
            }
        }
    }
}
