/*
 * Click handler for the invite dialog's share button that captures the card and passes it with a
 * caption to ShareUtils.shareImageToWx, debounced by the given delay.
 */
package app.reward.card

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.utils.business.ShareUtils

class ShareImageClickListener(
    private val target: View,
    private val delay: Long,
    private val dialog: InviteCardDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        //两次点击需要大于某个时间，或者是checkable的控件点击无需时间间隔
        val currentTime = System.currentTimeMillis()
        if (currentTime - target.lastClickTime > delay || target is Checkable) {
            target.lastClickTime = currentTime
            val mTarget:LinearLayout = target as LinearLayout
            val bitmap=dialog.captureDialog()
            ShareUtils.shareImageToWx("分享至朋友圈", bitmap)
            // The bitmap is recycled right after the call, so shareImageToWx must have finished
            // reading its pixels by the time it returns.
            bitmap.recycle()
        }
    }
}
