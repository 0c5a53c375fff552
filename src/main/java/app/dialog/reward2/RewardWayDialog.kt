/*
 * Asks the user whether to take an extra reward bonus, filling its texts from a
 * SelectRewardWayResponseBean.ConfirmBean stored in the arguments. initView builds the rate, the
 * description, the bonus amount and an underlined decline text, and the same rewardMoney appears
 * in two views. Three debounced listeners, each with an 800 ms window, handle the views. The main
 * button calls onButtonClick and the underlined text calls onTextClick on clickListener, neither
 * closing the dialog, while the close icon only dismisses it.
 */
package app.dialog.reward2

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.SelectRewardWayResponseBean
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.underline

class RewardWayDialog : ClickableBaseDialog() {
    companion object {
        @JvmField
        val factory = RewardWayDialogFactory()
    }

    class RewardWayDialogFactory {
        fun newInstance(data: SelectRewardWayResponseBean.ConfirmBean): RewardWayDialog {
            val args = Bundle()
            args.putParcelable("data", data)
            val fragment = RewardWayDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initListener() {
        requireView().findViewById<View>(R.id.dialog_btn)
            .setOnClickListener(RewardWayButtonListener(requireView()
                .findViewById<View>(R.id.dialog_btn), 800, this))
        requireView().findViewById<View>(R.id.dialog_text_btn)
            .setOnClickListener(RewardWayTextListener(requireView()
                .findViewById<View>(R.id.dialog_text_btn), 800, this))
        requireView().findViewById<View>(R.id.dialog_close)
            .setOnClickListener(RewardWayCloseListener(requireView()
                .findViewById<View>(R.id.dialog_close), 800, this))
    }

    /**
     * Suppresses the lint warning that setText with string templates would otherwise raise.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        cantCloseDialog()

        // With no "data" argument, every view keeps its layout text.
        arguments?.getParcelable<SelectRewardWayResponseBean.ConfirmBean>("data")?.let {
            // For example, a maxRate of 20 yields "最高+20%".
            requireView().findViewById<TextView>(R.id.dialog_tv_rate).text = "最高+${it.maxRate}%"
            requireView().findViewById<TextView>(R.id.dialog_tv_des).text =
                highLight(it.taskMessage, it.taskMessageHeightLight, Color.parseColor("#ff3953"))
            // With a rewardMoney of 1.5, this view reads "¥1.5" above "加成". The next view
            // highlights exactly "1.5元" in its sentence, because the highlighted part is built
            // from the same value and suffix.
            requireView().findViewById<TextView>(R.id.dialog_tv_addition).text =
                "¥${it.rewardMoney}\n加成"
            requireView().findViewById<TextView>(R.id.dialog_tv_addition_des).text =
                highLight(
                    "您可获得额外\n加成${it.rewardMoney}元",
                    "${it.rewardMoney}元",
                    Color.parseColor("#ff3953")
                )
            // rewardToName is appended to the decline text, and the full string is passed to
            // underline.
            requireView().findViewById<TextView>(R.id.dialog_text_btn).text =
                underline("不要额外加成，直接入账${it.rewardToName}")
        }
    }

    override fun getContentView(): Int = R.layout.dialog_reward_way

    class RewardWayButtonListener(val clView: View, val interval: Long, val dialog: RewardWayDialog) :
        View.OnClickListener {
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // 间隔内的重复点击忽略，Checkable 视图除外
            if (currentTimeMillis - clView.getLastClickTime() > interval || clView is Checkable) {
                clView.setLastClickTime(currentTimeMillis)
                // The dialog stays open, so closing is left to the clickListener receiver; with no
                // receiver, the tap only records its time.
                dialog.clickListener?.onButtonClick()
            }
        }
    }

    class RewardWayCloseListener(val clView: View, val interval: Long, val dialog: RewardWayDialog) :
        View.OnClickListener {
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // 间隔内的重复点击忽略，Checkable 视图除外
            if (currentTimeMillis - clView.getLastClickTime() > interval || clView is Checkable) {
                clView.setLastClickTime(currentTimeMillis)
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    class RewardWayTextListener(val clView: View, val interval: Long, val dialog: RewardWayDialog) :
        View.OnClickListener {
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // 间隔内的重复点击忽略，Checkable 视图除外
            if (currentTimeMillis - clView.getLastClickTime() > interval || clView is Checkable) {
                clView.setLastClickTime(currentTimeMillis)
                // Like the main button, this does not dismiss the dialog; only the callback
                // differs.
                dialog.clickListener?.onTextClick()
            }
        }
    }
}
