/*
 * On an accepted click with piggyBankStatus 1, shows the upgrade progress dialog built from the
 * activity's upgradeListOf(). Other statuses do nothing.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.dialog.reward2.PiggyBankUpgradeDialog
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class ShowListClickListener(private val clickView: View, private val interval: Long, private val activity: PiggyBankActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // A click passes only if more than interval ms have gone by since the last accepted one,
        // or if the view is Checkable. For example, with interval 1000 and a last time of 2000, a
        // click at 3000 is dropped and one at 3001 is accepted.
        if (currentTime - clickView.getLastClickTime() > interval || clickView is Checkable) {
            clickView.setLastClickTime(currentTime)
            clickView as TextView

            when (activity.piggyBankStatus) {
                1 -> {
                    // 查看升级进度
                    activity.showDialogFragment(
                        PiggyBankUpgradeDialog.newInstance(
                            activity.upgradeListOf()
                        )
                    )
                }

                else -> {
                }
            }
        }
    }
}
