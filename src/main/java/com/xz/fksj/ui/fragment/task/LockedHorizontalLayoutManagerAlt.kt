/*
 * Horizontal linear layout manager whose canScrollHorizontally always returns false, so its row of
 * items cannot be scrolled.
 */
package com.xz.fksj.ui.fragment.task

import androidx.recyclerview.widget.LinearLayoutManager
import com.xz.corelibrary.core.base.CoreBaseActivity

class LockedHorizontalLayoutManagerAlt(activity: CoreBaseActivity,) : LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false) {

    override fun canScrollHorizontally(): Boolean { // 禁止水平滑动
        return false
    }
}
