/*
 * Shows a banner dialog with one button, which calls jumpToSetAppUseTimePermission with the host
 * activity and then dismisses the dialog. initListener attaches UsageTimeClickListener to
 * dialog_btn with an 800 ms throttle window, and initView calls cantCloseDialog.
 */
package app.dialog.keeptask

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.jumpToSetAppUseTimePermission

class UsageTimePermissionDialog : BannerDialogFragment() {

    companion object {
        fun newInstance(): UsageTimePermissionDialog {
            return UsageTimePermissionDialog()
        }
    }

    override fun getContentView() = R.layout.dialog_use_time_permission

    override fun initListener() {
        // The !! requires getView() to be non-null, so this must run after the content view is
        // created.
        getView()?.findViewById<View>(R.id.dialog_btn)!!.run {

            this.setOnClickListener(
                UsageTimeClickListener(
                    this,
                    800,
                    this@UsageTimePermissionDialog,
                )
            )
        }
    }

    override fun initView() {
        cantCloseDialog()
    }

    class UsageTimeClickListener(
        private val view: View,
        private val delay: Long,
        private val dialog: UsageTimePermissionDialog
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val nowTimes = System.currentTimeMillis()
            val lastTimes = view.getLastClickTime()
            // A click counts only when more than delay ms have passed since the view's stored last
            // click, or always for a Checkable view; with delay 800 and a last click at 1000, a
            // click at 1700 is dropped and one at 1900 goes through.
            if (nowTimes - lastTimes > delay || view is Checkable) {
                view.setLastClickTime(nowTimes)
                with(view as TextView) {
                    jumpToSetAppUseTimePermission(dialog.mAttachActivity)
                }
                dialog.dismissAllowingStateLoss()
            }
        }
    }

}
