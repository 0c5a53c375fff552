/*
 * Click listener that opens the invite page through goMainActivityAndSelectInviteFragment. Repeat
 * clicks on clickedView within intervalMillis are dropped, except when that view is Checkable.
 */
package com.xz.fksj.ui.activity.collectcard

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.utils.goMainActivityAndSelectInviteFragment

class InviteFragmentClickListener(
    private val clickedView: View,
    private val intervalMillis: Long,
    private val activity: CardMainActivity
) : View.OnClickListener {
    override fun onClick(curView: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - getLastClickTime(clickedView) > intervalMillis
            || clickedView is Checkable
        ) {
            // The time is stored before navigating, so a second tap during the interval is
            // rejected even while navigation is still under way.
            setLastClickTime(clickedView, currentTime)
            // Unlike GoHomeAndFinishClickListener, this listener does not finish the activity.
            goMainActivityAndSelectInviteFragment(activity)
        }
    }
}
