/*
 * Shows a popup built from a PopData parcel that newInstance stores under the "data" argument.
 * initView sets the title and, by type, shows either the gold group or the multiple group. The
 * single button ignores repeat taps within 800 ms, sets buttonClicked, stops the button's
 * countdown and dismisses with state loss allowed.
 */
package app.dialog.noticepop

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespDailyTaskIndexBean
import com.xz.fksj.widget.CountDownTextView

class NoticePopDialog : BannerDialogFragment() {

  /**
   * Starts false for each instance and turns true only when the button handler runs.
   */
  private var buttonClicked = false

  override fun initListener() {
    val button = view?.findViewById<View>(R.id.dialog_tv_btn)
    button!!.setOnClickListener {
      // Ignore repeated taps within 800 ms
      val currentTimeMillis = System.currentTimeMillis()
      // A tap passes only if more than 800 ms have passed since the last recorded one: last at
      // 1000, tap at 1500 gives 500 and is ignored, tap at 1900 passes; Checkable views skip the
      // check.
      if (currentTimeMillis - button.lastClickTime > 800L || button is Checkable) {
        button.lastClickTime = currentTimeMillis
        val countDownTextView = button as CountDownTextView
        buttonClicked = true
        // Stops the countdown on the button itself before the dialog goes away.
        view?.findViewById<CountDownTextView>(R.id.dialog_tv_btn)?.cancelTimer()
        dismissAllowingStateLoss()
      }
    }
  }

  @SuppressLint("SetTextI18n")
  override fun initView() {

    cantCloseDialog()
    val bundle = arguments
    bundle?.let {
      val bean = it.getParcelable<RespDailyTaskIndexBean.NoticePop.PopData>("data")
      bean?.let { popData ->
        view?.findViewById<TextView>(R.id.dialog_tv_title)!!.text = popData.title

        // Type 1 shows the raw value in the gold group, type 2 shows value "2" as "X2" in the
        // multiple group, and any other type leaves both groups as the layout defines them.
        when (popData.type) {
          1 -> {
            view?.findViewById<View>(R.id.dialog_gold_group)!!.visible()
            view?.findViewById<View>(R.id.dialog_multiple_group)!!.gone()
            view?.findViewById<TextView>(R.id.dialog_tv_gold_count)!!.text = popData.value
          }
          2 -> {
            view?.findViewById<View>(R.id.dialog_gold_group)!!.gone()
            view?.findViewById<View>(R.id.dialog_multiple_group)!!.visible()
            view?.findViewById<TextView>(R.id.dialog_tv_multiple)!!.text = "X${popData.value}"
          }
        }
      }
    }
  }

  override fun getContentView(): Int = R.layout.dialog_notice_pop

  companion object {
    /**
     * Puts the bean under "data", the key initView reads back.
     */
    fun newInstance(data: RespDailyTaskIndexBean.NoticePop.PopData): NoticePopDialog {
      val dialog = NoticePopDialog()
      val bundle = Bundle()
      bundle.putParcelable("data", data)
      dialog.arguments = bundle
      return dialog
    }
  }
}
