/*
 * Lists the rewards of a TaskRewardBean in a RecyclerView and has one button that calls
 * clickListener.onButtonClick after an 800 ms repeat-tap guard. initView reads the bean from the
 * "data" argument set by newInstance, sizes the list by its item count, then attaches a
 * LinearLayoutManager and a RewardPopCardAdapter built from the attached activity and the list.
 */
package app.ui.dialog.sign

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ClickableBaseDialog
import f.u.b.h.c.signpacket.RewardPopCardAdapter
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.utils.getDp

class SignReceiveDialog : ClickableBaseDialog() {

  override fun initListener() {
    val button = view?.findViewById<View>(R.id.dialog_receive_sign_btn)
    button!!.setOnClickListener {
      // Ignore repeated taps within 800 ms
      val currentTimeMillis = System.currentTimeMillis()
      // A tap passes only if more than 800 ms have passed since the last accepted one; Checkable
      // views always pass.
      if (currentTimeMillis - button.lastClickTime > 800L || button is Checkable) {
        button.lastClickTime = currentTimeMillis
        val textView = button as TextView
        clickListener?.onButtonClick()
      }
    }
  }

  override fun initView() {
    cantCloseDialog()
    arguments?.let {
      val bean = it.getParcelable<TaskRewardBean>("data")
      bean?.let { taskRewardBean ->
        val recyclerView = view?.findViewById<RecyclerView>(R.id.dialog_sign_receive_rv)!!
        // The cast throws unless the RecyclerView's parent in the layout is a FrameLayout.
        val layoutParams = recyclerView.layoutParams as FrameLayout.LayoutParams
        // Four or more items fix the height at 240 dp so the list scrolls inside it; three or
        // fewer wrap content.
        if (taskRewardBean.list.size > 3) {
          layoutParams.height = 240.getDp()
        } else {
          layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Setting the params again makes the view apply the new height.
        recyclerView.layoutParams = layoutParams
        recyclerView.layoutManager = LinearLayoutManager(mAttachActivity)

        val adapter = RewardPopCardAdapter(mAttachActivity, taskRewardBean.list)

        recyclerView.adapter = adapter
      }
    }
  }

  override fun getContentView(): Int = R.layout.dialog_sign_receive_popup

  companion object {
    fun newInstance(data: TaskRewardBean): SignReceiveDialog {
      val dialog = SignReceiveDialog()
      val bundle = Bundle()
      bundle.putParcelable("data", data)
      dialog.arguments = bundle
      return dialog
    }
  }
}
