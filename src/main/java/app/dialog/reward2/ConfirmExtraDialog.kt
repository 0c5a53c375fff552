/*
 * Asks the user to confirm paying a reward straight into the balance or moving it to the piggy
 * bank for a bonus. A ConfirmBean in the arguments fills the texts, and both buttons only report
 * to clickListener.
 */
package app.dialog.reward2

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.click
import com.xz.fksj.R
import com.xz.fksj.bean.response.SelectRewardWayResponseBean
import com.xz.fksj.utils.highLight

/**
 * 直接入账前的确认弹窗：左按钮直接入账，右按钮改为存入存钱罐拿额外加成。
 * 按钮只通知 clickListener，关闭由监听方决定。
 */
class ConfirmExtraDialog : ClickableBaseDialog() {

    companion object {
        /**
         * JvmField exposes FACTORY as a plain static field to Java callers.
         */
        @JvmField
        val FACTORY = ConfirmExtraDialogFactory()
    }

    class ConfirmExtraDialogFactory {
        fun newInstance(data: SelectRewardWayResponseBean.ConfirmBean): ConfirmExtraDialog {
            val args = Bundle()
            args.putParcelable("data", data)
            val fragment = ConfirmExtraDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentView(): Int = R.layout.dialog_confirm_extra

    @SuppressLint("SetTextI18n")
    override fun initView() {
        cantCloseDialog()
        // Without the bean nothing is filled in, and the layout's own texts stay.
        arguments?.getParcelable<SelectRewardWayResponseBean.ConfirmBean>("data")?.let {
            requireView().findViewById<TextView>(R.id.confirm_extra_title_tv).text = it.title
            requireView().findViewById<TextView>(R.id.confirm_extra_message_tv).text =
                it.message.highLight(it.messageHeightLight, Color.parseColor("#ff3953"))
            requireView().findViewById<TextView>(R.id.confirm_extra_left_tv).text = "直接入账${it.rewardToName}"
            // Built from the bean: maxRate 20 reads "存入存钱罐 +20%".
            requireView().findViewById<TextView>(R.id.confirm_extra_right_tv).text = "存入存钱罐 +${it.maxRate}%"
        }
    }

    /**
     * Neither button dismisses the dialog; the listener has to.
     */
    override fun initListener() {
        requireView().findViewById<TextView>(R.id.confirm_extra_left_tv).click {
            clickListener?.onLeftButtonClick()
        }
        requireView().findViewById<TextView>(R.id.confirm_extra_right_tv).click {
            clickListener?.onRightButtonClick()
        }
    }
}
