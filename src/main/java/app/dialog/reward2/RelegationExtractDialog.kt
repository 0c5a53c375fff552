/*
 * Asks the user to confirm a cash-out amount taken from a CommonTip in the arguments. initView
 * shows the second content group, puts an icon on the right button's text and fills in the
 * explanation and amount. The amount is also kept in money, so the right button can pass it to
 * clickListener, which comes from ClickableBaseDialog. The left button only dismisses, while the
 * right button forwards the amount and does not dismiss the dialog itself. Both buttons use an 800
 * ms debounce keyed on a time stored on the view.
 */
package app.dialog.reward2

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.core.content.ContextCompat
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespConfirmCashOutData
import com.xz.fksj.utils.getDp
import kotlinx.android.synthetic.main.dialog_relegation_extract.*

class RelegationExtractDialog: ClickableBaseDialog() {
    companion object Factory {
        /**
         * The tip is stored under "data". Without it, initView leaves the texts unset and money
         * keeps its initial value.
         */
        fun newInstance(data: RespConfirmCashOutData.CommonTip): RelegationExtractDialog {
            val args = Bundle().apply {
                putParcelable("data", data)
            }
            val fragment = RelegationExtractDialog()
            fragment.arguments = args
            return fragment
        }
    }
    override fun getContentView(): Int {
        return R.layout.dialog_relegation_extract
    }

    override fun initListener() {
        dialog_relegation_extract_left_btn.setOnClickListener(LeftButtonClickListener(dialog_relegation_extract_left_btn, 800L, this))
        dialog_relegation_extract_right_btn.setOnClickListener(RightButtonClickListener(dialog_relegation_extract_right_btn, 800L, this))
    }

    // Filled from encashMoney in initView; this is the value the right button hands over.
    private var money = ""

    override fun initView() {
        dialog_relegation_extract_cl1.gone()
        dialog_relegation_extract_cl2.visible()

        // The !! throws if the drawable can't be loaded. setBounds is needed because
        // setCompoundDrawables draws with the bounds already set, which here is the drawable's
        // minimum size.
        val drawable = ContextCompat.getDrawable(mAttachActivity, R.mipmap.ic_dialog_extract_icon)!!
        val minimumWidth = drawable.minimumWidth
        val minimumHeight = drawable.minimumHeight
        drawable.setBounds(0,0, minimumWidth, minimumHeight)
        dialog_relegation_extract_right_btn_tv.setCompoundDrawables(drawable, null, null, null)
        dialog_relegation_extract_right_btn_tv.compoundDrawablePadding = getDp(5)
        val data = arguments?.getParcelable<RespConfirmCashOutData.CommonTip>("data")
        data?.apply {
            dialog_relegation_extract_explain_tv.text = encashText
            // The amount goes in the center and the currency unit on the right.
            dialog_extract_tv.setCenterText(encashMoney)
            dialog_extract_tv.setRightText("元")
            money = encashMoney
        }
        cantCloseDialog()
    }

    class LeftButtonClickListener(
        private val target: View,
        private val interval: Long, private val dialog: RelegationExtractDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            val value = target.getLastClickTime()
            // A click passes only if more than 800 ms have gone by since the time stored on this
            // button, or if the button is Checkable.
            if (currentTime - value > interval || target is Checkable){
                target.setLastClickTime(currentTime)

                dialog.dismissAllowingStateLoss()
            }
        }
    }

    class RightButtonClickListener(
        private val target: View,
        private val interval: Long, private val dialog: RelegationExtractDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            val value = target.getLastClickTime()
            if (currentTime - value > interval || target is Checkable){
                target.setLastClickTime(currentTime)
                // Because of the safe call, a passing click with no clickListener set only updates
                // the stored time. The dialog stays open either way.
                dialog.clickListener?.onRightButtonClick(dialog.money)
            }
        }
    }
}
