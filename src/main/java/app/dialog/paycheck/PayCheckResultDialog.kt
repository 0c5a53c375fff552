/*
 * Displays a verification result from the bean passed through newInstance and forwards taps to
 * clickListener. initView sets the top button and description text, then picks the success or
 * failure look from bindResult and stores 0 or 1 in bindState. The top button reports bindState
 * through onButtonClick, so the listener knows which outcome was shown. The bottom button is made
 * visible only on failure and calls onTextClick. Each button has its own 800 ms repeat-tap guard.
 */
package app.dialog.paycheck

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.utils.underline

class PayCheckResultDialog : ClickableBaseDialog() {

  /**
   * 0 for the success look, 1 for failure; stays 0 if no bean was passed, so initView must run
   * before a top tap carries the real result.
   */
  private var bindState = 0

  override fun initListener() {
    val topButton = view?.findViewById<View>(R.id.dialog_tv_bt_top)
    topButton!!.setOnClickListener {
      // Ignore repeated taps within 800 ms
      val currentTimeMillis = System.currentTimeMillis()
      // Passes only after more than 800 ms since this button's last accepted tap, or always for
      // Checkable views.
      if (currentTimeMillis - topButton.lastClickTime > 800L || topButton is Checkable) {
        topButton.lastClickTime = currentTimeMillis
        val textView = topButton as TextView
        clickListener?.onButtonClick(bindState)
      }
    }
    val bottomButton = view?.findViewById<View>(R.id.dialog_tv_bt_bottom)
    bottomButton!!.setOnClickListener {
      val currentTimeMillis = System.currentTimeMillis()
      // Uses the bottom button's own timestamp, so a top tap never blocks a bottom tap.
      if (currentTimeMillis - bottomButton.lastClickTime > 800L || bottomButton is Checkable) {
        bottomButton.lastClickTime = currentTimeMillis
        val textView = bottomButton as TextView
        clickListener?.onTextClick()
      }
    }
  }

  override fun initView() {
    cantCloseDialog()
    arguments?.let {
      val bean = it.getParcelable<AliPayCheckResultBean>("data")
      bean?.let { checkResultBean ->
        view?.findViewById<TextView>(R.id.dialog_tv_bt_top)!!.text = checkResultBean.button
        view?.findViewById<TextView>(R.id.dialog_tv_desc)!!.text = checkResultBean.text
        // bindResult alone picks the branch; the button and description texts above are set the
        // same way in both cases.
        if (checkResultBean.bindResult) {
          bindState = 0
          view?.findViewById<TextView>(R.id.dialog_tv_title)!!.text = "验证成功"
          view?.findViewById<ImageView>(R.id.dialog_iv_icon)!!.setImageResource(R.drawable.ic_alipay_bind_bet)
        } else {
          bindState = 1
          // The bottom button shows only here, so onTextClick can fire only after a failed check,
          // unless the layout already shows it.
          view?.findViewById<View>(R.id.dialog_tv_bt_bottom)!!.visible()
          view?.findViewById<TextView>(R.id.dialog_tv_title)!!.text = "验证失败"
          view?.findViewById<TextView>(R.id.dialog_tv_bt_bottom)!!.text = "联系客服".underline()
          view?.findViewById<ImageView>(R.id.dialog_iv_icon)!!.setImageResource(R.drawable.ic_bind_bet_false)
        }
      }
    }
  }

  override fun getContentView(): Int = R.layout.dialog_pay_check_result_bet

  companion object {
    fun newInstance(data: AliPayCheckResultBean): PayCheckResultDialog {
      val dialog = PayCheckResultDialog()
      val bundle = Bundle()
      bundle.putParcelable("data", data)
      dialog.arguments = bundle
      return dialog
    }
  }
}
