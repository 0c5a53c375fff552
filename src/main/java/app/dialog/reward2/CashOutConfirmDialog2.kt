/*
 * Shows a confirm step for taking money out, built from the RespConfirmCashOutData passed in the
 * factory's argument bundle. initView copies the tip texts into the views and keeps the record and
 * the amount in fields. The two buttons then report through clickListener: the left one sends a
 * freeze callback with type 0, and the right one sends the amount string.
 */
package app.dialog.reward2

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.ClickableBaseDialog
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespConfirmCashOutData
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.highLight
import com.xz.fksj.widget.SpecialNumberTextView

class CashOutConfirmDialog2 : ClickableBaseDialog() {
    /**
     * Stays empty until initView finds the "data" argument, so the right button reports an empty
     * string when none was passed.
     */
    private var encashMoney = ""
    private var cashOutData: RespConfirmCashOutData?= null
    companion object Factory {
        fun create(data: RespConfirmCashOutData): CashOutConfirmDialog2{
            val dialog = CashOutConfirmDialog2()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getContentView(): Int = R.layout.dialog_cash_out_confirm

    override fun initListener() {
        // Does nothing if no data was loaded; otherwise it hands the whole record over with freeze
        // type 0.
        requireView().findViewById<View>(R.id.dialog_left_btn).onClick {
            cashOutData?.let {
                clickListener?.onCashOutFreezeCallBack(it, 0)
            }
        }
        requireView().findViewById<View>(R.id.dialog_right_btn).onClick {
            clickListener?.onRightButtonClick(encashMoney)
        }
    }

    override fun initView() {
        // setCompoundDrawables needs bounds set first; sizing to the minimum width and height
        // draws the lock icon at the drawable's own size, left of the button text.
        val right = ContextCompat.getDrawable(mAttachActivity, R.drawable.icon_lock_cash_out)!!
        right.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
        requireView().findViewById<TextView>(R.id.dialog_right_btn_tv).setCompoundDrawables(right,null,null,null)
        requireView().findViewById<TextView>(R.id.dialog_right_btn_tv).compoundDrawablePadding = getDp(5)
        val data = arguments?.getParcelable<RespConfirmCashOutData>("data")
        data?.let {
            cashOutData = it
            requireView().findViewById<SpecialNumberTextView>(R.id.dialog_receive_money_tv).apply {
                setLeftText("本次提取金额")
                setCenterText(it.commonTip.encashMoney)
                setRightText("元")
            }
            requireView().findViewById<TextView>(R.id.dialog_extract_des).text = highLight(it.commonTip.encashText,it.commonTip.encashTextHeightLight,Color.parseColor("#ff2f33"))
            requireView().findViewById<TextView>(R.id.dialog_left_btn).text = it.commonTip.freezeButton
            requireView().findViewById<TextView>(R.id.dialog_right_btn_tv).text = it.commonTip.encashButton
            encashMoney = it.commonTip.encashMoney
        }
        cantCloseDialog()
    }

}
