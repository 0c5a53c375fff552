package app.dialog.newusertask

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime

/**
 * Records the click time of [target] when at least [intervalMillis] has passed since the last click.
 */
class SingleClickTimestampListener(
    private val target: View,
    private val intervalMillis: Long,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val current = System.currentTimeMillis()
        // Checkable targets skip the throttle; any other click within intervalMillis of the
        // recorded time is ignored.
        if (current - target.lastClickTime > intervalMillis || target is Checkable) {
            target.lastClickTime = current
        }
    }
}
