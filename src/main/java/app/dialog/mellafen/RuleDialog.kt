/*
 * Shows a scrolling list of rule strings passed in through newInstance, with a close icon that
 * dismisses the dialog. initView reads the string array back from the arguments and hands it to
 * RuleListAdapter. If the array is missing, no adapter is attached and cantCloseDialog is not
 * called.
 */
package app.dialog.mellafen

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BannerDialogFragment
import app.clock.adapter.RuleListAdapter
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import kotlinx.android.synthetic.main.dialog_clock_packet_rule.*

class RuleDialog : BannerDialogFragment() {

    companion object {
        fun newInstance(rules: Array<String>): RuleDialog {
            val fragment = RuleDialog()
            val bundle = Bundle()
            bundle.putStringArray("dialog_extra_data", rules)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initListener() {
        dialog_close_iv.setOnClickListener(RuleCloseClickListener(dialog_close_iv, 800, this))
    }

    override fun initView() {
        arguments?.getStringArray("dialog_extra_data")?.let {
            dialog_rule_rv.layoutManager = LinearLayoutManager(mAttachActivity)
            // The array is converted to a List for the adapter; one row comes from each string.
            dialog_rule_rv.adapter = RuleListAdapter(mAttachActivity, it.toList())
            cantCloseDialog()
        }
    }

    class RuleCloseClickListener(val target: View, val delayMillis: Long, val dialog: RuleDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // Accepts a click only when more than delayMillis has passed since the last accepted
            // click on this view, e.g. 800 ms. A Checkable target skips the check.
            if (currentTimeMillis - target.getLastClickTime() > delayMillis || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    override fun getContentView(): Int
        = R.layout.dialog_clock_packet_rule
}
