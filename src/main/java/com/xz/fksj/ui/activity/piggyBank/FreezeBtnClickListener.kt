/*
 * Uses the same debounce as the back listener. On an accepted click it closes FreezeActivity, runs
 * goHomeFragmentAndTaskDispatch from this activity and then finishes it.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.view.View
import android.widget.Checkable
import com.blankj.utilcode.util.ActivityUtils as ActivityHelper
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch

class FreezeBtnClickListener constructor(
    private val view: View,
    private val intervalMillis: Long,
    private val activity: FreezeSuccessActivity
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        val actionIsEnable = currentClickTime - view.lastClickTime > intervalMillis
        //如果不是快速点击
        if (actionIsEnable || view is Checkable) {
            view.lastClickTime = currentClickTime
            // FreezeActivity is closed first, so finishing this screen does not fall back onto it.
            ActivityHelper.finishActivity(FreezeActivity::class.java)
            activity.goHomeFragmentAndTaskDispatch()
            // finish comes last, so the navigation call above runs while the activity is still
            // alive.
            activity.finish()
        }
    }
}
