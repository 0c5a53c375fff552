/*
 * Shows the dialog_button layout and forwards its two taps to the clickListener inherited from
 * ClickableBaseDialog: the button reaches onButtonClick and the close icon reaches onTextClick,
 * each through singleClick with a 2000L interval.
 */
package app.reward.dialog

import android.view.View
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R

class ButtonDialog : ClickableBaseDialog() {

    override fun getContentView(): Int = R.layout.dialog_button

    companion object Factory {
        fun create(): ButtonDialog {
            return ButtonDialog()
        }
    }

    override fun initView() {
        cantCloseDialog()
    }

    override fun initListener() {
        requireView().findViewById<View>(R.id.dialog_btn).singleClick({ notifyButtonClick(it) }, 2000L)
        requireView().findViewById<View>(R.id.dialog_close_iv)
            .singleClick({ notifyTextClick(it) }, 2000L)
    }

    private fun notifyButtonClick(view: View) {
        // With no listener set, the safe call turns the tap into a no-op.
        clickListener?.onButtonClick()
    }

    private fun notifyTextClick(view: View) {
        clickListener?.onTextClick()
    }
}
