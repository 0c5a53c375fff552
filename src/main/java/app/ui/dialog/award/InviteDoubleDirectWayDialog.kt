/*
 * Shows the "take the base reward directly" choice of the double-reward flow. newInstance packs
 * the amounts and a flag into the arguments Bundle, and initView reads them back to build the
 * message and the bottom-button label. hasInviteDouble picks between two message forms. The bottom
 * button either hands off to a listener set through setListener or closes the dialog.
 */
package app.ui.dialog.award

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BannerDialogFragment
import com.xz.fksj.R
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.highLightAndChangeSize

/**
 * 双重奖励 - 直接领取
 */
class InviteDoubleDirectWayDialog : BannerDialogFragment() {

    /**
     * Null until setListener is called; the click handler reads it at tap time, not when the
     * listener is wired.
     */
    private var listener : IDialogClickBtnListener? = null

    fun setListener(listener : IDialogClickBtnListener){
        this.listener = listener
    }

    override fun initListener() {
        // onClick is the throttled helper from this package. The elvis dismisses only when the
        // left side is null, so with no listener set the bottom button just closes the dialog.
        requireView().findViewById<Button>(R.id.dialog_bottom_btn).onClick { listener?.onRightButtonClick() ?: dismissAllowingStateLoss() }
        requireView().findViewById<Button>(R.id.dialog_top_btn).onClick {
            dismissAllowingStateLoss()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        cantCloseDialog()
        arguments?.let {
            // Missing keys fall back to empty strings, so the text is still built, just with
            // blanks.
            val baseMoney = it.getString("baseMoney", "")
            val rewardTo = it.getString("rewardTo", "")
            val doubleNumber = it.getString("doubleNumber", "")
            val hasInviteDouble = it.getBoolean("hasInviteDouble", false)
            // With the flag on, the 翻N倍 part is passed for emphasis; e.g. doubleNumber "3" targets
            // the text 翻3倍 with the dialog color and size 16.
            if (hasInviteDouble) {
                requireView().findViewById<TextView>(R.id.dialog_content_tv).text =
                    getString(R.string.dialog_select_direct_way_tips_content, baseMoney, rewardTo, doubleNumber).let { c ->
                        c.highLightAndChangeSize("翻${doubleNumber}倍", ContextCompat.getColor(
                            requireContext(), R.color.color_invite_double_direct_way_dialog_1
                        ), 16
                        )
                    }
            } else {
                requireView().findViewById<TextView>(R.id.dialog_content_tv).text =
                    getString(R.string.invite_double_direct_way_content, baseMoney, rewardTo)
            }
            // Example: baseMoney "1.5" gives the label 不增加，1.5元入账.
            requireView().findViewById<Button>(R.id.dialog_bottom_btn).text = "不增加，${baseMoney}元入账"
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_invite_double_direct_way
    }

    companion object Factory{
        fun newInstance(baseMoney : String,
                rewardTo : String,
                        doubleNumber : String,
                        hasInviteDouble : Boolean) : InviteDoubleDirectWayDialog {
            return InviteDoubleDirectWayDialog().apply {
                arguments = Bundle().apply {
                    putString("baseMoney", baseMoney)
                    putString("rewardTo", rewardTo)
                    putString("doubleNumber", doubleNumber)
                    putBoolean("hasInviteDouble", hasInviteDouble)
                }
            }
        }
    }
}
