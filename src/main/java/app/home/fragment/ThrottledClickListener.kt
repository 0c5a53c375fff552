package app.home.fragment

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * The last-click time is stored on `view`, not on the clicked `v`, so every listener built with
 * the same view shares one throttle window.
 */
class ThrottledClickListener(
    private val view: View,
    private val minInterval: Long
) : View.OnClickListener {

    // Only records the click time; Checkable views always pass the interval check.
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = view.getLastClickTime()
        // The gap must be strictly greater: with minInterval 500 and the last click at 1000, a
        // click at 1500 is ignored but one at 1501 passes.
        if (now - lastClickTime > minInterval || view is Checkable) {
            view.setLastClickTime(now)
        }
    }
}
