/*
 * Sends the reward detail's share data through ShareUtils.shareToWx, labelled as sharing to
 * moments, and drops taps that come within the interval of the last accepted one unless the view
 * is Checkable.
 */
package com.xz.fksj.ui.activity.award

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.utils.business.ShareUtils

class ShareWxMomentsClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: InviteDoubleTaskRewardActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - view.lastClickTime > clickIntervalMillis || view is Checkable) {
            view.lastClickTime = currentTimeMillis
            (view as LinearLayout).apply {
                // This sends linkUrlFriend, the same link the friend listener passes, so the two
                // listeners differ only in the label string.
                ShareUtils.shareToWx(
                    "分享至朋友圈",
                    activity.rewardDetail.share.linkUrlFriend,
                    activity.rewardDetail.share.title,
                    activity.rewardDetail.share.description
                )
            }
        }
    }
}
