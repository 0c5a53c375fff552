package com.xz.fksj.widget.recyclerview

import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Lays items out as pages of [rows] x [columns] cells that scroll page after page, e.g. 3 rows x 3
 * columns gives 9 items per page. Items fill a page row by row. With [orientation] HORIZONTAL (1)
 * the pages sit side by side, with VERTICAL (0) one under another. Each cell is the page size
 * divided by rows and columns, so the RecyclerView's size sets the cell size.
 */
class PagerGridLayoutManager(
    private val rows: Int,
    private val columns: Int,
    private val orientation: Int
) : RecyclerView.LayoutManager(), RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Page callbacks. The manager reports the page count (onPageSizeChanged) and the page that
     * settled after a scroll (onPageSelect); by default these are passed on to onPageCountChanged
     * and onPageSelected, so a listener overrides whichever pair it uses.
     */
    interface PageListener {
        fun onPageSizeChanged(size: Int) {
            onPageCountChanged(size)
        }

        fun onPageSelect(pageIndex: Int) {
            onPageSelected(pageIndex)
        }

        fun onPageCountChanged(p: Int) {
            // Listeners that use onPageSizeChanged need nothing here.
        }

        fun onPageSelected(i: Int) {
            // Listeners that use onPageSelect need nothing here.
        }
    }

    private val onePageSize = max(1, rows) * max(1, columns)
    private var offsetX = 0
    private var offsetY = 0
    private var pageCount = -1
    private var pageIndex = -1
    private var pageListener: PageListener? = null

    /**
     * Sets the listener and reports the current page count and page to it at once, so a listener
     * set after the data arrived is still told.
     */
    fun setPageListener(listener: PageListener?) {
        pageListener = listener
        if (listener != null && pageCount >= 0) {
            listener.onPageSizeChanged(pageCount)
            listener.onPageSelect(max(0, pageIndex))
        }
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun canScrollHorizontally(): Boolean = orientation == HORIZONTAL

    override fun canScrollVertically(): Boolean = orientation == VERTICAL

    private fun pageWidth(): Int = width - paddingLeft - paddingRight

    private fun pageHeight(): Int = height - paddingTop - paddingBottom

    private fun totalPages(count: Int): Int = if (count == 0) 0 else (count + onePageSize - 1) / onePageSize

    private fun maxOffset(count: Int): Int {
        val pages = totalPages(count)
        if (pages <= 1) return 0
        return (pages - 1) * if (orientation == HORIZONTAL) pageWidth() else pageHeight()
    }

    /** The cell of [position] in scroll coordinates, before the scroll offset is applied. */
    private fun itemRect(position: Int): Rect {
        val cellW = pageWidth() / max(1, columns)
        val cellH = pageHeight() / max(1, rows)
        val page = position / onePageSize
        val index = position % onePageSize
        val row = index / max(1, columns)
        val column = index % max(1, columns)
        var left = paddingLeft + column * cellW
        var top = paddingTop + row * cellH
        if (orientation == HORIZONTAL) left += page * pageWidth() else top += page * pageHeight()
        return Rect(left, top, left + cellW, top + cellH)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (state.itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            offsetX = 0
            offsetY = 0
            notifyPages(0)
            return
        }
        if (state.isPreLayout) return
        // Keep the scroll inside the content when items were removed.
        offsetX = min(offsetX, if (orientation == HORIZONTAL) maxOffset(state.itemCount) else 0)
        offsetY = min(offsetY, if (orientation == VERTICAL) maxOffset(state.itemCount) else 0)
        fill(recycler, state)
        notifyPages(state.itemCount)
    }

    /** Recycles every child and adds back the items whose cells intersect the visible area. */
    private fun fill(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val visible = Rect(offsetX, offsetY, offsetX + width, offsetY + height)
        val cellWidthSpec = View.MeasureSpec.makeMeasureSpec(pageWidth() / max(1, columns), View.MeasureSpec.EXACTLY)
        val cellHeightSpec = View.MeasureSpec.makeMeasureSpec(pageHeight() / max(1, rows), View.MeasureSpec.EXACTLY)
        for (position in 0 until state.itemCount) {
            val rect = itemRect(position)
            if (!Rect.intersects(rect, visible)) continue
            val view = recycler.getViewForPosition(position)
            addView(view)
            view.measure(cellWidthSpec, cellHeightSpec)
            layoutDecorated(view, rect.left - offsetX, rect.top - offsetY, rect.right - offsetX, rect.bottom - offsetY)
        }
        // Views left in the scrap were not reused for a visible cell.
        recycler.scrapList.toList().forEach { recycler.recycleView(it.itemView) }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val target = (offsetX + dx).coerceIn(0, maxOffset(state.itemCount))
        val consumed = target - offsetX
        if (consumed == 0) return 0
        offsetX = target
        fill(recycler, state)
        return consumed
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val target = (offsetY + dy).coerceIn(0, maxOffset(state.itemCount))
        val consumed = target - offsetY
        if (consumed == 0) return 0
        offsetY = target
        fill(recycler, state)
        return consumed
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) notifyPages(itemCount)
    }

    /** Reports the page count when it changes and the settled page when it changes. */
    private fun notifyPages(count: Int) {
        val pages = totalPages(count)
        if (pages != pageCount) {
            pageCount = pages
            pageListener?.onPageSizeChanged(pages)
        }
        val size = if (orientation == HORIZONTAL) pageWidth() else pageHeight()
        val offset = if (orientation == HORIZONTAL) offsetX else offsetY
        val current = if (size <= 0) 0 else (offset.toFloat() / size).roundToInt()
        if (current != pageIndex) {
            pageIndex = current
            pageListener?.onPageSelect(current)
        }
    }

    override fun scrollToPosition(position: Int) {
        if (position < 0 || position >= itemCount) return
        val page = position / onePageSize
        if (orientation == HORIZONTAL) offsetX = page * pageWidth() else offsetY = page * pageHeight()
        requestLayout()
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun getHorizontalSnapPreference(): Int = SNAP_TO_START

            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
        // Scroll to the first item of the target's page, so the page lines up with the view.
        scroller.targetPosition = position / onePageSize * onePageSize
        startSmoothScroll(scroller)
    }

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF {
        val target = itemRect(targetPosition / onePageSize * onePageSize)
        val dx = if (orientation == HORIZONTAL) (target.left - paddingLeft - offsetX).toFloat() else 0f
        val dy = if (orientation == VERTICAL) (target.top - paddingTop - offsetY).toFloat() else 0f
        return PointF(Math.signum(dx), Math.signum(dy))
    }

    override fun computeHorizontalScrollOffset(state: RecyclerView.State): Int = offsetX

    override fun computeHorizontalScrollRange(state: RecyclerView.State): Int =
        if (orientation == HORIZONTAL) maxOffset(state.itemCount) + pageWidth() else 0

    override fun computeHorizontalScrollExtent(state: RecyclerView.State): Int =
        if (orientation == HORIZONTAL) pageWidth() else 0

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int = offsetY

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int =
        if (orientation == VERTICAL) maxOffset(state.itemCount) + pageHeight() else 0

    override fun computeVerticalScrollExtent(state: RecyclerView.State): Int =
        if (orientation == VERTICAL) pageHeight() else 0

    companion object {
        const val VERTICAL = 0
        const val HORIZONTAL = 1
    }
}
