/*
 * Copies the invite link from the activity's reward detail to the clipboard on click, shows a
 * short toast, then closes the share popup if it is open.
 */
package com.xz.fksj.ui.activity.award

import android.view.View
import android.widget.Checkable

import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.utils.copyDataToClipboard

class CopyInviteLinkClickListener2(
    private val target: View,
    private val interval: Long,
    private val activity: InviteDoubleTaskRewardActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks inside the interval; checkable views always pass
        if (now - target.getLastClickTime() > interval || target is Checkable) {
            // Recording the time first means with interval 500, taps at 1000 and 1300 differ by
            // 300, so the second is dropped.
            target.setLastClickTime(now)
            val share = activity.rewardDetail.share
            copyDataToClipboard(
                activity,
                share.linkCopy
            )
            ToastUtils.showShort("您的邀请链接复制成功，快去分享给好友吧~")
            activity.sharePopupWindow?.dismiss()
        }
    }
}
