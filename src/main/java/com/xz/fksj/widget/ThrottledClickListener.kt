/*
 * Throttles clicks: it forwards a click to button.animateToStatus() only if more than interval ms
 * have passed since the time last stored for target, or if target is Checkable, and then records
 * the new time.
 */
package com.xz.fksj.widget

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * 防抖动的点击监听器
 */
class ClickFastListener constructor(
    private val target: View,
    private val interval: Long,
    private val button: SwitchButton
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // A Checkable target bypasses the interval check entirely.
        if ((currentClickTime - getLastClickTime(target)) > interval || target is Checkable) {
            setLastClickTime(target, currentClickTime)
            (target as SwitchButton).apply {
                button.animateToStatus()
            }
        }
    }
}
