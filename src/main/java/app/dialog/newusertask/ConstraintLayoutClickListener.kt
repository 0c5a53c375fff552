/*
 * Filters rapid clicks on one view. A click counts only if the time since the view's stored click
 * time is strictly greater than intervalMillis, or the view is Checkable. A counted click then
 * stores the new time.
 */
package app.dialog.newusertask

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.xz.corelibrary.core.utils.lastClickTime

/**
 * Throttled click listener for a [ConstraintLayout] in NewUserTaskDialog; only records the click time.
 */
class ConstraintLayoutClickListener(
    private val target: View,
    private val intervalMillis: Long,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val current = System.currentTimeMillis()
        // With intervalMillis 500 and a stored time of 1000, a click at 1500 is ignored and a
        // click at 1501 counts. The cast that follows requires target to be a ConstraintLayout.
        if (current - target.lastClickTime > intervalMillis || target is Checkable) {
            target.lastClickTime = current
            val layout = target as ConstraintLayout
        }
    }
}
