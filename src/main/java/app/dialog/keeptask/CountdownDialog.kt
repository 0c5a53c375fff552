/*
 * Shows a notice about an app whose single button counts down for five seconds and then fires the
 * same clickListener callback that a manual press fires. newInstance stores the app name in the
 * arguments, and initView formats it into two string resources. initListener starts the timer and
 * wires the button with an 800 ms repeat-press guard. onDismiss cancels and clears the shared
 * timer, so no later tick touches the view.
 */
package app.dialog.keeptask

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Checkable
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R

/**
 *describe：5s倒计时弹窗
 */
class CountdownDialog: ClickableBaseDialog() {

    companion object {
        fun newInstance(appName: String) : CountdownDialog {
            val fragment = CountdownDialog()
            val bundle = Bundle()
            bundle.putString("extra_data", appName)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var timer: CountDownTimer? = null

    override fun getContentView(): Int = R.layout.dialog_countdown

    override fun initListener() {
        // Ticks about every 1000 ms over 5000 ms, and the label shows whole seconds by integer
        // division, so 4999 ms left reads as 4; onFinish restores the plain label and calls
        // onButtonClick without any user press.
        timer = object : CountDownTimer(5000, 1000) {
            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.dialog_btn).text = "好哒"
                clickListener?.onButtonClick()
            }

            override fun onTick(millisUntilFinished: Long) {
                requireView().findViewById<TextView>(R.id.dialog_btn).text = "好哒(${millisUntilFinished / 1000})"
            }
        }
        timer?.start()

        val button = requireView().findViewById<TextView>(R.id.dialog_btn)
        button.setOnClickListener {
            //800毫秒内的重复点击不响应
            val currentTimeMillis = System.currentTimeMillis()
            // A press 500 ms after the stored time is ignored and one 900 ms after is handled;
            // Checkable views skip the window.
            if (currentTimeMillis - button.getLastClickTime() > 800L || button is Checkable) {
                button.setLastClickTime(currentTimeMillis)
                clickListener?.onButtonClick()
            }
        }

        cantCloseDialog()
    }

    override fun initView() {
        arguments?.run {
            val appName = getString("extra_data")
            if(appName != null){
                // Inside run on the Bundle, getString with a resource id and a format argument
                // resolves to the Fragment's method; with a null app name both texts keep their
                // layout values.
                requireView().findViewById<TextView>(R.id.dialog_content).text = getString(R.string.countdown_dialog_content, appName)
                requireView().findViewById<TextView>(R.id.dialog_tip).text = getString(R.string.countdown_dialog_tip, appName)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        timer?.cancel()
        timer = null
    }

    override fun onStart() {
        super.onStart()
        // Reassigning attributes applies the zero dim amount, so the screen behind the dialog is
        // not darkened; dialog is assumed non-null once onStart runs.
        dialog!!.window?.attributes = dialog!!.window?.attributes?.apply {
            dimAmount = 0f
        }
    }
}
