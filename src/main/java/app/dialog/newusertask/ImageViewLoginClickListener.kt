/*
 * Filters rapid clicks on an image in NewUserTaskDialog. It then either shows the guide or closes
 * the dialog. Both closing paths post true on the "new_user_task_dialog_is_show" bus channel
 * before dismissing.
 */
package app.dialog.newusertask

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.utils.business.LoginUtils

/**
 * Throttled click listener for an image in NewUserTaskDialog.
 * Shows the guide for a logged-in user who has not seen it, otherwise closes the dialog.
 */
class ImageViewLoginClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val dialog: NewUserTaskDialog,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val current = System.currentTimeMillis()
        if (current - target.lastClickTime > intervalMillis || target is Checkable) {
            target.lastClickTime = current
            val imageView = target as ImageView
            // The click does nothing unless isAliPayChecked is true or isLaunchedApp is false. The
            // throttle time is recorded either way.
            if (dialog.isAliPayChecked() || !dialog.isLaunchedApp()) {
                if (LoginUtils.isLogin()) {
                    // Only a logged-in user who has not yet seen the guide gets the guide.
                    // Everyone else has the dialog closed.
                    if (!dialog.isGuideShown()) {
                        dialog.showGuideStatic()
                    } else {
                        com.jeremyliao.liveeventbus.LiveEventBus.get<Boolean>("new_user_task_dialog_is_show").post(true)
                        dialog.dismissAllowingStateLoss()
                    }
                } else {
                    com.jeremyliao.liveeventbus.LiveEventBus.get<Boolean>("new_user_task_dialog_is_show").post(true)
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }
}
