/*
 * Scrolls the receive list forward one item every three seconds, starting after a three-second
 * delay. The loop runs until the fragment is detached or the coroutine is cancelled at a delay.
 */
package app.home.fragment

import com.xz.fksj.R
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView
import kotlinx.coroutines.delay

internal suspend fun HomeFragment.runReceiveListMarquee() {
    if (isDetached) {
        return
    }
    delay(3000) //延时三秒 再显示人们领取了 提现信息
    while (true) {
        val recyclerView = view?.findViewById<MaxHeightRecyclerView>(R.id.fragment_home_receive_list_rv)
        if (recyclerView != null) {
            // The cast throws if a different layout manager is set. Example: with item 4 the last
            // visible, the list scrolls to 5.
            val manager = recyclerView.layoutManager as AutoScrollLinearLayutManager
            val position = manager.findLastVisibleItemPosition()
            recyclerView.smoothScrollToPosition(position + 1)
        }
        if (isDetached) {
            break
        }
        delay(3000) //延时三秒 再显示人们领取了 提现信息
    }
}
