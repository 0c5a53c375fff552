/*
 * On an accepted click, shows the rules dialog built from getRuleListOf() whatever the
 * piggyBankStatus. It attaches a callback, and a refresh from that dialog reloads the activity's
 * data.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.dialog.reward2.PiggyBankExplainDialog
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

class ShowListWithCallbackClickListener(
    private val clickView: View,
    private val interval: Long,
    private val activity: PiggyBankActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - clickView.getLastClickTime() > interval || clickView is Checkable) {
            clickView.setLastClickTime(currentTime)
            clickView as TextView

            // 查看存钱罐规则
            activity.showDialogFragment(
                PiggyBankExplainDialog.factory.create(
                    activity.getRuleListOf() as ArrayList<String>
                ).apply {
                    // Each dialog gets its own callback that holds the activity, so a refresh
                    // triggered in the dialog calls loadData() on that same activity.
                    setListener(PiggyBankCallback(activity))
                }
            )
        }
    }
}

/**
 * Only refresh events have an effect. Load events from the dialog reach the empty onLoad and are
 * ignored.
 */
private class PiggyBankCallback(private val activity: PiggyBankActivity) : LoadOrRefreshCallback {

    override fun onLoad() {
    }

    override fun onRefresh() {
        // 刷新存钱罐数据
        activity.loadData()
    }
}
