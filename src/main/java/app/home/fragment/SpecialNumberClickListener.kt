/*
 * Opens the fragment's bill detail when tapped. Taps on the same view are ignored until more than
 * minInterval milliseconds have passed since the last accepted one, except for Checkable views.
 */
package app.home.fragment

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class SpecialNumberClickListener(
    private val view: View,
    private val minInterval: Long,
    private val fragment: HomeFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = view.getLastClickTime()
        if (now - lastClickTime > minInterval || view is Checkable) {
            view.setLastClickTime(now)
            fragment.openBillDetail()
        }
    }
}
