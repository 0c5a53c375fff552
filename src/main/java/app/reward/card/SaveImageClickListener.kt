/*
 * Click handler for the invite dialog's save button that captures the card through captureDialog
 * and writes it to the gallery with ImageUtils.INSTANCE.saveBmp2Gallery. It then shows a success
 * toast, at most once per debounce window.
 */
package app.reward.card

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.utils.ImageUtils

class SaveImageClickListener(
    private val target: View,
    private val delay: Long,
    private val dialog: InviteCardDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        //两次点击需要大于某个时间，或者是checkable的控件点击无需时间间隔
        val currentTime = System.currentTimeMillis()
        if (currentTime - target.lastClickTime > delay || target is Checkable) {
            target.lastClickTime = currentTime
            val mTarget:Button = target as Button
            // dialog.bitmap keeps this first capture, while saveBmp2Gallery receives a separate
            // capture from a second captureDialog call.
            dialog.bitmap=dialog.captureDialog()
            ImageUtils.INSTANCE.saveBmp2Gallery(dialog.requireContext(),dialog.captureDialog())
            ToastUtils.showShort("图片保存成功")
        }
    }
}
