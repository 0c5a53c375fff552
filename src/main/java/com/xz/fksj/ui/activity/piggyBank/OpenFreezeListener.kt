/*
 * Opens FreezeActivity from the PiggyBankActivity on a debounced tap of an image, with no check of
 * the bank status.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * 跳转存钱罐-冻结页
 * */
class OpenFreezeListener(private val target: View, private val delayMillis: Long, private val activity: PiggyBankActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        // Checkable targets skip the delay check entirely, so every tap on them goes through.
        if (current - getLastClickTime(target) > delayMillis || target is Checkable) {
            setLastClickTime(target, current)
            target as ImageView
            FreezeActivity.start(activity)
        }
    }
}
