/*
 * Runs as a suspending loop that moves the receive-money list forward by one item every three
 * seconds until the activity is finishing.
 */
package com.xz.fksj.ui.activity.award

import androidx.recyclerview.widget.RecyclerView
import com.xz.fksj.R
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView
import kotlinx.coroutines.delay

/**
 * 每隔3秒将领钱列表滚动一项，直到页面关闭
 */
suspend fun receiveMoneyAutoScroll(activity: InviteDoubleTaskRewardActivity) {
    // Checked before the first wait so that a screen already finishing never starts the loop.
    // Cancelling the calling coroutine also ends the loop at any delay.
    if (activity.isFinishing) return
    delay(3000)
    activity.apply {
        while (true) {
            // 滚动
            (findViewById<MaxHeightRecyclerView>(R.id.activity_invite_double_task_reward_receive_money_rv).layoutManager as? AutoScrollLinearLayutManager)?.apply {
                findViewById<RecyclerView>(R.id.activity_invite_double_task_reward_receive_money_rv)
                    ?.smoothScrollToPosition(findLastCompletelyVisibleItemPosition() + 1)
            }
            // Checked after each scroll and before the wait, so the loop stops within one
            // three-second period of the screen starting to finish.
            if (activity.isFinishing) break
            delay(3000)
        }
    }
}
