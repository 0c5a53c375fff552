package app.home.fragment

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * Throttles on `view`, so listeners that share this view also share one last-click time.
 */
class ThrottledClickPlainListener(
    private val view: View,
    private val minInterval: Long
) : View.OnClickListener {
    // Only records the click time; Checkable views always pass the interval check.
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = view.getLastClickTime()
        // Equal gaps do not pass: minInterval 1000, last click at 0, so 1000 is dropped and 1001
        // passes.
        if (now - lastClickTime > minInterval || view is Checkable) {
            view.setLastClickTime(now)
        }
    }
}
