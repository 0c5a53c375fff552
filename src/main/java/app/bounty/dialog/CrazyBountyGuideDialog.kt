/*
 * Shows a guide dialog whose three text lines come from the arguments set in newInstance, which
 * initView reads back, so the dialog must be built through newInstance for the text to appear.
 * Three click listeners share one throttle pattern: the close icon dismisses, the check box flips
 * its activated state, and the main button forwards to the inherited clickListener. The activated
 * state is the only state shared between the check box listener and onDismiss, which saves the
 * current time under a preference key when the box was activated.
 */
package app.bounty.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.SpUtils
import kotlinx.android.synthetic.main.dialog_crazy_bounty_guide_step.*

class CrazyBountyGuideDialog : ClickableBaseDialog() {

    companion object {
        /**
         * The keys "title", "subtitle" and "desc" must match the ones initView reads.
         */
        fun newInstance(
            title: String,
            subTitle: String,
            desc: String
        ): CrazyBountyGuideDialog {
            val fragment = CrazyBountyGuideDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("subtitle", subTitle)
            bundle.putString("desc", desc)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initListener() {
        // Each listener gets its own view as target, so the 800 ms throttle is tracked per view.
        dialog_delete_iv.setOnClickListener(DeleteClickListener(dialog_delete_iv, 800, this))
        dialog_check_box.setOnClickListener(CheckBoxClickListener(dialog_check_box, 800))
        dialog_btn.setOnClickListener(ButtonClickListener(dialog_btn, 800, this))
    }

    override fun initView() {
        // If no arguments were set, the three text views keep their layout text.
        arguments?.let {
            dialog_step_1_desc.text = it.getString("title")
            dialog_step_1_supply_desc.text = it.getString("subtitle")
            dialog_step_2_desc.text = it.getString("desc")
        }
        cantCloseDialog()
    }

    class DeleteClickListener(val target: View, val delayMillis: Long, val dialog: CrazyBountyGuideDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // Clicks within delayMillis of the previous accepted click are ignored, e.g. with 800
            // ms, an accepted click at 1000 makes one at 1500 ignored (500 is not over 800) and
            // one at 1900 accepted (900). A Checkable target bypasses the throttle.
            if (currentTimeMillis - target.getLastClickTime() > delayMillis || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    class CheckBoxClickListener(val target: View, val delayMillis: Long) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - target.getLastClickTime() > delayMillis || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)
                // Toggles isActivated, not a checked state; onDismiss reads this flag.
                target.isActivated = !target.isActivated
            }
        }
    }

    class ButtonClickListener(val target: View, val delayMillis: Long, val dialog: CrazyBountyGuideDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - target.getLastClickTime() > delayMillis || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)
                // The dialog is not dismissed here, so closing after the button is left to
                // whatever clickListener is set on the base class, if any.
                dialog.clickListener?.onButtonClick()
            }
        }
    }

    override fun getContentView(): Int
        = R.layout.dialog_crazy_bounty_guide_step

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including from the close icon, so the time is saved however the
        // dialog closes while the box is activated.
        if (dialog_check_box.isActivated) {
            SpUtils.putBaseType("close_crazy_bounty_task_guide_dialog_time", System.currentTimeMillis())
        }
    }
}
