/*
 * Forwards a tap to the fragment's card-center handler. A tap on the same view is ignored unless
 * more than minInterval milliseconds have passed since the last accepted one; Checkable views are
 * exempt.
 */
package app.home.fragment

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class SpecialNumberViewClickListener(
    private val view: View,
    private val minInterval: Long,
    private val fragment: HomeFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = view.getLastClickTime()
        if (now - lastClickTime > minInterval || view is Checkable) {
            view.setLastClickTime(now)
            fragment.onCardCenterClick()
        }
    }
}
