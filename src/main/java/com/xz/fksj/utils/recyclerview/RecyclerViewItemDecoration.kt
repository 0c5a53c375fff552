/*
 * Adds gaps between RecyclerView items. Every item except the last gets the configured right and
 * bottom gaps, the first item can get extra left space, and the last item can get its own right
 * space. A value of zero means that gap is skipped.
 */
package com.xz.fksj.utils.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewItemDecoration : RecyclerView.ItemDecoration() {

    private var mRightDecoration: Int = 0
    private var mBottomDecoration: Int = 0
    private var mFirstItemLeftSpace: Int = 0
    private var mEndItemRightSpace: Int = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutPosition = parent.getChildAdapterPosition(view)
        // Without an adapter, no offsets are set.
        val totalCount = parent.adapter?.itemCount ?: return

        if (mRightDecoration != 0 && layoutPosition != totalCount - 1) {
            outRect.right = mRightDecoration
        }
        if (mBottomDecoration != 0 && layoutPosition != totalCount - 1) {
            outRect.bottom = mBottomDecoration
        }

        if (mFirstItemLeftSpace != 0 && layoutPosition == 0) {
            outRect.left = mFirstItemLeftSpace
        }
        // Example: with 5 items, setItemDecoration(10) and setSpecialItemSpace(16, 16) give items
        // 0 to 3 a right gap of 10, item 0 a left gap of 16, and item 4 a right gap of 16.
        if (mEndItemRightSpace != 0 && layoutPosition == totalCount - 1) {
            outRect.right = mEndItemRightSpace
        }
    }

    fun setItemDecoration(rightDecoration: Int = 0, bottomDecoration: Int = 0) {
        this.mRightDecoration = rightDecoration
        this.mBottomDecoration = bottomDecoration
    }

    fun setSpecialItemSpace(firstItemLeftSpace: Int = 0, endItemRightSpace: Int = 0) {
        this.mFirstItemLeftSpace = firstItemLeftSpace
        this.mEndItemRightSpace = endItemRightSpace
    }

}
