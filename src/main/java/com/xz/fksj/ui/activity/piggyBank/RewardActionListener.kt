/*
 * On a debounced tap of an image, sends the user to the home task dispatch once level equals
 * maxLevel, and otherwise opens the upgrade dialog built from the activity's upgradeList.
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
 * 等级达到最高时去做任务，否则弹出升级弹窗
 * */
class RewardActionListener(private val target:View,private val delayMillis:Long,private val activity: PiggyBankActivity):View.OnClickListener{
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - getLastClickTime(target) > delayMillis || target is Checkable) {
            setLastClickTime(target, current)
            target as ImageView
            // Unlike the bonus listener, piggyBankStatus is not checked here, so a bank with any
            // status below max level still gets the upgrade dialog.
            if (activity.level == activity.maxLevel) {
                activity.goHomeFragmentAndTaskDispatch()
            } else {
                activity.showDialogFragment(
                    PiggyBankUpgradeDialog.newInstance(
                        activity.upgradeList as ArrayList<PiggyBankHomeData.Upgrade>
                    )
                )
            }
        }
    }
}
