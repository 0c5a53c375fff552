/*
 * Shows a cash-out extract dialog on the dialog_cash_out_extract layout. It switches from
 * dialog_group_1 to dialog_group_2 and relabels both buttons, then fills them from a
 * RespConfirmCashOutData.CommonTip. The data travels through the arguments Bundle set by
 * newInstance, and initView copies encashMoney into cashAmount. The left button only dismisses the
 * dialog. The right button passes cashAmount to clickListener and does not dismiss on its own.
 */
package app.dialog.reward2

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.singleClick
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespConfirmCashOutData
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.highLight
import com.xz.fksj.widget.SpecialNumberTextView

class CashOutExtractDialog : ClickableBaseDialog() {
    companion object {
        fun newInstance(data: RespConfirmCashOutData.CommonTip) =
            CashOutExtractDialog().apply {
                val bundle = Bundle()
                bundle.putParcelable("data", data)
                arguments = bundle
            }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_cash_out_extract
    }

    /**
     * Empty until initView reads the arguments; it is the value handed to onRightButtonClick.
     */
    private var cashAmount = ""

    override fun initListener() {
        requireView().findViewById<View>(R.id.dialog_extract_left_btn).singleClick {
            dismissAllowingStateLoss()
        }

        requireView().findViewById<View>(R.id.dialog_extract_right_btn).singleClick {
            if (clickListener != null) {
                clickListener!!.onRightButtonClick(cashAmount)
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The shared layout holds two groups and only dialog_group_2 is shown here.
        // PiggyBankDemoteDialog uses the same layout but leaves both groups as the layout defines
        // them.
        requireView().findViewById<View>(R.id.dialog_group_1).gone()
        requireView().findViewById<View>(R.id.dialog_group_2).visible()
        requireView().findViewById<TextView>(R.id.dialog_extract_left_btn).text = "再考虑一下"

        val drawable: Drawable = ContextCompat.getDrawable(mAttachActivity, R.drawable.bg_white_oval_shape)!!
        // Bounds come from the drawable's minimum size because setCompoundDrawables uses whatever
        // bounds are already set.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        requireView().findViewById<TextView>(R.id.dialog_extract_right_btn_tv).text = "仍要提取"
        requireView().findViewById<TextView>(R.id.dialog_extract_right_btn_tv)
            .setCompoundDrawables(drawable, null, null, null)
        requireView().findViewById<TextView>(R.id.dialog_extract_right_btn_tv).compoundDrawablePadding = getDp(5)

        arguments?.getParcelable<RespConfirmCashOutData.CommonTip>("data")?.apply {
            requireView().findViewById<SpecialNumberTextView>(R.id.dialog_extract1_tv).apply {
                setLeftText("本次提取金额")
                setCenterText(encashMoney)
                setRightText("元")
            }
            // Kept so the right button reports the same amount that the row above displays.
            cashAmount = encashMoney
            requireView().findViewById<TextView>(R.id.dialog_demote_extract_des2_tv).text =
                highLight(encashText, encashTextHeightLight, Color.parseColor("#ff2f33"))

        }

        cantCloseDialog()
    }
}
