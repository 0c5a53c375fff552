/*
 * Throttled click listener that opens the feed video screen for logged-in users and switches
 * MainActivity to its home tab for logged-out ones.
 */
package com.xz.fksj.ui.fragment.task

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.ui.activity.ad.FeedVideoActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.utils.business.LoginUtils

/**
 * 信息流视频 点击监听
 */
class FeedVideoClickListener(
        private val clickTarget: View,
        private val interval: Long,
        private val fragment: DayTaskFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis();
        // Clicks within interval milliseconds of the time stored on clickTarget are dropped unless
        // the target is Checkable, and an accepted click records its time first.
        if (currentTime - clickTarget.getLastClickTime() > interval || clickTarget is Checkable) {
            clickTarget.setLastClickTime(currentTime);
            val tv = (clickTarget as TextView)
            if (!LoginUtils.isLogin()) {
                (fragment.mAttachActivity as MainActivity).selectHomeTab()
            } else {
                FeedVideoActivity.start(fragment.mAttachActivity)
            }
        }
    }
}
