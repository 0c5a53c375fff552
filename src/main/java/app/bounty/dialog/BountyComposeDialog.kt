/*
 * Shows a reward popup built from a parcelled CrazyBountyComposeBean and wires three click
 * targets, each debounced. newInstance stores the bean under "data", and initView reads it back
 * into the title, price and button texts. Each listener holds its view, an 800 ms window and the
 * dialog. The close icon and the main button only dismiss, while the bill link first starts
 * BillDetailActivity.
 */
package app.bounty.dialog

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.CrazyBountyComposeBean
import com.xz.fksj.ui.activity.user.BillDetailActivity
import kotlinx.android.synthetic.main.dialog_bounty_compose.*

class BountyComposeDialog : BannerDialogFragment() {

    companion object {
        fun newInstance(data: CrazyBountyComposeBean) =
            BountyComposeDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                }
            }
    }

    override fun getContentView(): Int = R.layout.dialog_bounty_compose

    override fun initListener() {
        dialog_delete_iv.setOnClickListener(CloseClickListener(dialog_delete_iv, 800, this))
        dialog_btn.setOnClickListener(ButtonClickListener(dialog_btn, 800, this))
        dialog_jump_bill.setOnClickListener(JumpBillClickListener(dialog_jump_bill, 800, this))
    }

    override fun initView() {
        // Without arguments or a bean, the texts keep their layout values and only cantCloseDialog
        // runs.
        arguments?.getParcelable<CrazyBountyComposeBean>("data")?.let {
            dialog_title.text = it.pop.title
            dialog_sub_title.text = it.pop.subtitle
            // The money string gets the currency suffix appended, so "5.00" shows as "5.00元".
            dialog_price.text = it.pop.extra.money + "元"
            dialog_price_desc.text = it.pop.content

            dialog_btn.text = it.pop.btn
        }

        cantCloseDialog()
    }

    class CloseClickListener(
        private val clickTarget: View,
        private val delay: Long,
        private val owner: BountyComposeDialog
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = clickTarget.lastClickTime

            // A click passes only when more than delay ms have gone by since the last accepted
            // click on this same view. With 800, clicks at 1000 and 1500 differ by 500, so the
            // second is ignored, while one at 1900 passes. Checkable views skip the check.
            if (currentTime - lastClickTime > delay || clickTarget is Checkable) {
                clickTarget.lastClickTime = currentTime
                owner.dismissAllowingStateLoss()
            }
        }
    }

    class ButtonClickListener(
        private val clickTarget: View,
        private val delay: Long,
        private val owner: BountyComposeDialog
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = clickTarget.lastClickTime

            if (currentTime - lastClickTime > delay || clickTarget is Checkable) {
                clickTarget.lastClickTime = currentTime
                owner.dismissAllowingStateLoss()
            }
        }
    }

    class JumpBillClickListener(
        private val clickTarget: View,
        private val delay: Long,
        private val owner: BountyComposeDialog
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = clickTarget.lastClickTime

            if (currentTime - lastClickTime > delay || clickTarget is Checkable) {
                clickTarget.lastClickTime = currentTime
                // The activity is started from the host activity before the dismiss call, while
                // the dialog still refers to it.
                BillDetailActivity.Companion().start(owner.mAttachActivity)
                owner.dismissAllowingStateLoss()
            }
        }
    }
}
