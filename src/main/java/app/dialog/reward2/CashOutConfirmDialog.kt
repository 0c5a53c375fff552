/*
 * Shows a cash-out confirmation dialog. newInstance packs a RespConfirmCashOutData.CommonTip into
 * the arguments, and initView reads it back to fill the amount row and the highlighted
 * description, keeping encashMoney in cashAmount. The left button dismisses the dialog. The right
 * button hands cashAmount to clickListener and does not dismiss the dialog itself.
 */
package app.dialog.reward2

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespConfirmCashOutData
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.highLight
import com.xz.fksj.widget.SpecialNumberTextView

// 提现确认弹窗
class CashOutConfirmDialog : ClickableBaseDialog() {
    companion object {
        fun newInstance(data: RespConfirmCashOutData.CommonTip) =
            CashOutConfirmDialog().apply {
                val bundle = Bundle()
                // Stored in arguments under "data", the key initView reads back. Fragment
                // arguments are kept when the dialog is recreated.
                bundle.putParcelable("data", data)
                arguments = bundle
            }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_cash_out
    }

    /**
     * Stays empty until initView finds data, so a right click with no arguments passes an empty
     * string.
     */
    private var cashAmount = ""

    override fun initListener() {
        requireView().findViewById<View>(R.id.dialog_left_btn).singleClick {
            dismissAllowingStateLoss()

        }

        requireView().findViewById<View>(R.id.dialog_right_btn).singleClick {
            if (clickListener != null) {
                clickListener!!.onRightButtonClick(cashAmount)
            }
        }
    }

    override fun initView() {
        val drawable: Drawable = ContextCompat.getDrawable(mAttachActivity, R.drawable.bg_white_oval_shape)!!
        // setCompoundDrawables draws with the drawable's current bounds, so they must be set first
        // or the icon would not show.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        requireView().findViewById<TextView>(R.id.dialog_right_btn_tv)
            .setCompoundDrawables(drawable, null, null, null)
        requireView().findViewById<TextView>(R.id.dialog_right_btn_tv).compoundDrawablePadding = getDp(5)
        arguments?.getParcelable<RespConfirmCashOutData.CommonTip>("data")?.apply {
            requireView().findViewById<SpecialNumberTextView>(R.id.dialog_receive_money_tv).apply {
                setLeftText("本次提取金额")
                setCenterText(encashMoney)
                setRightText("元")
            }

            requireView().findViewById<TextView>(R.id.dialog_extract_des).text =
                highLight(encashText, encashTextHeightLight, Color.parseColor("#ff2f33"))

            this@CashOutConfirmDialog.cashAmount = encashMoney
        }

        cantCloseDialog()
    }
}
