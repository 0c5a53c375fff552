/*
 * Horizontal, non-reversed linear layout manager that reports no vertical scrolling, while
 * horizontal scrolling keeps the LinearLayoutManager default.
 */
package com.xz.fksj.ui.fragment.task

import androidx.recyclerview.widget.LinearLayoutManager
import com.xz.corelibrary.core.base.CoreBaseActivity

class LockedHorizontalVerticalLayoutManager(activity: CoreBaseActivity,) : LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false) {

    override fun canScrollVertically(): Boolean { // 禁止垂直滚动
        return false
    }
}
