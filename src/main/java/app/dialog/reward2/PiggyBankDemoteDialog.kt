/*
 * Lets the user choose an amount to withdraw from a piggy bank, within a range sent in
 * ReceivePiggyBankResponseBean.CashOut. initView fills the texts from confirmPop, sets minAmount
 * and maxAmount from acceptMinMoney and acceptMaxMoney, and prefills the input with the minimum. A
 * TextWatcher normalises what is typed. The right button checks the amount against the range
 * before passing the trimmed text to clickListener.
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
import com.xz.corelibrary.core.utils.singleClick
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.ReceivePiggyBankResponseBean
import com.xz.fksj.utils.loadNumberStyle

class PiggyBankDemoteDialog : ClickableBaseDialog() {
    companion object {
        fun newInstance(data: ReceivePiggyBankResponseBean.CashOut) =
            PiggyBankDemoteDialog().apply {
                val bundle = Bundle()
                bundle.putParcelable("data", data)
                arguments = bundle
            }
    }

    override fun getContentView(): Int = R.layout.dialog_cash_out_extract

    /**
     * Both bounds stay 0 when no data arrives, so then only an input of 0 passes the range check.
     */
    private var minAmount = 0f
    private var maxAmount = 0f

    override fun initListener() {
        requireView().findViewById<EditText>(R.id.demote_piggy_bank_input_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) { // 提取金额的输入框数量校验
                // The tip line is shown on any text change while it is gone.
                if (requireView().findViewById<TextView>(R.id.dialog_demote_extract_des1_tv).visibility == View.GONE) {
                    requireView().findViewById<TextView>(R.id.dialog_demote_extract_des1_tv)?.visible()
                }
                editable ?: return

                // An empty field uses a 14f text size and skips normalising; any text switches it
                // to 26f.
                if (editable.isEmpty()) {
                    requireView().findViewById<EditText>(R.id.demote_piggy_bank_input_et).textSize = 14f
                    return
                } else {
                    requireView().findViewById<EditText>(R.id.demote_piggy_bank_input_et).textSize = 26f
                }
                /*小数点后最多保留两位数*/
                if (editable[0] == '.') editable.insert(0, "0")
                // After a leading dot gets its 0, a leading 0 not followed by a dot is dropped.
                // For example, "05" becomes "5", while "0.5" (from ".5") stays. Each change to the
                // Editable here runs afterTextChanged again on the new text.
                if (editable.length > 1) {
                    if (editable[0] == '0' && editable[1] != '.') editable.delete(0, 1)
                }
                // More than two digits after the dot removes the last character, so typing "1.234"
                // leaves "1.23" and shows a toast.
                if (editable.indexOf('.') != -1 && editable.length - 1 - editable.indexOf('.') > 2) {
                    editable.delete(editable.length - 1, editable.length)
                    ToastUtils.showShort("只支持小数点后2位")
                }
            }
        })

        requireView().findViewById<View>(R.id.dialog_extract_left_btn).singleClick {
            dismissAllowingStateLoss()
        }

        requireView().findViewById<View>(R.id.dialog_extract_right_btn).singleClick {
            val moneyAmountEt = requireView().findViewById<EditText>(R.id.demote_piggy_bank_input_et).text.toString().trim()
            if (TextUtils.isEmpty(moneyAmountEt)) {
                ToastUtils.showShort("请输入要提取的金额")
            } else if (moneyAmountEt.toFloat() > maxAmount || moneyAmountEt.toFloat() < minAmount) {
                ToastUtils.showShort("提取金额不符合要求")
            } else {
                if (clickListener != null) {
                    clickListener!!.onRightButtonClick(moneyAmountEt)
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        loadNumberStyle(requireView().findViewById<TextView>(R.id.demote_piggy_bank_input_et))
        arguments?.getParcelable<ReceivePiggyBankResponseBean.CashOut>("data")?.apply {
            requireView().findViewById<TextView>(R.id.dialog_demote_extract_des_tv).text = confirmPop.desc
            requireView().findViewById<TextView>(R.id.dialog_demote_extract_des1_tv).text = "*" + confirmPop.tip
            minAmount = acceptMinMoney.toFloat()
            maxAmount = acceptMaxMoney.toFloat()
            // The minimum is prefilled as the starting amount, at the 26f size used for non-empty
            // input.
            requireView().findViewById<EditText>(R.id.demote_piggy_bank_input_et).setText(acceptMinMoney)
            requireView().findViewById<EditText>(R.id.demote_piggy_bank_input_et).textSize = 26f
        }
        cantCloseDialog()
    }
}
