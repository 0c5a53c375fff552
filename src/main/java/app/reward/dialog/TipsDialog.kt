/*
 * Shows one message taken from its arguments and closes when the confirm button is tapped.
 */
package app.reward.dialog

import android.os.Bundle
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R

/**
 * 提示弹窗：显示一句提示，点“我知道了”关闭
 */
class TipsDialog : BannerDialogFragment() {
    companion object {
        fun newInstance(content: String): TipsDialog {
            val dialog = TipsDialog()
            // Keeping the text in the arguments lets it be restored when the fragment is
            // recreated.
            dialog.arguments = Bundle().apply { putString("content", content) }
            return dialog
        }
    }

    override fun getContentView(): Int = R.layout.dialog_tips_message

    override fun initView() {
        // A missing content argument shows empty text.
        requireView().findViewById<TextView>(R.id.dialog_tips_content_tv).text =
            arguments?.getString("content").orEmpty()
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.dialog_tips_confirm_btn).singleClick {
            // Dismisses even after the host's state has been saved.
            dismissAllowingStateLoss()
        }
    }
}
