/*
 * Shows the double-reward success notice with the final amount emphasized. newInstance stores the
 * minutes, multiplier, final amount and invited users in the arguments. initView formats them into
 * one message and styles the amount. The action button either calls a listener set through
 * setClickListener or closes the dialog. getInstance returns one lazily created shared dialog
 * instead of a new one.
 */
package app.ui.dialog.award

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.fksj.R
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.highLight

/**
 * 双重奖励成功弹框
 */
class InviteDoubleWaySuccessTipsDialog : BannerDialogFragment() {

    private var clickListener: IDialogClickBtnListener? = null

    fun setClickListener(clickListener: IDialogClickBtnListener){
        this.clickListener = clickListener
    }

    override fun initListener() {
        requireView().findViewById<Button>(R.id.dialog_action_btn)
            .onClick {
                // The dialog dismisses itself only when no listener is set. Otherwise only
                // onButtonClick runs, and closing is up to the listener.
                if (clickListener == null) dismissAllowingStateLoss() else clickListener?.onButtonClick()
            }
    }

    override fun initView() {
        // 不可关闭弹框
        cantCloseDialog()
        arguments?.let {
            val minutes = it.getInt("minutes", 0)
            val doubleNumber = it.getString("doubleNumber", "")
            // A missing key gives "0", so the styled text becomes 0元. For example, finalMoney
            // "6.6" makes the styled target 6.6元.
            val finalMoney = it.getString("finalMoney", "0")
            val inviteUsers = it.getString("inviteUsers", "")
            // The values are passed in the order minutes, inviteUsers, doubleNumber, finalMoney.
            // All three styling calls then target the same text, amount plus 元, and apply red
            // #ff3953, bold and size 16.
            requireView().findViewById<TextView>(R.id.dialog_content_tv).text =
                getString(
                    R.string.dialog_invite_double_success_content,
                    minutes,
                    inviteUsers,
                    doubleNumber,
                    finalMoney
                ).let { c ->
                    // 上述提示语中包含最后金额
                    c.highLight("${finalMoney}元", Color.parseColor("#ff3953"))
                        .boldFont("${finalMoney}元")
                        .changeSize("${finalMoney}元", 16)
                }
        } ?: run {
            // With no arguments the dialog closes itself straight after being made non-closable.
            dismissAllowingStateLoss()
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_invite_double_way_success_tips
    }

    companion object{
        /**
         * getInstance always returns this one shared object; newInstance returns a new dialog
         * with its own arguments.
         */
        private val instance : Lazy<InviteDoubleWaySuccessTipsDialog> = lazy { InviteDoubleWaySuccessTipsDialog() }
        fun getInstance() : InviteDoubleWaySuccessTipsDialog{
            return instance.value
        }
        /**
         * Each call builds a fresh dialog and Bundle. Unlike the shared getInstance object, its
         * arguments carry the values initView reads.
         */
        fun newInstance(minutes : Int, doubleNumber : String, finalMoney : String, inviteUsers : String) : InviteDoubleWaySuccessTipsDialog {
            return InviteDoubleWaySuccessTipsDialog().apply {
                arguments = Bundle().apply {
                    putInt("minutes", minutes)
                    putString("doubleNumber", doubleNumber)
                    putString("finalMoney", finalMoney)
                    putString("inviteUsers", inviteUsers)
                }
            }
        }
    }
}
