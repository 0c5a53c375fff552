/*
 * Shows a piggy bank freeze notice: the frozen amount with a currency suffix and up to two lines
 * of tips, taken from a PiggyBankFreezeData in the arguments. The companion newInstance simply
 * forwards to the factory. The left button only closes the dialog. The right button reports to
 * clickListener and leaves the dialog open, so closing is up to the receiver. Both clicks are
 * debounced with an 800 ms window kept on the button view.
 */
package app.dialog.reward2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.PiggyBankFreezeData
import com.xz.fksj.widget.SpecialNumberTextView

class PiggyBankFreezeDialog : ClickableBaseDialog() {
    companion object {
        @JvmField
        val factory = FreezeDialogFactory()

        /**
         * Gives the same result as factory.newInstance and can be called without naming the
         * factory.
         */
        fun newInstance(data: PiggyBankFreezeData): PiggyBankFreezeDialog = factory.newInstance(data)
    }

    class FreezeDialogFactory {
        fun newInstance(data: PiggyBankFreezeData): PiggyBankFreezeDialog {
            val args = Bundle()
            args.putParcelable("data", data)
            val fragment = PiggyBankFreezeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initListener() {
        requireView().findViewById<View>(R.id.dialog_freeze_left_btn)
            .setOnClickListener(FreezeLeftClickListener(requireView()
                .findViewById<View>(R.id.dialog_freeze_left_btn), 800, this))
        requireView().findViewById<View>(R.id.dialog_freeze_right_btn)
            .setOnClickListener(FreezeRightClickListener(requireView()
                .findViewById<View>(R.id.dialog_freeze_right_btn), 800, this))
    }

    override fun initView() {
        arguments?.getParcelable<PiggyBankFreezeData>("data")?.let {
            requireView().findViewById<SpecialNumberTextView>(R.id.dialog_sp_tv).apply {
                setCenterText(it.freezeMoney)
                setRightText("元")
            }
            // TextUtils.isEmpty is true for both null and "", so no tip text is set in either
            // case.
            if (!TextUtils.isEmpty(it.tips)) {
                // The newline split decides the layout. "a\nb\nc" gives three parts, so "a" and
                // "b" go to the two views and "c" is dropped. "a" alone gives one part, so the
                // whole string goes to the first view and the second keeps its layout text.
                val tips = it.tips.split("\n")
                if (tips.size > 1) {
                    requireView().findViewById<TextView>(R.id.dialog_tv_get_extra_addition).text =
                        tips[0]
                    requireView().findViewById<TextView>(R.id.dialog_tv_current_addition).text =
                        tips[1]
                } else {
                    requireView().findViewById<TextView>(R.id.dialog_tv_get_extra_addition).text =
                        it.tips
                }
            }
        }
        // Runs even when no data was passed.
        cantCloseDialog()
    }

    override fun getContentView(): Int = R.layout.dialog_piggy_bank_freeze
    /**
     * 左按钮点击事件处理
     */
    class FreezeLeftClickListener(val clView: View, val interval: Long, val dialog: PiggyBankFreezeDialog) :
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

    /**
     * 右按钮点击事件处理
     */
    class FreezeRightClickListener(val clView: View, val interval: Long, val dialog: PiggyBankFreezeDialog) :
        View.OnClickListener {

        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // 间隔内的重复点击忽略，Checkable 视图除外
            if (currentTimeMillis - clView.getLastClickTime() > interval || clView is Checkable) {
                clView.setLastClickTime(currentTimeMillis)
                // Unlike the left button, this does not dismiss the dialog.
                dialog.clickListener?.onRightButtonClick()
            }
        }
    }
}
