/*
 * Calls homeVm.doSign() and then removes the overlay view from the activity's decor view. It
 * accepts at most one click per minInterval milliseconds on the same view, except for Checkable
 * views.
 */
package app.home.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class DismissClickListener(
    private val view: View,
    private val minInterval: Long,
    private val fragment: HomeFragment,
    private val dialogView: View
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = view.getLastClickTime()
        if (now - lastClickTime > minInterval || view is Checkable) {
            view.setLastClickTime(now)
            fragment.homeVm.doSign()
            // If the fragment has no activity or the decor view is not a ViewGroup, the overlay
            // stays attached, although doSign has already run.
            val rootView = fragment.activity?.window?.decorView as? ViewGroup
            rootView?.removeView(dialogView)
        }
    }
}
