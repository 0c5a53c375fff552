/*
 * Opens the level-rule dialog from the activity's homeData on a debounced tap, wiring an
 * ActivityDialogListener for the same activity.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.dialog.reward2.PiggyBankGradeDialog
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * 显示规则弹窗
 * */
class ShowRuleDialogListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: PiggyBankActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - getLastClickTime(target) > delayMillis || target is Checkable) {
            setLastClickTime(target, current)
            target as TextView
            // homeData is asserted non-null, so a tap before it is set throws; the listener is
            // attached through apply before the dialog is handed to showDialogFragment.
            activity.showDialogFragment(
                PiggyBankGradeDialog.newInstance(
                    activity.homeData!!
                ).apply { setListener(ActivityDialogListener(this@ShowRuleDialogListener.activity)) }//弹窗：等级规则
            )
        }
    }
}
