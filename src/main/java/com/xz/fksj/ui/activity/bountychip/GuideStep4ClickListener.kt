/*
 * Moves the beginner guide to step 4 on click, saving the step under crazy_bounty_guide_step and
 * then redrawing the guide through the activity with the same detail bean.
 */
package com.xz.fksj.ui.activity.bountychip

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.bean.response.CrazyBountyDetailBean
import com.xz.fksj.utils.SpUtils

/**
 * 新手引导第四步
 */
class GuideStep4ClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val activity: BountyChipActivity,
    private val bean: CrazyBountyDetailBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        val current = System.currentTimeMillis()
        // The time is stored on targetView only when the click passes, so dropped clicks do not
        // extend the wait.
        if (current - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
            targetView.setLastClickTime(current)
            // Replaces the saved step with 4 whatever its value was.
            SpUtils.putBaseType("crazy_bounty_guide_step", 4)
            BountyChipActivity.refreshGuide(activity, bean)
        }
    }
}
