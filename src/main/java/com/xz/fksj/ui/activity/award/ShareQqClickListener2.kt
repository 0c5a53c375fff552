/*
 * On click, shares the reward detail's QQ link, title and description to QQ through ShareUtils,
 * then closes the share popup if it is open.
 */
package com.xz.fksj.ui.activity.award

import android.view.View
import android.widget.Checkable

import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.utils.business.ShareUtils

class ShareQqClickListener2(
    private val target: View,
    private val interval: Long,
    private val activity: InviteDoubleTaskRewardActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks inside the interval; checkable views always pass
        if (now - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(now)
            // The share data is read at click time, so it reflects whatever rewardDetail the
            // activity holds at that moment.
            val share = activity.rewardDetail.share
            ShareUtils.shareToQQ(
                activity,
                share.qq,
                share.title,
                share.description
            )

            activity.sharePopupWindow?.dismiss()
        }
    }
}
