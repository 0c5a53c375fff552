/*
 * On click, opens an InviteQrDialog built from the reward detail's invite code and QR code value,
 * shown through the activity's showDialogFragment.
 */
package com.xz.fksj.ui.activity.award

import android.view.View
import android.widget.Checkable

import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import app.ui.dialog.invite.InviteQrDialog

class ShowQrCodeClickListener2(
    private val target: View,
    private val interval: Long,
    private val activity: InviteDoubleTaskRewardActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks inside the interval; checkable views always pass
        if (now - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(now)
            // Unlike the share listeners, this one leaves the share popup as it is, so the dialog
            // opens without dismissing it.
            activity.showDialogFragment(
                InviteQrDialog.newInstance(
                    activity.rewardDetail.inviteCode,
                    activity.rewardDetail.share.qrcode
                )
            )
        }
    }
}
