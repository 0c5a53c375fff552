/*
 * Finishes the PiggyBankActivity on a debounced tap of an image view.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * 关闭Activity
 * */
class CloseActivityListener(private val target: View, private val delayMillis: Long, private val activity: PiggyBankActivity): View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - getLastClickTime(target) > delayMillis || target is Checkable) {
            setLastClickTime(target, current)
            // The cast requires target to be an ImageView; any other view type throws here before
            // finish is reached.
            target as ImageView
            activity.finish()
        }
    }
}
