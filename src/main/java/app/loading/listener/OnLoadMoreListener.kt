/*
 * Scroll listener that calls the abstract onLoadMore when a downward scroll reaches the end of the
 * list.
 */
package app.loading.listener

import androidx.recyclerview.widget.RecyclerView

/**
 * 列表上拉加载更多：向下滑动到底（不能再向下滚动）时回调 onLoadMore
 */
abstract class OnLoadMoreListener : RecyclerView.OnScrollListener() {

    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Upward scrolls and layout passes, which report dy 0, never fire.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onLoadMore()
        }
    }
}
