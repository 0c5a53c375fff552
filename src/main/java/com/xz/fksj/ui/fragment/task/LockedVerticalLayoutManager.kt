/*
 * Default vertical linear layout manager whose canScrollVertically always returns false, so its
 * RecyclerView does not scroll.
 */
package com.xz.fksj.ui.fragment.task

import androidx.recyclerview.widget.LinearLayoutManager
import com.xz.corelibrary.core.base.CoreBaseActivity

class LockedVerticalLayoutManager(activity: CoreBaseActivity,) : LinearLayoutManager(activity) {

    override fun canScrollVertically(): Boolean { // 禁止垂直滚动
        return false
    }
}
