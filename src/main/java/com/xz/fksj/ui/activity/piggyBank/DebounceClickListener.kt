/*
 * Keeps a view's last click time, updating it only when more than the interval has passed since
 * the stored time or the view is Checkable.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * 具有防抖动属性的点击事件
 * @param target 目标控件
 * @param interval 点击间隔　小于等于0表示不设防抖动
 */
class DebounceClickListener(
        private val target: View,
        private val interval: Long
):View.OnClickListener{

    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // With interval 500 and stored time 1000, a click at 1400 gives 400, which is not above
        // 500, so the stored time stays at 1000.
        if(((currentTime - target.getLastClickTime()) > interval) || target is Checkable){
            target.setLastClickTime(currentTime)
        }
    }
}
