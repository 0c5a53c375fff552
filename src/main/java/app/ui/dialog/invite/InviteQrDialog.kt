/*
 * Shows the invite QR image and invite code taken from the arguments. Tapping the code copies it
 * to the clipboard and shows a toast; the close icon dismisses.
 */
package app.ui.dialog.invite

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import app.ui.dialog.award.onClick
import com.blankj.utilcode.util.ToastUtils
import com.xz.fksj.R
import com.xz.fksj.utils.copyDataToClipboard
import com.xz.fksj.utils.loadUrl

/**
 * 邀请二维码弹框: the invite QR code and the user's invite code, which a tap copies.
 */
class InviteQrDialog : BannerDialogFragment() {

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.dialog_close_iv).onClick { dismissAllowingStateLoss() }
        requireView().findViewById<TextView>(R.id.dialog_invite_code_tv).onClick {
            // The code is read from the arguments when tapped; an empty code copies nothing and
            // shows no toast.
            val inviteCode = arguments?.getString("inviteCode").orEmpty()
            if (inviteCode.isNotEmpty()) {
                copyDataToClipboard(mAttachActivity, inviteCode)
                ToastUtils.showShort("邀请码复制成功")
            }
        }
    }

    override fun initView() {
        // With no arguments there is nothing to show, so the dialog dismisses.
        val args = arguments ?: return dismissAllowingStateLoss()
        requireView().findViewById<TextView>(R.id.dialog_invite_code_tv).text =
            "邀请码：${args.getString("inviteCode").orEmpty()}"
        // mAttachActivity is passed as the context for loading the QR image.
        requireView().findViewById<ImageView>(R.id.dialog_qr_iv).loadUrl(mAttachActivity, args.getString("qrcode"))
    }

    override fun getContentView(): Int = R.layout.dialog_invite_qr

    companion object {
        fun newInstance(inviteCode: String, qrcode: String): InviteQrDialog {
            return InviteQrDialog().apply {
                arguments = Bundle().apply {
                    putString("inviteCode", inviteCode)
                    putString("qrcode", qrcode)
                }
            }
        }
    }
}
