/*
 * Moves the beginner guide to step 2 on click: after the repeat-click check passes, it saves the
 * step under crazy_bounty_guide_step and asks the activity to redraw the guide from the detail
 * bean.
 */
package com.xz.fksj.ui.activity.bountychip

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.bean.response.CrazyBountyDetailBean
import com.xz.fksj.utils.SpUtils

/**
 * 新手引导第二步
 */
class GuideStep2ClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val activity: BountyChipActivity,
    private val bean: CrazyBountyDetailBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        val current = System.currentTimeMillis()
        // Clicks within intervalMillis of the last one recorded on targetView are ignored unless
        // targetView is Checkable.
        if (current - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
            targetView.setLastClickTime(current)
            // Overwrites whatever step was stored before with 2.
            SpUtils.putBaseType("crazy_bounty_guide_step", 2)
            BountyChipActivity.refreshGuide(activity, bean)
        }
    }
}
