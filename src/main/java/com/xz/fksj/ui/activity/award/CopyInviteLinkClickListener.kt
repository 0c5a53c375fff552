/*
 * Copies the share link from the activity's reward detail to the clipboard and confirms it with a
 * toast, dropping repeat taps that come within the interval.
 */
package com.xz.fksj.ui.activity.award

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.utils.copyDataToClipboard

class CopyInviteLinkClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: InviteDoubleTaskRewardActivity
) : View.OnClickListener {

    /**
     * rewardDetail.share.linkCopy is read when the tap is accepted, so the reward detail must be
     * set by then. The view must be a LinearLayout or the cast below fails.
     */
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - view.lastClickTime > clickIntervalMillis || view is Checkable) {
            view.lastClickTime = currentTimeMillis
            (view as LinearLayout).apply {
                // 剪切板复制
                copyDataToClipboard(activity, activity.rewardDetail.share.linkCopy)
                ToastUtils.showShort("您的邀请链接复制成功，快去分享给好友吧~")
            }
        }
    }
}
