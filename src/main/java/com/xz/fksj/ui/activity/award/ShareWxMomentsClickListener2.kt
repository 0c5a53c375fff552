/*
 * On click, passes a fixed label plus the reward detail's linkUrlFriend, title and description to
 * ShareUtils.shareToWx, then closes the share popup if it is open.
 */
package com.xz.fksj.ui.activity.award

import android.view.View
import android.widget.Checkable

import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.utils.business.ShareUtils

class ShareWxMomentsClickListener2(
    private val target: View,
    private val interval: Long,
    private val activity: InviteDoubleTaskRewardActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks inside the interval; checkable views always pass
        if (now - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(now)
            val share = activity.rewardDetail.share
            // Only this first argument differs from the friend-share listener; ShareUtils receives
            // the same link and text either way.
            ShareUtils.shareToWx(
                "分享至朋友圈",
                share.linkUrlFriend,
                share.title,
                share.description
            )
            activity.sharePopupWindow?.dismiss()
        }
    }
}
