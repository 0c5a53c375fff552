/*
 * Opens the CPL task screen for the fragment's current floating task id. Repeat clicks on the same
 * view within minInterval milliseconds are ignored unless the view is Checkable.
 */
package app.home.fragment

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.ui.activity.task.CPLTaskActivity

class CplTaskEntryClickListener(
    private val view: View,
    private val minInterval: Long,
    private val fragment: HomeFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = view.getLastClickTime()
        if (now - lastClickTime > minInterval || view is Checkable) {
            view.setLastClickTime(now)
            // An id of 0 opens nothing, but the click time is still recorded above, so another
            // click within the interval is also ignored.
            if (fragment.floatTaskId != 0) {
                CPLTaskActivity.start(fragment.mAttachActivity, fragment.floatTaskId)
            }
        }
    }
}
