/*
 * Shows a confirmation for thawing a frozen piggy bank amount, with the amount and the time left
 * before it expires. newInstance stores the release limit bean and the remaining seconds in
 * arguments. initView turns the seconds into a single day, hour, minute or second figure and
 * writes it in red above the bean's thaw text. The left button dismisses the dialog, while the
 * right one only forwards to the base class's clickListener.
 */
package app.dialog.reward2

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.click
import com.xz.fksj.R
import com.xz.fksj.bean.response.ReceivePiggyBankResponseBean
import com.xz.fksj.widget.SpecialNumberTextView
import android.view.View

class ThawPiggyBankDialog : ClickableBaseDialog() {
    override fun getContentView(): Int {
        return R.layout.dialog_thaw_piggy_bank_blue
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        // The button labels are set whether or not a bean was passed.
        requireView().findViewById<TextView>(R.id.dialog_left_btn).text = "再考虑一下"
        requireView().findViewById<TextView>(R.id.dialog_right_btn_tv).text = "解冻"

        arguments?.let { bundle ->
            val data = bundle.getParcelable<ReceivePiggyBankResponseBean.ReleaseLimit>("data")
            data?.let {
                // remaining time in seconds
                val time = bundle.getLong("time")
                requireView().findViewById<SpecialNumberTextView>(R.id.dialog_receive_money_tv).apply {
                    setLeftText("本次解冻金额")
                    setCenterText(data.freezeMoney)
                    setRightText("元")
                }
                // Any remaining day count rounds up by one, e.g. 90000s gives 1 whole day and
                // shows 2. An exact number of whole days is shown as is, e.g. 86400s shows 1.
                val days: Long = time / (24 * 3600)
                val day = if (days > 0 && time % (24 * 3600) != 0L) days + 1 else days
                // This is the total number of hours, not a remainder. It is only used when day is
                // 0, meaning time is under 86400, so it ranges from 0 to 23; for example, 5400s
                // shows 1 hour.
                val hour = time / 3600
                // This is used only when hour is 0, so time is under 3600 and the value ranges
                // from 0 to 59; for example, 59s falls through to the seconds text.
                val minute = time / 60
                val des =
                    if (day > 0) "仅剩${day}天到期"
                    else if (hour > 0) "仅剩${hour}小时到期"
                    else if (minute > 0)"仅剩${minute}分钟到期"
                    else "仅剩${time}秒到期"

                requireView().findViewById<TextView>(R.id.dialog_extract_des).setTextColor(Color.parseColor("#ff2f33"))
                requireView().findViewById<TextView>(R.id.dialog_extract_des).text = "$des\n${data.thawText}"
            }

        }
        cantCloseDialog()
    }

    override fun initListener() {
        requireView().findViewById<View>(R.id.dialog_left_btn).click {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<View>(R.id.dialog_right_btn).click {
            // The dialog is not dismissed here; that is left to whoever handles the click.
            clickListener?.onRightButtonClick()
        }

    }


    companion object {
        fun newInstance(
            data: ReceivePiggyBankResponseBean.ReleaseLimit, time: Long
        ): ThawPiggyBankDialog {
            return ThawPiggyBankDialog().apply {
                val bundle = Bundle()
                bundle.putParcelable("data", data)
                bundle.putLong("time", time)
                arguments = bundle
            }
        }
    }
}
