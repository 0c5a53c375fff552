/*
 * Closes the hosting NovelActivity on click, but ignores clicks that arrive within interval
 * milliseconds of the last one recorded for target. The last-click time is stored per view.
 */
package com.xz.fksj.ui.activity.ad

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class SingleClickListener(private val target: View, private val interval: Long,private val activity:NovelActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Checkable targets skip the interval check.
        if (currentTime - getLastClickTime(target) > interval || target is Checkable) {
            setLastClickTime(target, currentTime)
            (target as ImageView).let {
                activity.finish()
            }
        }
    }

}
