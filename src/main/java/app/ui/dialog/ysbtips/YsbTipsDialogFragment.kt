/*
 * Shows a tip text passed through newInstance, with a do-not-show-again box made from the selected
 * state of the notice icon. Tapping the notice text or the icon flips that state. Both the close
 * icon and the confirm button read it. If it is set, they store "not_show_ysb_tips_dialog" as true
 * through SpUtils, then dismiss. Each of the four views has its own handler with its own 800 ms
 * debounce.
 */
package app.ui.dialog.ysbtips

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.SpUtils

/**
 *
 *  Description:YSB提示对话框,可勾选不再显示
 *
 */
class YsbTipsDialogFragment : ClickableBaseDialog() {
    companion object {
        fun newInstance(YsbTips: String): YsbTipsDialogFragment {
            val fragment = YsbTipsDialogFragment()
            val args = Bundle()
            args.putString("YsbTips", YsbTips)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentView(): Int
        = R.layout.dialog_ysb_tips

    /**
     * The four handlers share one rule: each debounces only against the last accepted click on its
     * own view.
     */
    override fun initListener() {
        requireView().findViewById<View>(R.id.dialog_ysb_task_notes_iv_close)
            .setOnClickListener(CloseClickListener(requireView().findViewById(R.id.dialog_ysb_task_notes_iv_close), 800, this))
        requireView().findViewById<View>(R.id.dialog_ysb_tv_notice)
            .setOnClickListener(NoticeTextClickListener(requireView().findViewById(R.id.dialog_ysb_tv_notice), 800, this))
        requireView().findViewById<View>(R.id.dialog_ysb_iv_notice)
            .setOnClickListener(NoticeIconClickListener(requireView().findViewById(R.id.dialog_ysb_iv_notice), 800, this))
        requireView().findViewById<View>(R.id.dialog_ysb_tv_btn)
            .setOnClickListener(ConfirmClickListener(requireView().findViewById(R.id.dialog_ysb_tv_btn), 800, this))

    }
    override fun initView() {
        // The tip text is set only when the argument exists and is non-null. Otherwise the
        // layout's text stays as it is.
        arguments?.getString("YsbTips")?.let {
            requireView().findViewById<TextView>(R.id.dialog_ysb_task_notes_desc).text = it
        }
        cantCloseDialog()
    }

    private class CloseClickListener(private val view: View, private val delay: Long, private val dialog:YsbTipsDialogFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // More than 800 ms must pass since this view's last accepted click. For example, a tap
            // 500 ms after the previous one is ignored.
            if (currentTime - view.getLastClickTime() > delay || view is Checkable) {
                view.setLastClickTime(currentTime)
                val closeButton: ImageView = view as ImageView
                // The notice icon's selected state is the checkbox value. It is read only when the
                // dialog closes, not stored on each toggle.
                val ysbCheck = dialog.requireView().findViewById<ImageView>(R.id.dialog_ysb_iv_notice)
                if (ysbCheck.isSelected) {
                    // Only true is ever written here. An unticked box leaves any earlier stored
                    // value untouched.
                    SpUtils.putBaseType("not_show_ysb_tips_dialog", true)
                }
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The text and the icon flip the same icon, but each debounces on its own view. Tapping the
     * text and then the icon within 800 ms therefore flips twice and leaves the box unchanged.
     */
    private class NoticeTextClickListener(private val view: View, private val delay: Long, private val dialog:YsbTipsDialogFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - view.getLastClickTime() > delay || view is Checkable) {
                view.setLastClickTime(currentTime)
                val noticeText: TextView = view as TextView
                val ysbCheckImg = dialog.requireView().findViewById<ImageView>(R.id.dialog_ysb_iv_notice)
                // Flipping rather than setting makes repeated taps alternate ticked and unticked.
                ysbCheckImg.isSelected = !ysbCheckImg.isSelected
            }
        }
    }

    private class NoticeIconClickListener(private val view: View, private val delay: Long, private val dialog:YsbTipsDialogFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - view.getLastClickTime() > delay || view is Checkable) {
                view.setLastClickTime(currentTime)
                val noticeIcon: ImageView = view as ImageView
                val ysbCheck = dialog.requireView().findViewById<ImageView>(R.id.dialog_ysb_iv_notice)
                ysbCheck.isSelected = !ysbCheck.isSelected
            }
        }
    }

    /**
     * Confirm repeats the close handler's steps, so both ways out save the box's state the same
     * way before dismissing.
     */
    private class ConfirmClickListener(private val view: View, private val delay: Long, private val dialog:YsbTipsDialogFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - view.getLastClickTime() > delay || view is Checkable) {
                view.setLastClickTime(currentTime)
                val confirmBtn: TextView = view as TextView
                val ysbCheck = dialog.requireView().findViewById<ImageView>(R.id.dialog_ysb_iv_notice)
                if (ysbCheck.isSelected) {
                    SpUtils.putBaseType("not_show_ysb_tips_dialog", true)
                }
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
