/*
 * Follows the same throttled flow as the entry listener: an accepted click opens the detail page
 * only while piggyBankStatus is 1.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class DetailLayoutClickListener(
    private val clickView: View,
    private val interval: Long,
    private val activity: PiggyBankActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()

        if (currentTime - clickView.getLastClickTime() > interval || clickView is Checkable) {
            clickView.setLastClickTime(currentTime)
            // This throws ClassCastException if clickView is not a ConstraintLayout. The time is
            // stored before the cast, so even that click counts for throttling.
            clickView as ConstraintLayout

            when (activity.piggyBankStatus) {
                1 -> {
                    // 进入明细页面
                    PiggyBankDetailActivity.launch(activity)
                }

                else -> {
                }
            }
        }
    }
}
