/*
 * Both paths end in scrollToPage: onFling picks a page from the current offset and the sign of the
 * velocity, and the scroll listener snaps to the nearest page once scrolling goes idle. They share
 * only the attached RecyclerView. Until attachToRecyclerView gets a non-null view, onFling returns
 * false and nothing snaps. Offsets come from RecyclerView's computed scroll offset, so page n
 * starts at n × page size.
 */
package app.lib.common.widget.recyclerview

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Page snapping for a paged grid (com.xz.fksj.widget.recyclerview.PagerGridLayoutManager): a fling
 * moves one page in its direction, and a drag that stops between pages settles on the nearest
 * page. A page is the layout manager's size less its padding along the scroll direction.
 * Like SnapHelper, attaching throws if the RecyclerView already has an OnFlingListener.
 */
class PagerGridSnapHelper : RecyclerView.OnFlingListener() {

    private var recyclerView: RecyclerView? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Any real movement sets this and the idle handler clears it. The snap's own smooth scroll
        // sets it again, and the next idle pass finds distance 0 once that scroll ended on a page
        // start.
        private var scrolled = false

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dx != 0 || dy != 0) scrolled = true
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false
                val layoutManager = recyclerView.layoutManager ?: return
                val size = pageSize(layoutManager)
                if (size <= 0) return
                val offset = scrollOffset(recyclerView, layoutManager)
                // Nearest page: past half a page rounds up.
                scrollToPage(recyclerView, layoutManager, (offset + size / 2) / size)
            }
        }
    }

    fun attachToRecyclerView(target: RecyclerView?) {
        // Returning early for the same view keeps the check below from rejecting this helper's own
        // listener.
        if (recyclerView === target) return
        recyclerView?.let {
            it.removeOnScrollListener(scrollListener)
            it.onFlingListener = null
        }
        recyclerView = target
        if (target == null) return
        // check throws IllegalStateException when another fling listener is already set.
        check(target.onFlingListener == null) { "An instance of OnFlingListener already set." }
        target.addOnScrollListener(scrollListener)
        target.onFlingListener = this
    }

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        val rv = recyclerView ?: return false
        val layoutManager = rv.layoutManager ?: return false
        val velocity = if (layoutManager.canScrollHorizontally()) velocityX else velocityY
        // Slower flings return false, so RecyclerView runs its normal fling and the idle snap
        // settles it afterwards.
        if (abs(velocity) < rv.minFlingVelocity) return false
        val size = pageSize(layoutManager)
        if (size <= 0) return false
        val offset = scrollOffset(rv, layoutManager)
        val page = offset / size
        // Example with page 1000 and offset 2500: a forward fling goes to 3, a backward one to 2
        // (the start of the page shown). At offset 2000, backward goes to 1.
        val target = when {
            velocity > 0 -> page + 1
            offset % size == 0 -> page - 1
            else -> page
        }
        scrollToPage(rv, layoutManager, target)
        return true
    }

    private fun pageSize(layoutManager: RecyclerView.LayoutManager): Int =
        if (layoutManager.canScrollHorizontally()) {
            layoutManager.width - layoutManager.paddingLeft - layoutManager.paddingRight
        } else {
            layoutManager.height - layoutManager.paddingTop - layoutManager.paddingBottom
        }

    private fun scrollOffset(rv: RecyclerView, layoutManager: RecyclerView.LayoutManager): Int =
        if (layoutManager.canScrollHorizontally()) rv.computeHorizontalScrollOffset()
        else rv.computeVerticalScrollOffset()

    private fun scrollToPage(rv: RecyclerView, layoutManager: RecyclerView.LayoutManager, page: Int) {
        val size = pageSize(layoutManager)
        if (size <= 0) return
        val horizontal = layoutManager.canScrollHorizontally()
        val range = if (horizontal) rv.computeHorizontalScrollRange() else rv.computeVerticalScrollRange()
        // Example: range 3500 and size 1000 give last page 2, so target 3 is clamped to 2. At
        // offset 2600 the distance is 2000 − 2600 = −600.
        val lastPage = ((range - size) / size).coerceAtLeast(0)
        val distance = page.coerceIn(0, lastPage) * size - scrollOffset(rv, layoutManager)
        if (distance == 0) return
        if (horizontal) rv.smoothScrollBy(distance, 0) else rv.smoothScrollBy(0, distance)
    }
}
