/*
 * Shows a reward amount and a tips line passed through newInstance arguments, with an image button
 * that dismisses it. initView puts the tips in a plain TextView and builds the amount in a
 * SpecialNumberTextView with a "+" on the left, "元" on the right, and both sides bold. onStart
 * darkens the background behind the dialog.
 */
package app.dialog.reward

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.widget.SpecialNumberTextView

class RewardTipsDialog : ClickableBaseDialog() {

    companion object {
        fun newInstance(rewardMoney: String, tips: String): RewardTipsDialog {
            return RewardTipsDialog().apply {
                arguments = Bundle().apply {
                    putString("rewardMoney", rewardMoney)
                    putString("tips", tips)
                }
            }
        }

    }

    override fun getContentView(): Int {
        return R.layout.dialog_reward_tips
    }

    override fun initListener() {
        val closeBtn = requireView().findViewById<ImageView>(R.id.dialog_btn)
        closeBtn.setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // ignore repeated clicks within 800 ms
                    if (currentTimeMillis - closeBtn.lastClickTime > 800L || closeBtn is Checkable) {
                        closeBtn.lastClickTime = currentTimeMillis
                        dismissAllowingStateLoss()
                    }
                }
            }
        )
    }

    override fun initView() {
        arguments?.let {
            val rewardMoney = it.getString("rewardMoney")
            val tips = it.getString("tips")

            // A missing "tips" argument sets the text to null.
            requireView().findViewById<TextView>(R.id.dialog_tv_des).text = tips

            // When rewardMoney is null, the reward view keeps its layout defaults and no prefix or
            // suffix is set.
            rewardMoney?.let {
                requireView().findViewById<SpecialNumberTextView>(R.id.dialog_tv_reward).apply {
                    setCenterText(it)
                    setRightText("元")
                    boldRightText()
                    setLeftText("+")
                    boldLeftText()
                }
            }
        }
        cantCloseDialog()
    }


    override fun onStart() {
        super.onStart()
        // Runs after super.onStart so the dialog window exists; before that, dialog or window may
        // still be null and the safe calls skip the change.
        dialog?.window?.setDimAmount(0.8f)
    }

}
