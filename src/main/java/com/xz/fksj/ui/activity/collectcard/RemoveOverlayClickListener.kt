/*
 * Debounced click listener that takes overlayView off the window's decor view, then marks the
 * activity's dialog as not showing and shows the rule dialog for card.
 */
package com.xz.fksj.ui.activity.collectcard

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.bean.response.RewardCardMainResponseBean

class RemoveOverlayClickListener(
    private val clickedView: View,
    private val intervalMillis: Long,
    private val activity: CardMainActivity,
    private val overlayView: View,
    private val card: RewardCardMainResponseBean.Card
) : View.OnClickListener {
    override fun onClick(clickedViewParam: View) {
        val currentTime = System.currentTimeMillis()
        // A Checkable clickedView always passes. Otherwise at least intervalMillis plus 1 ms must
        // separate this click from the time stored by the previous accepted click.
        if (currentTime - getLastClickTime(clickedView) > intervalMillis
            || clickedView is Checkable
        ) {
            setLastClickTime(clickedView, currentTime)
            // The cast requires clickedView to be a TextView and fails with ClassCastException for
            // any other view type.
            val clickedTextView = clickedView as TextView
            val parent = activity.window?.decorView as? ViewGroup
            // With a null or non-ViewGroup decor view, removal is skipped, but the flag update and
            // rule dialog below still run.
            parent?.removeView(overlayView)
            CardMainActivity.setDialogShowing(activity, false)
            CardMainActivity.showCardRuleDialog(activity, card)
        }
    }
}
