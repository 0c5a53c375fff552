/*
 * Filters rapid clicks on a view that must be a FrameLayout, using the same strict-interval or
 * Checkable test as the other listeners.
 */
package app.dialog.newusertask

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.xz.corelibrary.core.utils.lastClickTime

/**
 * Another throttled [FrameLayout] click listener in NewUserTaskDialog; only records the click time.
 */
class FrameLayoutClickListenerAlt(
    private val target: View,
    private val intervalMillis: Long,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val current = System.currentTimeMillis()
        // With intervalMillis 800, a click exactly 800 ms after the last one fails the strict
        // greater-than test and is dropped.
        if (current - target.lastClickTime > intervalMillis || target is Checkable) {
            target.lastClickTime = current
            val layout = target as FrameLayout
        }
    }
}
