/*
 * Shows the double-reward failure notice and offers only the base reward. newInstance stores the
 * counts and amounts in the arguments. initView formats them into the message, the footer and the
 * button label. The single button either calls a listener set through setClickListener or closes
 * the dialog. The companion also hands out one lazily created shared dialog through getInstance.
 */
package app.ui.dialog.award

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.fksj.R
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 * 双重奖励失败弹框
 */
class InviteDoubleWayFailTipsDialog : BannerDialogFragment() {

    private var clickListener: IDialogClickBtnListener? = null

    fun setClickListener(clickListener: IDialogClickBtnListener){
        this.clickListener = clickListener
    }

    override fun initListener() {
        requireView().findViewById<Button>(R.id.dialog_action_btn)
            .onClick {
                // With a listener set, the tap only calls onButtonClick and does not dismiss, so
                // closing is then up to the listener.
                if (clickListener == null) dismissAllowingStateLoss() else clickListener?.onButtonClick()
            }
    }

    override fun initView() {
        // 不可关闭弹框
        cantCloseDialog()
        arguments?.let {
            val minutes = it.getInt("minutes", 0)
            val needInviteCount = it.getInt("needInviteCount", 0)
            val doubleNumber = it.getString("doubleNumber", "")
            val baseMoney = it.getString("baseMoney", "0")
            // The resource receives minutes, needInviteCount and doubleNumber in that order.
            // Missing keys give 0, 0 and an empty string.
            requireView().findViewById<TextView>(R.id.dialog_content_tv).text = getString(R.string.invite_double_way_fail_tips, minutes, needInviteCount, doubleNumber)
            requireView().findViewById<TextView>(R.id.dialog_bottom_tips_tv).text = "* 请领取原任务赏金${baseMoney}元"
            // Example: baseMoney "2" gives 好吧~领取2元任务赏金. With no baseMoney key the label reads 0元.
            requireView().findViewById<Button>(R.id.dialog_action_btn).text = "好吧~领取${baseMoney}元任务赏金"
        } ?: run {
            // With no arguments there is nothing to show, so the dialog closes itself right after
            // being made non-closable.
            dismissAllowingStateLoss()
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_invite_double_way_fail_tips
    }

    companion object{
        /**
         * getInstance always returns this one shared object; newInstance returns a new dialog
         * with its own arguments.
         */
        private val instance : Lazy<InviteDoubleWayFailTipsDialog> = lazy { InviteDoubleWayFailTipsDialog() }
        fun getInstance() : InviteDoubleWayFailTipsDialog{
            return instance.value
        }
        fun newInstance(minutes : Int, needInviteCount : Int, doubleNumber : String, baseMoney : String, rewardTo : String) : InviteDoubleWayFailTipsDialog {
            return InviteDoubleWayFailTipsDialog().apply {
                arguments = Bundle().apply {
                    putInt("minutes", minutes)
                    putInt("needInviteCount", needInviteCount)
                    putString("doubleNumber", doubleNumber)
                    putString("baseMoney", baseMoney)
                    putString("rewardTo", rewardTo)
                }
            }
        }
    }
}
