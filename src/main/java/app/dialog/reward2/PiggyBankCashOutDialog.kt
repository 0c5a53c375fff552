/*
 * Asks the user to type a sum to take out of the piggy bank, limited to the accepted minimum and
 * maximum from the CashOut argument. initView fills the texts, stores the bounds and prefills the
 * minimum. While the user types, a TextWatcher keeps the input in money form. The right button
 * checks the value against the bounds before passing the string to clickListener. The left button
 * only dismisses.
 */
package app.dialog.reward2

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.ReceivePiggyBankResponseBean
import com.xz.fksj.utils.loadNumberStyle

class PiggyBankCashOutDialog: ClickableBaseDialog() {
    companion object Factory {
        fun create(data: ReceivePiggyBankResponseBean.CashOut): PiggyBankCashOutDialog{
            val dialog = PiggyBankCashOutDialog()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getContentView(): Int = R.layout.dialog_piggy_bank

    override fun initListener() {
        requireView().findViewById<EditText>(R.id.dialog_piggy_bank_input_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The tip line is shown on the first edit if the layout started with it gone.
                if(requireView().findViewById<TextView>(R.id.dialog_relegation_extract_des1_tv).visibility == View.GONE){
                    requireView().findViewById<TextView>(R.id.dialog_relegation_extract_des1_tv)?.visible()
                }
                if(editable != null) {
                    if (editable.isEmpty()) {
                        // Empty input drops to a smaller text size and skips the rest of the
                        // checks, which index the first character.
                        requireView().findViewById<EditText>(R.id.dialog_piggy_bank_input_et).textSize = 14f
                        return
                    }else {
                        requireView().findViewById<EditText>(R.id.dialog_piggy_bank_input_et).textSize = 26f
                    }
                    // 规范金额输入：补前导0、去多余前导0、最多两位小数
                    if (editable[0] == '.') {
                        editable.insert(0, "0")
                    }
                    if (editable.length > 1 && editable[0] == '0' && editable[1] != '.') {
                        editable.delete(0, 1)
                    }
                    // The number of digits after the point is length minus one minus the point's
                    // index; for "1.234" that is 5-1-1 = 3, so one digit is cut.
                    if (editable.indexOf('.') != -1 && editable.length - 1 - editable.indexOf('.') > 2) {
                        editable.delete(editable.length - 1, editable.length)
                        ToastUtils.showShort("只支持小数点后2位")
                    }
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        requireView().findViewById<View>(R.id.dialog_relegation_extract_left_btn).onClick {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<View>(R.id.dialog_relegation_extract_right_btn).onClick {
            val money = requireView().findViewById<EditText>(R.id.dialog_piggy_bank_input_et).text.toString().trim()
            if(TextUtils.isEmpty(money)){
                ToastUtils.showShort("请输入要提取的金额")
                return@onClick
            }else{
                // Bounds are inclusive: with minimum 1 and maximum 50, "1" and "50" pass while
                // "0.5" is rejected.
                if (money.toFloat() > maxMoney || money.toFloat() < minMoney) {
                    ToastUtils.showShort("提取金额不符合要求")
                    return@onClick
                }else{
                    clickListener?.onRightButtonClick(money)
                }
            }

        }
    }

    /**
     * Both stay 0 until initView reads the argument, so without data only 0 itself passes the
     * range check.
     */
    private var maxMoney = 0f
    private var minMoney = 0f

    @SuppressLint("SetTextI18n")
    override fun initView() {
        loadNumberStyle(requireView().findViewById(R.id.dialog_piggy_bank_input_et))
        val data = arguments?.getParcelable<ReceivePiggyBankResponseBean.CashOut>("data")
        data?.apply {
            requireView().findViewById<TextView>(R.id.dialog_relegation_extract_des_tv).text = confirmPop.desc
            requireView().findViewById<TextView>(R.id.dialog_relegation_extract_des1_tv).text = "*${confirmPop.tip}"
            minMoney = acceptMinMoney.toFloat()
            maxMoney = acceptMaxMoney.toFloat()
            // Prefills the minimum so the field starts at a valid amount in the large input size.
            requireView().findViewById<EditText>(R.id.dialog_piggy_bank_input_et).setText(acceptMinMoney)
            requireView().findViewById<EditText>(R.id.dialog_piggy_bank_input_et).textSize = 26f
        }
        cantCloseDialog()
    }
}
