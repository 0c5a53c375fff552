/*
 * Claims the second bubble on a debounced tap, choosing one of three paths from the activity's
 * freezeList: a claim through the view model, a speed-up dialog, or the shared handleBubbleTap
 * with index 2. All three paths sit behind the same readyToAct guard used by the other bubbles.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.dialog.reward2.RewardBoostDialog
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * 领取Tab2红包
 * */
class ReceiveRewardListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: PiggyBankActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - getLastClickTime(target) > delayMillis || target is Checkable) {
            setLastClickTime(target, current)
            target as TextView
            if (activity.readyToAct) {
                activity.readyToAct = false
                // Only the first freeze entry is checked; an empty list falls through to
                // handleBubbleTap like the other bubbles.
                if (activity.freezeList.isNotEmpty()) {
                    //非空
                    if (activity.freezeList[0].canReceived) {
                        activity.viewModel.receiveFreezeBonus(activity.bubble2Id)
                    } else {
                        // Reset because showing the dialog claims nothing and the bubble must stay
                        // tappable; within this method the flag stays false on the other two
                        // paths.
                        activity.readyToAct = true //恢复可操作状态
                        activity.showDialogFragment(
                            RewardBoostDialog.newInstance(
                                activity.bubble2Money,
                                activity.leftTime
                            )
                        )//弹窗：奖励加速
                    }
                } else {
                    //为空
                    activity.handleBubbleTap(
                        activity.bubble2Id,
                        activity.bubble2Money,
                        2
                    )
                }
            }
        }
    }
}
