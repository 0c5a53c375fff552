/*
 * Shows a two-button give-up dialog from four arguments that newInstance packs into a Bundle and
 * initView reads back. initView picks one of two content strings by needTimes and labels both
 * buttons. initListener then attaches debounced click handlers. The top button only dismisses the
 * dialog; the bottom one calls the listener passed to setListener, or dismisses when none was set.
 */
package app.ui.dialog.award

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 *
 *  Description:放弃对话框
 *
 */
class GiveUpDialogFragment : BannerDialogFragment() {
    companion object {
        /**
         * The keys used here must match the ones initView reads, or the matching value falls back
         * to 0 or the default string.
         */
        fun newInstance(needTimes: Int, totalTimes: Int, finalMoney: String, baseMoney: String): GiveUpDialogFragment {
            val fragment = GiveUpDialogFragment()
            val args = Bundle()

            args.putInt("needTimes", needTimes)
            args.putInt("totalTimes", totalTimes)
            args.putString("finalMoney", finalMoney)
            args.putString("baseMoney", baseMoney)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Optional callback for the bottom button. It lives only in this field, not in the arguments
     * Bundle.
     */
    private var listener: IDialogClickBtnListener? = null

    override fun getContentView(): Int
        = R.layout.dialog_give_up_2

    override fun initListener() {
        // Each handler gets the same button it is attached to, so it reads and writes that
        // button's own last-click time with an 800 ms window.
        requireView().findViewById<View>(R.id.dialog_top_btn)
            .setOnClickListener(TopClickListener(requireView().findViewById(R.id.dialog_top_btn), 800, this))
        requireView().findViewById<View>(R.id.dialog_bottom_btn)
            .setOnClickListener(BottomClickListener(requireView().findViewById(R.id.dialog_bottom_btn), 800, this))
    }

    override fun initView() {
        cantCloseDialog()
        arguments?.let {
            val needTimes = it.getInt("needTimes", 0)
            val finalMoney = it.getString("finalMoney", "")
            val baseMoney = it.getString("baseMoney", "")
            val totalTimes = it.getInt("totalTimes", 0)
            // A non-zero needTimes picks the need wording, e.g. needTimes 3 fills it with 3 and
            // finalMoney. A missing or zero value falls back to the total wording with totalTimes.
            if (needTimes != 0) {
                requireView().findViewById<TextView>(R.id.dialog_content_tv).text = getString(R.string.give_up_dialog_content_need,needTimes, finalMoney)
            } else {
                requireView().findViewById<TextView>(R.id.dialog_content_tv).text = getString(R.string.give_up_dialog_content_total, totalTimes, finalMoney)
            }
            requireView().findViewById<Button>(R.id.dialog_bottom_btn).text = "不增加,${baseMoney}元入账"
            requireView().findViewById<Button>(R.id.dialog_top_btn).text = "我再想想"
        }
    }
    fun setListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    private class TopClickListener(private val view: View, private val delay: Long,private val dialog:GiveUpDialogFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // A click counts only if more than delay ms have passed since the last accepted click
            // on this view. With the last click at 1000 and delay 800, a tap at 1500 is dropped
            // and one at 1900 passes; a gap of exactly 800 is still dropped. Checkable views skip
            // the check.
            if (currentTime - view.getLastClickTime() > delay || view is Checkable) {
                view.setLastClickTime(currentTime)
                val topBtn: Button = view as Button
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    private class BottomClickListener(private val view: View, private val delay: Long, private val dialog:GiveUpDialogFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - view.getLastClickTime() > delay || view is Checkable) {
                view.setLastClickTime(currentTime)
                val bottomBtn: Button = view as Button
                // With no listener the bottom button just closes the dialog. With one, this class
                // does not dismiss itself and hands control to onBottomButtonClick.
                if (dialog.listener == null) {
                    dialog.dismissAllowingStateLoss()
                } else {
                    dialog.listener!!.onBottomButtonClick()
                }
            }
        }
    }
}
