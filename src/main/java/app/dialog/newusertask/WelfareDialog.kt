/*
 * Lists the new-user welfare guide entries of a NewUserTaskDataBean in a vertical RecyclerView and
 * labels its single button from the same bean. Taps on the button are debounced and passed to the
 * clickListener inherited from ClickableBaseDialog. The dialog does not dismiss itself.
 */
package app.dialog.newusertask

import android.os.Bundle
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ClickableBaseDialog
import app.newuser.reward.RuleTextAdapter as WelfareGuideAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.NewUserTaskDataBean
import kotlinx.android.synthetic.main.dialog_welfare_guide.*

class WelfareDialog : ClickableBaseDialog() {

    override fun getContentView(): Int = R.layout.dialog_welfare_guide
    override fun initView() {

        cantCloseDialog()
        val data = arguments?.getParcelable<NewUserTaskDataBean>("data")
        data?.run {

            dialog_welfare_rv.layoutManager = LinearLayoutManager(mAttachActivity)
            dialog_welfare_rv.adapter = WelfareGuideAdapter(mAttachActivity, data.welfareGuide)
            dialog_show_welfare_btn.text = welfareGuideButton
            // Sends false on the "new_user_task_dialog_is_show" key only when the bean is present;
            // without a bean nothing is posted and the list stays empty.
            LiveEventBus.get<Boolean>("new_user_task_dialog_is_show").post(false)

        }

    }

    override fun initListener() {
        // 800 毫秒内的重复点击不响应
        dialog_show_welfare_btn.let { view ->
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // As in the other dialogs, a tap counts only once 800 ms have passed since the
                // last accepted one, and Checkable views skip the check.
                if (currentTimeMillis - view.getLastClickTime() > 800L || view is Checkable) {
                    view.setLastClickTime(currentTimeMillis)
                    clickListener?.onButtonClick()
                }
            }
        }
    }


    companion object Factory {

        /**
         * Declared nullable, but it always returns a new instance.
         */
        fun newInstance(data: NewUserTaskDataBean): WelfareDialog? {
            val fragment = WelfareDialog()
            val mBundle = Bundle()
            mBundle.putParcelable("data", data)
            fragment.arguments = mBundle
            return fragment
        }

    }

}
