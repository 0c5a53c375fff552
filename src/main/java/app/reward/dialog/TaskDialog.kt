/*
 * Shows a task popup from a CpaTaskDialogBean: icon, title, content, button text and an optional
 * tip. The button is throttled to one accepted tap per 800 ms. It calls the listener if one was
 * set, and otherwise finishes the host activity. The bean's canClose flag decides whether the
 * dialog is locked.
 */
package app.reward.dialog

import android.os.Bundle
import android.widget.Checkable
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.CpaTaskDialogBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import kotlinx.android.synthetic.main.dialog_cpa_task.*

/**
 * 任务弹窗
 */
class TaskDialog : BannerDialogFragment() {

    companion object {
        /**
         * The bean is stored under "datas", the key initView reads. Without it, nothing is filled
         * in and the lock is never applied.
         */
        fun newInstance(mDatas: CpaTaskDialogBean): TaskDialog {
            val fragment = TaskDialog()
            val bundle = Bundle()
            bundle.putParcelable("datas", mDatas)
            fragment.arguments = bundle
            return fragment;
        }
    }

    private var listener: IDialogClickBtnListener? = null

    // Optional, and it must be set before the button is tapped. A null listener makes the button
    // finish the activity.
    fun setClickBtnListener(mListener: IDialogClickBtnListener) {
        listener = mListener
    }

    override fun initListener() {
        val btnView = dialog_btn
        btnView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 忽略 800 毫秒内的重复点击
            if (currentTimeMillis - btnView.getLastClickTime() > 800L || btnView is Checkable) {
                btnView.setLastClickTime(currentTimeMillis)
                if (listener != null) {
                    listener?.onButtonClick()
                } else {
                    // Closes the whole host activity, not just this dialog.
                    mAttachActivity.finish()
                }
            }
        }
    }

    override fun initView() {

        arguments?.getParcelable<CpaTaskDialogBean>("datas")?.let {
            dialog_icon.setImageResource(it.iconRes)
            dialog_title.text = it.title
            dialog_content.text = it.content
            dialog_btn.text = it.btnText
            dialog_tip.text = it.tip
            // A blank tip only leaves the text set; visibility keeps the layout's default.
            if (it.tip.isNotBlank()) dialog_tip.visible()

            // Locking happens only when canClose is false; otherwise closability is left to the
            // base class.
            if (!it.canClose) {
                cantCloseDialog()
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_cpa_task
    }
}
