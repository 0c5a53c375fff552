/*
 * Shows a block of rule text passed in through newInstance, with one button that dismisses the
 * dialog. It extends BannerDialogFragment rather than ClickableBaseDialog, but uses the same
 * getContentView, initListener and initView hooks.
 */
package app.dialog.reward

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R

class RuleTextDialog : BannerDialogFragment() {

    companion object {
        fun newInstance(txt: String): RuleTextDialog {
            return RuleTextDialog().apply {
                arguments = Bundle().apply {
                    putString("txt", txt)
                }
            }
        }

    }

    override fun getContentView(): Int {
        return R.layout.dialog_rule_text
    }

    override fun initListener() {
        val closeBtn = requireView().findViewById<TextView>(R.id.tv_btn)
        closeBtn.setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // ignore repeated clicks within 800 ms
                    if (currentTimeMillis - closeBtn.lastClickTime > 800L || closeBtn is Checkable) {
                        closeBtn.lastClickTime = currentTimeMillis
                        dismissAllowingStateLoss()
                    }
                }
            }
        )
    }

    override fun initView() {
        arguments?.let {
            // A null or empty argument leaves the text from the layout in place instead of
            // blanking it. The value is read from the bundle again for the assignment.
            if (!TextUtils.isEmpty(it.getString("txt"))) {
                requireView().findViewById<TextView>(R.id.tv_rule_txt).text = it.getString("txt")
            }
        }
        cantCloseDialog()
    }


}
