/*
 * Throttles clicks on the view and opens the piggy bank detail page only when the activity's
 * piggyBankStatus is 1.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class DetailEntryClickListener(private val clickView: View, private val interval: Long, private val activity: PiggyBankActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()

        // The check is strict: with interval 500 and a last time of 1000, a click at 1500 is
        // dropped and one at 1501 passes. Checkable views skip the check.
        if (currentTime - clickView.getLastClickTime() > interval || clickView is Checkable) {
            clickView.setLastClickTime(currentTime)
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
