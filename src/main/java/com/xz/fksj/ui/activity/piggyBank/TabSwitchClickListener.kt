/*
 * Switches the piggy bank reward list to its left tab after a click passes the same time check as
 * the debounce listener, then shows the left tab marker, hides the right one and reloads from page
 * one.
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

class TabSwitchClickListener(
    private val target: View,
    private val interval: Long,
    private val activity:PiggyBankActivity
):View.OnClickListener{

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // The time is read from and written to target, not the clicked view v, so views that share
        // one target also share one waiting window.
        if(((currentTime - target.getLastClickTime()) > interval) || target is Checkable){
            target.setLastClickTime(currentTime)
            val tabSelectLeft = activity.findViewById<TextView>(R.id.tv_bank_main_tab_select_left)
            tabSelectLeft.visible()
            val tabSelectRight = activity.findViewById<TextView>(R.id.tv_bank_main_tab_select_right)
            tabSelectRight.gone()
            // page is reset before loading so the request starts from the first page, not from a
            // later page reached earlier.
            activity.page = 1
            activity.viewModel.loadRewardList(activity.page, true)
        }
    }

}
