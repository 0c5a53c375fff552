/*
 * Forwards a tap on an overlay to the home fragment's action icon and then detaches the overlay
 * from the activity's decor view. Repeat taps on the same view are dropped for minInterval
 * milliseconds.
 */
package app.home.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R

class ActionIconClickListener(
    private val view: View,
    private val minInterval: Long,
    private val fragment: HomeFragment,
    private val dialogView: View
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = view.getLastClickTime()
        // Example: minInterval 500 and last accepted click at 1000. A click at 1400 (gap 400) is
        // dropped, and one at 1501 is accepted. Checkable views skip this check.
        if (now - lastClickTime > minInterval || view is Checkable) {
            view.setLastClickTime(now)
            (fragment.view?.findViewById<View>(R.id.fragment_home_action_iv) as ImageView).callOnClick()
            val rootView = fragment.activity?.window?.decorView as? ViewGroup
            rootView?.removeView(dialogView)
        }
    }
}
