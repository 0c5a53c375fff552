/*
 * Shows a two-button retention dialog whose description embeds a bounty total read from SpUtils
 * under the key "bounty_task_total_count", and forwards button taps to the dialog's click
 * listener. The layout is inflated from getContentView, initView fills in the text, and
 * initListener wires both buttons. Neither button closes the dialog itself, so whatever reacts to
 * onLeftButtonClick or onRightButtonClick decides what happens next.
 */
package app.dialog.bounty_retain

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.highLightAndChangeSize

class BountyRetainDialog : ClickableBaseDialog() {

    companion object {
        fun newInstance(): BountyRetainDialog {
            return BountyRetainDialog()
        }

        /**
         * Reads the inherited clickListener on each call rather than caching it, so a listener set
         * after the buttons are wired is still used; when none is set, the safe call makes a tap a
         * no-op.
         */
        @JvmStatic
        fun getButtonListener(dialog: BountyRetainDialog): IDialogClickBtnListener? {
            return dialog.clickListener
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_bounty_retain
    }

    override fun initListener() {
        val leftBtn = requireView().findViewById<TextView>(R.id.dialog_left_btn)
        leftBtn.setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // ignore repeated clicks within 800 ms
                    if (currentTimeMillis - leftBtn.lastClickTime > 800L || leftBtn is Checkable) {
                        leftBtn.lastClickTime = currentTimeMillis
                        getButtonListener(this@BountyRetainDialog)?.onLeftButtonClick()
                    }
                }
            }
        )
        val rightBtn = requireView().findViewById<TextView>(R.id.dialog_right_btn)
        rightBtn.setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // ignore repeated clicks within 800 ms
                    if (currentTimeMillis - rightBtn.lastClickTime > 800L || rightBtn is Checkable) {
                        rightBtn.lastClickTime = currentTimeMillis
                        getButtonListener(this@BountyRetainDialog)?.onRightButtonClick()
                    }
                }
            }
        )
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Strips the fixed prefix text from the stored value so only the amount is embedded. The
        // same stripped string is then passed to the highlight and bold helpers, so what they mark
        // is exactly the inserted amount.
        val totalCount = SpUtils.getString("bounty_task_total_count").replace("累计约", "")

        requireView().findViewById<TextView>(R.id.dialog_retain_desc).text =
            "今天还有${totalCount}的赏金可以实时入账到您的微信或支付宝中哦！".highLightAndChangeSize(totalCount, Color.parseColor("#ff3953"), 16).boldFont(totalCount)
    }

}
