/*
 * Shows a game trial scope text in a dialog whose action button is locked for five seconds.
 * initView sets the text from the arguments and starts a CountDownTimer kept in timer. Its ticks
 * show the remaining seconds and keep the button unclickable, and onFinish restores the label,
 * enables the button and swaps its background. Clicks after that go to the IDialogClickBtnListener
 * given through setListener. onDestroy cancels the timer so no callback runs later.
 */
package app.ui.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import com.xz.corelibrary.core.utils.setOnSingleClickListener
import com.xz.fksj.R
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import app.base.BannerDialogFragment

/**
 * 类描述：游戏试玩范围弹窗（带可关闭时间）
 */
class CountdownScopeDialog : BannerDialogFragment() {

    private var timer: CountDownTimer? = null

    companion object {

        fun newInstance(scope: String) = CountdownScopeDialog().apply {
            arguments = Bundle().apply {
                // The scope is wrapped in brackets with its prefix before it is stored, so
                // initView shows the stored string as it is.
                putString("scope", "【游戏试玩范围：$scope】")
            }
        }

    }

    private var listener: IDialogClickBtnListener? = null

    override fun getContentView(): Int = R.layout.dialog_countdown_scope

    fun setListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    override fun initView() {

        // timer takes the value of this let: a started timer when arguments exist, otherwise null.
        timer = arguments?.let { bundle ->

            val scope = bundle.getString("scope", "")

            view?.findViewById<TextView>(R.id.dialog_game_scope_tv)!!.text = scope
            // The button is locked before the timer's first tick arrives, so it cannot be pressed
            // in that gap.
            view?.findViewById<TextView>(R.id.dialog_action_tv)!!.isClickable = false

            // The timer runs for 5000 ms in total and ticks every 1000 ms.
            object : CountDownTimer(5 * 1000, 1000) {
                override fun onFinish() {
                    // The safe call turns a late finish into a no-op once the view is gone.
                    view?.findViewById<TextView>(R.id.dialog_action_tv)?.let {
                        it.text = "好哒，我知道了"
                        it.isClickable = true
                        it.setBackgroundResource(R.drawable.ic_countdown_scope_dialog_1)
                    }
                }
                override fun onTick(millisUntilFinished: Long) {
                    view?.findViewById<TextView>(R.id.dialog_action_tv)?.let {
                        // The +1 offsets integer truncation. With 4300 ms left, 4300/1000 = 4 and
                        // the label shows 5. With 800 ms left it shows 1.
                        it.text = "好哒，我知道了（${(millisUntilFinished / 1000) + 1}）"
                        it.isClickable = false
                    }
                }
            }.start()
        }

        // Without arguments there is no scope text and no timer, so the dialog closes at once.
        if (timer == null) {
            dismissAllowingStateLoss()
        }

        //设置Dialog不可点击周边取消dialog
        cantCloseDialog()
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.dialog_action_tv)!!.setOnSingleClickListener {
            listener?.onButtonClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling stops pending onTick and onFinish calls. Setting timer to null drops the
        // reference.
        timer?.cancel()
        timer = null
    }
}
