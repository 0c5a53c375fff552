/*
 * Opens the invite QR dialog with the invite code and QR code value from the activity's reward
 * detail when the layout is tapped. Taps within the interval of the last accepted one are ignored
 * unless the view is Checkable.
 */
package com.xz.fksj.ui.activity.award

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import app.ui.dialog.invite.InviteQrDialog
import com.xz.corelibrary.core.utils.lastClickTime

class ShowQrCodeClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: InviteDoubleTaskRewardActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - view.lastClickTime > clickIntervalMillis || view is Checkable) {
            view.lastClickTime = currentTimeMillis
            (view as LinearLayout).apply {
                // Both values are read when the tap is accepted, so rewardDetail must already be
                // set before the first accepted tap.
                activity.showDialogFragment(
                    InviteQrDialog.newInstance(
                        activity.rewardDetail.inviteCode,
                        activity.rewardDetail.share.qrcode
                    )
                )
            }
        }
    }
}
