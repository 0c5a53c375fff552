/*
 * Handles the confirm button for a cash-out. A throttled click first checks whether the confirm
 * button is activated. A typed amount is then submitted straight away, or else the list entry
 * picked in the adapter opens a dialog based on its type.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.EditText

import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R

class ConfirmCashOutOnClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: ReceivePiggyBankActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val nowTime = System.currentTimeMillis()
        // A click within interval milliseconds of the last accepted one is dropped, unless target
        // is Checkable.
        if (nowTime - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(nowTime)
            target as Button

            // The activated state, not enabled, decides whether the amount is in range; if it is
            // not, only a toast is shown.
            val confirmEnabled = activity.findViewById<Button>(R.id.activity_receive_piggy_bank_confirm_btn).isActivated

            if (confirmEnabled) {
                val editText =
                    activity.findViewById<EditText>(R.id.activity_receive_piggy_bank_input_et)
                val inputMoney = editText.text.toString()
                // Only "" and "0" count as no input, so "00" or "0.0" is still submitted with type
                // 1.
                if (inputMoney != "" && inputMoney != "0") {
                    activity.activityViewModelOf.submitCashOut(1, inputMoney)
                } else {
                    // -1 means no entry is selected, and then nothing happens.
                    if (activity.adapterOf.selectedPosition != -1) {
                        val cashOut = activity.cashOutListOf[activity.adapterOf.selectedPosition]
                        // Only types 2 and 3 open a dialog; any other type does nothing.
                        when (cashOut.type) {
                            2 -> activity.showCashOutTipOf(cashOut)
                            3 -> activity.showCashOutOf(cashOut)
                        }
                    }
                }
            } else ToastUtils.showShort("当前提取金额超出范围")
        }
    }
}
