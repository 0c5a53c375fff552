package com.xz.fksj.ui.activity.user

import android.app.Activity
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * @ClassName BackClickListener
 * @Description 关于我们界面中的顶部返回按钮控件的点击事件监听器
 * (also the back button of BillDetail, RealNameAuth and RewardGetWay: one class for the four
 * same-named versions, taking any Activity)
 */
internal class BackClickListener(private val target: View,
        private  val interval: Long,
        private val activity: Activity
): View.OnClickListener{
    /**
     * Repeat taps within interval ms are ignored, unless target is Checkable.
     */
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            (target as ImageView).let {
                // target must be an ImageView, or the cast above throws.
                activity.finish()
            }
        }
    }
}
