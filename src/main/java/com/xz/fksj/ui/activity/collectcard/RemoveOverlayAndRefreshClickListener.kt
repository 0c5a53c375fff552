/*
 * Click listener that closes a card overlay. It removes overlayView from the activity's decor
 * view, clears the activity's dialog-showing flag and then opens the rule dialog for card, all
 * subject to the same intervalMillis debounce on clickedView.
 */
package com.xz.fksj.ui.activity.collectcard

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.bean.response.RewardCardMainResponseBean

class RemoveOverlayAndRefreshClickListener(
    private val clickedView: View,
    private val intervalMillis: Long,
    private val activity: CardMainActivity,
    private val overlayView: View,
    private val card: RewardCardMainResponseBean.Card
) : View.OnClickListener {
    override fun onClick(clickedViewParam: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - getLastClickTime(clickedView) > intervalMillis || clickedView is Checkable) {
            setLastClickTime(clickedView, currentTime)
            // This cast throws ClassCastException unless clickedView is a TextView, so the
            // listener has to be attached to one.
            val clickedTextView = clickedView as TextView
            // The value is null when the window is null or the decor view is not a ViewGroup, and
            // then the removal is skipped.
            val parent = activity.window?.decorView as? ViewGroup
            parent?.removeView(overlayView)
            // The flag is cleared before showCardRuleDialog runs. Keep this order when adding
            // steps between the two calls.
            CardMainActivity.setDialogShowing(activity, false)
            CardMainActivity.showCardRuleDialog(activity, card)
        }
    }
}
