/*
 * Click handler for the collect-card popup's close icon that writes false under
 * "preShowEventDialogTime" through SpUtils and then dismisses the dialog, with the same debounce
 * as the action button.
 */
package app.reward.card

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.utils.SpUtils

class CollectCardPopCloseListener(
    private val target: View,
    private val delay: Long,
    private val dialog: CollectCardPopDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        //两次点击需要大于某个时间，或者是checkable的控件点击无需时间间隔
        val currentTime = System.currentTimeMillis()
        // With a delay of 800, a second tap 300 ms after an accepted one fails this check, so
        // neither the preference write nor the dismiss runs again.
        if (currentTime - target.lastClickTime > delay || target is Checkable) {
            target.lastClickTime = currentTime
            val mTarget:ImageView = target as ImageView
            SpUtils.putBaseType("preShowEventDialogTime",false)
            dialog.dismissAllowingStateLoss()
        }
    }
}
