package com.xz.fksj.utils.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gap after each item: horizontalSpace to its right, verticalSpace below it. With skipLastItem the
 * last item gets no gap, so the list ends flush with its container.
 */
class SpaceItemDecoration(
    private val horizontalSpace: Int,
    private val verticalSpace: Int,
    private val skipLastItem: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position == RecyclerView.NO_POSITION || (skipLastItem && position == count - 1)) {
            outRect.set(0, 0, 0, 0)
            return
        }
        outRect.set(0, 0, horizontalSpace, verticalSpace)
    }
}
