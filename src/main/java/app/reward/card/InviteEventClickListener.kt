/*
 * Click handler for the invite dialog's event text that forwards the tap to the dialog's listener,
 * debounced by the given delay.
 */
package app.reward.card

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.xz.corelibrary.core.utils.lastClickTime

class InviteEventClickListener(
    private val target: View,
    private val delay: Long,
    private val dialog: InviteCardDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        //两次点击需要大于某个时间，或者是checkable的控件点击无需时间间隔
        val currentTime = System.currentTimeMillis()
        if (currentTime - target.lastClickTime > delay || target is Checkable) {
            target.lastClickTime = currentTime
            val mTarget:TextView = target as TextView
            // When listener is null, the Elvis branch dismisses the dialog instead.
            dialog.listener?.onTextClick() ?: dialog.dismissAllowingStateLoss()
        }
    }
}
