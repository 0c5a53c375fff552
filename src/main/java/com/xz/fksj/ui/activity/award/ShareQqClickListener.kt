/*
 * Shares the reward detail's QQ link with its title and description through ShareUtils when the
 * layout is tapped. Taps that come sooner than the interval after the last accepted one are
 * dropped.
 */
package com.xz.fksj.ui.activity.award

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.utils.business.ShareUtils

class ShareQqClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: InviteDoubleTaskRewardActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - view.lastClickTime > clickIntervalMillis || view is Checkable) {
            view.lastClickTime = currentTimeMillis
            (view as LinearLayout).apply {
                // Unlike the shareToWx listeners, this passes the activity as the first argument
                // and uses share.qq as the link.
                ShareUtils.shareToQQ(
                    activity,
                    activity.rewardDetail.share.qq,
                    activity.rewardDetail.share.title,
                    activity.rewardDetail.share.description
                )
            }
        }
    }
}
