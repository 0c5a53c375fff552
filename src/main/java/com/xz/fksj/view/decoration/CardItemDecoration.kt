/*
 * Every card gets space on all four sides, so neighbouring cards sit twice space apart and outer
 * cards one space from the edge.
 */
package com.xz.fksj.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.xz.fksj.utils.getDp

/**
 * 集卡主页卡片网格的间距：每张卡四周留出相同的间隔
 */
class CardItemDecoration(private val space: Int = 4.getDp()) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
