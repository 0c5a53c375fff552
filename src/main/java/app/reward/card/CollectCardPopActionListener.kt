/*
 * Click handler for the collect-card popup's action button that dismisses the dialog and then
 * opens CardMainActivity with the dialog's context, at most once per debounce window.
 */
package app.reward.card

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.ui.activity.collectcard.CardMainActivity

class CollectCardPopActionListener(
    private val target: View,
    private val delay: Long,
    private val dialog: CollectCardPopDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        //两次点击需要大于某个时间，或者是checkable的控件点击无需时间间隔
        val currentTime = System.currentTimeMillis()
        // With a delay of 800, a tap 500 ms after the last accepted one gives 500, which is not
        // over 800, so the tap is dropped.
        if (currentTime - target.lastClickTime > delay || target is Checkable) {
            target.lastClickTime = currentTime
            val mTarget:Button = target as Button
            dialog.dismissAllowingStateLoss()
            CardMainActivity.start(dialog.requireContext())
        }
    }
}
