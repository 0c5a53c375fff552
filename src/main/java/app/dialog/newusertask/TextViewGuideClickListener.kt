/*
 * Filters rapid clicks on a text view that must be a TextView. Each counted click hides the guide
 * of NewUserTaskDialog.
 */
package app.dialog.newusertask

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.xz.corelibrary.core.utils.lastClickTime

/**
 * Throttled click listener that hides the guide of NewUserTaskDialog.
 */
class TextViewGuideClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val dialog: NewUserTaskDialog,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val current = System.currentTimeMillis()
        // A Checkable target always passes. Any other target passes only after strictly more than
        // intervalMillis since its stored click time.
        if (current - target.lastClickTime > intervalMillis || target is Checkable) {
            target.lastClickTime = current
            val textView = target as TextView
            dialog.hideGuideOf()
        }
    }
}
