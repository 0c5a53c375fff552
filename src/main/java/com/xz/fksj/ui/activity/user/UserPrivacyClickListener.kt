/*
 * Opens the privacy policy from the privacy row on the about screen. Taps that come within
 * interval milliseconds of the last accepted tap are ignored, unless the view is Checkable.
 */
package com.xz.fksj.ui.activity.user

import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.utils.openUserPrivacy

/**
 * @ClassName UserPrivacyClickListener
 * @Description 关于我们界面中的隐私协议布局的点击事件监听器
 */
internal class UserPrivacyClickListener(private val target: View,
        private  val interval: Long,
        private val activity: AboutUsActivity
): View.OnClickListener{
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - target.getLastClickTime() > interval || target is Checkable) {
            // The time is stored before opening, so a rapid second tap is dropped. The target must
            // be a RelativeLayout for the cast below.
            target.setLastClickTime(currentTimeMillis)
            (target as RelativeLayout).let {
                openUserPrivacy(activity)
            }
        }
    }
}
