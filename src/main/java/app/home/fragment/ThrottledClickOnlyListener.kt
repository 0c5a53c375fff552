package app.home.fragment

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * Throttle state lives on `view`; other listeners given the same view see this click's timestamp.
 */
class ThrottledClickOnlyListener(
    private val view: View,
    private val minInterval: Long
) : View.OnClickListener {

    // Only records the click time; Checkable views always pass the interval check.
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = view.getLastClickTime()
        // The interval is compared strictly: minInterval 300, previous click at 2000, so 2300 is
        // dropped and 2301 passes.
        if (now - lastClickTime > minInterval || view is Checkable) {
            view.setLastClickTime(now)
        }
    }
}
