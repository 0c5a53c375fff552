/*
 * Shows the detailed permission dialog, in which two sentences carry tappable agreement and
 * privacy titles, and forwards the confirm and refuse taps to the host. initView builds each
 * sentence as a SpannableString and places ClickableSpans at fixed character offsets. It then
 * applies the highLight and underline helpers and ends with cantCloseDialog. initListener maps the
 * buttons to clickListener, and both sentences reuse the same pair of span objects.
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

class PrivacyDetailDialog : ClickableBaseDialog() {

    override fun getContentView() = R.layout.dialog_request_permission_layout

    override fun initView() {

        //设置点击事件
        val clickableSpanAgreement: ClickableSpan = object : ClickableSpan() {
            // Opens the user agreement with the dialog's context; requireContext throws when the
            // dialog is detached.
            override fun onClick(widget: View) {
                openUserAgreement(requireContext())
            }
        }

        val clickableSpanPrivacy: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUserPrivacy(requireContext())
            }
        }

        val privacyPermission = "3.您可以查看完整版《疯狂赏金软件用户协议》和《疯狂赏金隐私政策》以便了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。"
        val privacyPermissionClickable = SpannableString(privacyPermission)
        // The ten-char prefix, counting the "3." numbering, puts the 12-char agreement title at
        // 10..22. The privacy title skips the single joining character and covers 23..33. These
        // offsets must be recomputed whenever the sentence is edited.
        privacyPermissionClickable.setSpan(clickableSpanAgreement, 10, 10 + "《疯狂赏金软件用户协议》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyPermissionClickable.setSpan(clickableSpanPrivacy,  10 + "《疯狂赏金软件用户协议》".length + 1, 10 + "《疯狂赏金软件用户协议》".length + 1 + "《疯狂赏金隐私政策》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.dialog_request_permission_desc).apply {
            // ClickableSpans only receive taps when the TextView uses LinkMovementMethod.
            this.movementMethod = LinkMovementMethod.getInstance()
            this.text = privacyPermissionClickable.highLight("《疯狂赏金软件用户协议》", Color.parseColor("#0098FF")).highLight("《疯狂赏金隐私政策》", Color.parseColor("#0098FF"))
                .underline("《疯狂赏金软件用户协议》").underline("《疯狂赏金隐私政策》")
            this.highlightColor = ContextCompat.getColor(mAttachActivity, R.color.color_privacy_agreement_dialog_1)
        }


        val privacyPermission2 = "点击同意即表示您已阅读并同意《疯狂赏金软件用户协议》与《疯狂赏金隐私政策》。"
        val privacyPermissionClickable2 = SpannableString(privacyPermission2)
        // A fourteen-char prefix puts the agreement title at 14..26 and the privacy title at
        // 27..37.
        privacyPermissionClickable2.setSpan(clickableSpanAgreement, 14, 14 + "《疯狂赏金软件用户协议》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyPermissionClickable2.setSpan(clickableSpanPrivacy, 14 + "《疯狂赏金软件用户协议》".length + 1, 14 + "《疯狂赏金软件用户协议》".length + 1 + "《疯狂赏金隐私政策》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.dialog_agree_permission).apply {
            this.movementMethod = LinkMovementMethod.getInstance()
            this.text = privacyPermissionClickable2.highLight("《疯狂赏金软件用户协议》", Color.parseColor("#0098FF")).highLight("《疯狂赏金隐私政策》", Color.parseColor("#0098FF"))
                .underline("《疯狂赏金软件用户协议》").underline("《疯狂赏金隐私政策》")
            // Sets the pressed-state tint behind a tapped title.
            this.highlightColor = ContextCompat.getColor(mAttachActivity, R.color.color_privacy_agreement_dialog_1)
        }

        requireView().findViewById<TextView>(R.id.dialog_refuse_btn).text = "不同意".underline()

        cantCloseDialog()
    }

    override fun initListener() {
        // Confirm calls onButtonClick and refuse calls onTextClick, and only when clickListener is
        // not null.
        requireView().findViewById<TextView>(R.id.dialog_confirm_btn).clickNoRepeat {
            clickListener?.onButtonClick()
        }
        requireView().findViewById<TextView>(R.id.dialog_refuse_btn).clickNoRepeat {
            clickListener?.onTextClick()
        }
    }
}
