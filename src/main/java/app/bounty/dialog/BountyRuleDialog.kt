/*
 * Shows the bounty rules dialog from a parcelled BountyDialogBean. The rule list goes into a
 * RecyclerView through BountyRuleAdapter in reversed order, and the title, subtitle and two remark
 * blocks fill text views. The only listener dismisses the dialog from the delete icon, with an 800
 * ms click debounce.
 */
package app.bounty.dialog

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BannerDialogFragment
import app.bounty.chip.BountyRuleAdapter
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.BountyDialogBean
import kotlinx.android.synthetic.main.dialog_bounty_rule.*

class BountyRuleDialog : BannerDialogFragment() {

    companion object {
        fun newInstance(data: BountyDialogBean) =
            BountyRuleDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                }
            }
    }

    override fun getContentView(): Int = R.layout.dialog_bounty_rule

    override fun initListener() {
        dialog_delete_iv.setOnClickListener(CloseClickListener(dialog_delete_iv, 800, this))
    }

    override fun initView() {
        arguments?.getParcelable<BountyDialogBean>("data")?.let {
            // reversed() gives a new list, so the adapter shows the last rule first: rules A, B, C
            // display as C, B, A.
            val ruleAdapter = BountyRuleAdapter(mAttachActivity, it.ruleList.reversed())
            dialog_rule_rv.layoutManager = LinearLayoutManager(mAttachActivity)
            dialog_rule_rv.adapter = ruleAdapter

            dialog_title.text = it.title
            dialog_sub_title.text = it.subtitle

            // The remark blocks are filled only when there are at least two entries. With fewer
            // they keep the layout text, and entries past the second are ignored.
            if (it.remark.size >= 2) {
                dialog_bounty_source_title.text = it.remark[0].title
                dialog_bounty_source_desc.text = it.remark[0].content
                dialog_bounty_link_rule_tip_title.text = it.remark[1].title
                dialog_bounty_link_rule_tip_desc.text = it.remark[1].content
            }
        }

        cantCloseDialog()
    }

    class CloseClickListener(
        private val clickTarget: View,
        private val delay: Long,
        private val owner: BountyRuleDialog
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = clickTarget.lastClickTime

            // Accepts a click only when more than delay ms have passed since the last accepted one
            // on this view, or when the view is Checkable.
            if (currentTime - lastClickTime > delay || clickTarget is Checkable) {
                clickTarget.lastClickTime = currentTime
                owner.dismissAllowingStateLoss()
            }
        }
    }
}
