/*
 * Shows the hidden channel label on the about screen when the logo is tapped and fills it with the
 * value from getChannel. Taps that come within the interval after the last accepted one are
 * skipped.
 */
package com.xz.fksj.ui.activity.user

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.utils.getChannel

/**
 * @ClassName ChannelInfoClickListener
 * @Description 关于我们界面中的logo图标点击事件监听器
 */
internal class ChannelInfoClickListener(private val target: View,
        private  val interval: Long,
        private val activity: AboutUsActivity
): View.OnClickListener{
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            (target as ImageView).let {
                // Later taps only write the same text again, and the label stays visible once
                // shown.
                activity.findViewById<TextView>(R.id.activity_about_us_channel_tv).let {  channelTv ->
                    channelTv.visible()
                    channelTv.text = "当前渠道-> "+getChannel(activity)
                }
            }
        }
    }
}
