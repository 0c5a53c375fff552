/*
 * Click listener that sends the user home through goHomeFragmentAndTaskDispatch and then finishes
 * the given CardMainActivity. It acts at most once per intervalMillis for clickedView, or on every
 * click if that view is Checkable.
 */
package com.xz.fksj.ui.activity.collectcard

import android.view.View
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch

class GoHomeAndFinishClickListener(
    private val clickedView: View,
    private val intervalMillis: Long,
    private val activity: CardMainActivity
) : View.OnClickListener {
    override fun onClick(clickedViewParam: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - getLastClickTime(clickedView) > intervalMillis
            || clickedView is Checkable
        ) {
            setLastClickTime(clickedView, currentTime)
            // finish() runs after this call, so the activity is still unfinished while
            // goHomeFragmentAndTaskDispatch receives it.
            goHomeFragmentAndTaskDispatch(activity)
            activity.finish()
        }
    }
}
