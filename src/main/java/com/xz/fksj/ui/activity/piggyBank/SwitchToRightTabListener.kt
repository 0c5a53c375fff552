/*
 * Switches the activity to its right tab on a debounced tap: it hides the left selection marker,
 * shows the right one, sets page to 2 and asks the view model to load the reward list.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R

/**
 * 切换到右侧Tab
 * */
class SwitchToRightTabListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: PiggyBankActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - getLastClickTime(target) > delayMillis || target is Checkable) {
            setLastClickTime(target, current)
            target as TextView
            activity.findViewById<TextView>(R.id.tv_bank_main_tab_select_left).gone()
            activity.findViewById<TextView>(R.id.tv_bank_main_tab_select_right).visible()
            // Set before the call, so the value passed to loadRewardList is 2; the second argument
            // is always true from this listener.
            activity.page = 2
            activity.viewModel.loadRewardList(activity.page, true)
        }
    }
}
