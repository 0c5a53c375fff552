/*
 * Sends the friend link, title and description from the reward detail through
 * ShareUtils.shareToWx, labelled as sharing to friends, with the same per-view tap throttle as the
 * other listeners.
 */
package com.xz.fksj.ui.activity.award

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.utils.business.ShareUtils

class ShareWxFriendClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: InviteDoubleTaskRewardActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - view.lastClickTime > clickIntervalMillis || view is Checkable) {
            view.lastClickTime = currentTimeMillis
            (view as LinearLayout).apply {
                // The first argument is a fixed label. The link, title and description are read
                // from rewardDetail.share when the tap is accepted.
                ShareUtils.shareToWx(
                    "分享至好友",
                    activity.rewardDetail.share.linkUrlFriend,
                    activity.rewardDetail.share.title,
                    activity.rewardDetail.share.description
                )
            }
        }
    }
}
