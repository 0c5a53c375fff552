/*
 * Copies the invite code shown on screen to the clipboard and confirms it with a short toast,
 * using the same per-view tap throttle as the other listeners in this package.
 */
package com.xz.fksj.ui.activity.award

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.copyDataToClipboard

class CopyInviteCodeClickListener(
    private val view: View,
    private val clickIntervalMillis: Long,
    private val activity: InviteDoubleTaskRewardActivity
) : View.OnClickListener {

    /**
     * The code is read from the on-screen invite code TextView when the tap is accepted, not from
     * rewardDetail, so whatever that view shows is what gets copied.
     */
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - view.lastClickTime > clickIntervalMillis || view is Checkable) {
            view.lastClickTime = currentTimeMillis
            (view as TextView).apply {
                // 剪切板复制
                copyDataToClipboard(activity, activity.findViewById<TextView>(R.id.activity_invite_double_task_reward_invite_code_tv).text.toString())
                // Nothing from the copy call is checked, so this toast appears on every accepted
                // tap.
                ToastUtils.showShort("邀请码复制成功")
            }
        }
    }
}
