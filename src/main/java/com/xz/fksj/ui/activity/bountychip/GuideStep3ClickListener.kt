/*
 * Moves the beginner guide to step 3 on click, saving the step under crazy_bounty_guide_step and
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
 * 新手引导第三步
 */
class GuideStep3ClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val activity: BountyChipActivity,
    private val bean: CrazyBountyDetailBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        val current = System.currentTimeMillis()
        // With an interval of 500 and a last click at 2000, a click at 2300 does nothing and one
        // at 2600 advances; Checkable targets skip this check.
        if (current - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
            targetView.setLastClickTime(current)
            // The saved step is written before refreshGuide is called.
            SpUtils.putBaseType("crazy_bounty_guide_step", 3)
            BountyChipActivity.refreshGuide(activity, bean)
        }
    }
}
