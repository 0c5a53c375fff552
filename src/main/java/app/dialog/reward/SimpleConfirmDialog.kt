/*
 * Shows a single-button confirmation whose layout is fixed in dialog_simple_confirm and takes no
 * arguments. A tap is forwarded to the inherited click listener's onButtonClick. The dialog does
 * not dismiss itself, so the listener decides whether it closes.
 */
package app.dialog.reward

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.callback.IDialogClickBtnListener

class SimpleConfirmDialog : ClickableBaseDialog() {

    companion object {
        fun newInstance(): SimpleConfirmDialog {
            return SimpleConfirmDialog()
        }

        /**
         * Fetches clickListener at tap time; if none has been set, the safe call makes the tap do
         * nothing.
         */
        @JvmStatic
        fun getButtonListener(dialog: SimpleConfirmDialog): IDialogClickBtnListener? {
            return dialog.clickListener
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_simple_confirm
    }

    override fun initListener() {
        val confirmBtn = requireView().findViewById<TextView>(R.id.dialog_btn)
        confirmBtn.setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // ignore repeated clicks within 800 ms
                    if (currentTimeMillis - confirmBtn.lastClickTime > 800L || confirmBtn is Checkable) {
                        confirmBtn.lastClickTime = currentTimeMillis
                        getButtonListener(this@SimpleConfirmDialog)?.onButtonClick()
                    }
                }
            }
        )
    }

    override fun initView() {
        cantCloseDialog()
    }

}
