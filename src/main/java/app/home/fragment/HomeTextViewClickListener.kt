/*
 * Calls the fragment's card-center handler on a tap. Any further click on the same view arriving
 * within minInterval milliseconds of the last accepted one is ignored, unless the view is
 * Checkable.
 */
package app.home.fragment

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class HomeTextViewClickListener(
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
