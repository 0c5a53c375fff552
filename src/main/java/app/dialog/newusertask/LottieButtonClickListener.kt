/*
 * Filters rapid clicks on the Lottie button of NewUserTaskDialog2. It then runs the dialog's
 * manual path: stop the countdown, call the button callback and dismiss.
 */
package app.dialog.newusertask

import android.view.View
import android.widget.Checkable
import com.airbnb.lottie.LottieAnimationView
import com.xz.corelibrary.core.utils.lastClickTime

/**
 * Throttled click listener for the Lottie button of [NewUserTaskDialog2].
 */
class LottieButtonClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val dialog: NewUserTaskDialog2,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val current = System.currentTimeMillis()
        if (current - target.lastClickTime > intervalMillis || target is Checkable) {
            target.lastClickTime = current
            val lottieView = target as LottieAnimationView
            // The countdown's onFinish sets clickable to false, so a tap after the automatic path
            // has run does nothing.
            if (dialog.clickable) {
                // The timer is cancelled first so that its onFinish cannot call clickListener a
                // second time.
                dialog.cancelCountDown()
                dialog.clickListener?.onButtonClick()
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
