/*
 * Confirmation dialog for clearing search history, with its own repeat-tap guard on both buttons.
 * The left button notifies the listener and then dismisses itself. The right button only notifies,
 * so the listener decides when to close. Each view's last accepted tap time is kept through the
 * core library's last-click-time accessors.
 */
package com.xz.fksj.ui.activity.search

import android.view.View
import android.widget.Checkable
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R

/**
 * 清空搜索历史的确认弹窗：左边取消(关闭弹窗并回调 onLeftButtonClick)，右边回调 onRightButtonClick，
 * 由调用方清空历史并关闭弹窗。
 */
class ClearHistoryDialog : ClickableBaseDialog() {

    override fun getContentView(): Int = R.layout.dialog_clear_search_history

    override fun initView() {
        // Back can close the dialog without either callback firing.
        isCancelable = true
    }

    override fun initListener() {
        val left = requireView().findViewById<View>(R.id.dialog_clear_history_left_tv)
        left.setOnClickListener {
            if (accept(left)) {
                clickListener?.onLeftButtonClick()
                dismissAllowingStateLoss()
            }
        }
        val right = requireView().findViewById<View>(R.id.dialog_clear_history_right_tv)
        right.setOnClickListener {
            if (accept(right)) clickListener?.onRightButtonClick()
        }
    }

    /** 800 ms guard against repeated taps on the same view. */
    private fun accept(view: View): Boolean {
        val now = System.currentTimeMillis()
        // A tap passes only when more than 800 ms have gone by since the last accepted tap on that
        // view. For example, of taps at t and t+500 ms, only the first passes. Checkable views
        // always pass.
        if (now - view.getLastClickTime() > 800L || view is Checkable) {
            view.setLastClickTime(now)
            return true
        }
        return false
    }

    companion object {
        fun newInstance() = ClearHistoryDialog()
    }
}
