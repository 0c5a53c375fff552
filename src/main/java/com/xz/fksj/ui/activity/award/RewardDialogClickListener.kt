/*
 * Opens the give-up-invite-way dialog, passing the reward detail's required people count,
 * multiplier, final user price and user price. It registers on that dialog an
 * InviteDoubleDialogListener built on the same activity, and throttles taps like the other
 * listeners in this package.
 */
package com.xz.fksj.ui.activity.award

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.ui.dialog.award.GiveUpInviteWayDialogFragment
import com.xz.corelibrary.core.utils.lastClickTime

class RewardDialogClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: InviteDoubleTaskRewardActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - view.lastClickTime > clickIntervalMillis || view is Checkable) {
            view.lastClickTime = currentTimeMillis
            (view as TextView).apply {
                // All four values are read from rewardDetail when the tap is accepted, in the
                // order the dialog's newInstance takes them.
                activity.showDialogFragment(
                    GiveUpInviteWayDialogFragment.newInstance(
                            activity.rewardDetail.multiNeedPeople,
                            activity.rewardDetail.multiTimes,
                            activity.rewardDetail.finalUserPrice,
                            activity.rewardDetail.userPrice
                        )
                        .apply {
                            // The qualified label picks this listener's activity field, because
                            // inside apply an unqualified activity would be looked up on the
                            // dialog first.
                            setListener(InviteDoubleDialogListener(this@RewardDialogClickListener.activity))
                        })
            }
        }
    }
}
