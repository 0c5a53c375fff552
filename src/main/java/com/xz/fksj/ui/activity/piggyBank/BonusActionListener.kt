/*
 * Handles a debounced tap on an image that either sends the user to the home task dispatch or
 * opens the upgrade dialog, reading status, level and the upgrade list from the PiggyBankActivity.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.dialog.reward2.PiggyBankUpgradeDialog
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.bean.response.PiggyBankHomeData
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch

/**
 * 升级or去做任务福利动作监听器
 * */
class BonusActionListener(
    private val target: View,
    private val delayMillis: Long,
    private val activity: PiggyBankActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        // A click passes only if more than delayMillis has gone by since the last accepted click
        // on target, or if target is Checkable; with 500, a tap 400 ms after the last one is
        // dropped.
        if (current - getLastClickTime(target) > delayMillis || target is Checkable) {
            setLastClickTime(target, current)
            target as ImageView
            when {
                // Any status other than 1, or a level equal to maxLevel, leads to the task
                // dispatch; only status 1 below max opens the upgrade dialog.
                activity.piggyBankStatus != 1 -> activity.goHomeFragmentAndTaskDispatch()
                activity.level == activity.maxLevel -> activity.goHomeFragmentAndTaskDispatch()
                else -> {
                    activity.showDialogFragment(
                        PiggyBankUpgradeDialog.newInstance(
                            activity.upgradeList as ArrayList<PiggyBankHomeData.Upgrade>
                        )
                    )
                }
            }
        }
    }
}
