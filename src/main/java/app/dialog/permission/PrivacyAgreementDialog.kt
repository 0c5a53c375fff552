/*
 * Shows a consent dialog with two messages whose bracketed agreement and privacy titles can be
 * tapped, and passes the confirm and refuse taps on to the host. initView builds each message as a
 * SpannableString and attaches a ClickableSpan to each title using hard-coded character offsets.
 * It then runs the text through the highLight and underline helpers and finally calls
 * cantCloseDialog. initListener forwards the two button taps to clickListener, and the same two
 * span objects are shared by both messages.
 */
package app.dialog.permission

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.clickNoRepeat
import com.xz.fksj.R
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.openUserAgreement
import com.xz.fksj.utils.openUserPrivacy
import com.xz.fksj.utils.underline

class PrivacyAgreementDialog : ClickableBaseDialog() {

    override fun getContentView() = R.layout.layout_privacy_agreement_dialog

    override fun initView() {
        // A tap opens the user agreement with the dialog's context; requireContext throws if the
        // dialog is no longer attached.
        val clickableSpanAgreement: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUserAgreement(requireContext())
            }
        }

        val clickableSpanPrivacy: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUserPrivacy(requireContext())
            }
        }

        val privacyPermission = "您需要同意《疯狂赏金软件用户协议》与《疯狂赏金隐私政策》才能使用疯狂赏金"
        val privacyPermissionClickable = SpannableString(privacyPermission)
        // Offsets are char indexes into privacyPermission. The agreement title follows the
        // five-char prefix and is 12 chars long, so it spans 5..17. The privacy title starts one
        // char later, past the joining character, and spans 18..28. Any change to the text means
        // recomputing these numbers.
        privacyPermissionClickable.setSpan(clickableSpanAgreement, 5, 5 + "《疯狂赏金软件用户协议》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyPermissionClickable.setSpan(clickableSpanPrivacy, 5 + "《疯狂赏金软件用户协议》".length + 1, 5 + "《疯狂赏金软件用户协议》".length + 1 + "《疯狂赏金隐私政策》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_permission1).apply {
            // LinkMovementMethod routes touches to the ClickableSpans; without it, tapping a title
            // does nothing.
            this.movementMethod = LinkMovementMethod.getInstance()
            // Each title string is passed to both helpers, so the styled ranges follow the text
            // itself, while the clickable ranges rely on the offsets above.
            this.text = privacyPermissionClickable.highLight("《疯狂赏金软件用户协议》", Color.parseColor("#0098FF")).highLight("《疯狂赏金隐私政策》", Color.parseColor("#0098FF"))
                .underline("《疯狂赏金软件用户协议》").underline("《疯狂赏金隐私政策》")
            // Sets the tint shown behind a title while it is being pressed.
            this.highlightColor = ContextCompat.getColor(mAttachActivity, R.color.color_privacy_agreement_dialog_1)
        }

        val privacyPermission2 = "您可通过阅读完整的《疯狂赏金软件用户协议》与《疯狂赏金隐私政策》来了解详细信息"
        val privacyPermissionClickable2 = SpannableString(privacyPermission2)
        // Same layout with a nine-char prefix: the agreement title spans 9..21 and the privacy
        // title spans 22..32.
        privacyPermissionClickable2.setSpan(clickableSpanAgreement, 9, 9 + "《疯狂赏金软件用户协议》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyPermissionClickable2.setSpan(clickableSpanPrivacy, 9 + "《疯狂赏金软件用户协议》".length + 1, 9 + "《疯狂赏金软件用户协议》".length + 1 + "《疯狂赏金隐私政策》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_permission2).apply {
            this.movementMethod = LinkMovementMethod.getInstance()
            this.text = privacyPermissionClickable2.highLight("《疯狂赏金软件用户协议》", Color.parseColor("#0098FF")).highLight("《疯狂赏金隐私政策》", Color.parseColor("#0098FF"))
                .underline("《疯狂赏金软件用户协议》").underline("《疯狂赏金隐私政策》")
            this.highlightColor = ContextCompat.getColor(mAttachActivity, R.color.color_privacy_agreement_dialog_1)
        }

        requireView().findViewById<TextView>(R.id.dialog_refuse_btn).text = "不同意".underline()

        cantCloseDialog()
    }

    override fun initListener() {
        // The taps reach the host only if clickListener is set: confirm calls onButtonClick and
        // refuse calls onTextClick, and with no listener nothing happens.
        requireView().findViewById<TextView>(R.id.dialog_confirm_btn).clickNoRepeat {
            clickListener?.onButtonClick()
        }
        requireView().findViewById<TextView>(R.id.dialog_refuse_btn).clickNoRepeat {
            clickListener?.onTextClick()
        }
    }
}
