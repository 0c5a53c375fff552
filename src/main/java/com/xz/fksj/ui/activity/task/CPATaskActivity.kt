package com.xz.fksj.ui.activity.task

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.utils.dp
import com.xz.fksj.widget.CustomGuideHelperLayout

class ForwardClickListener(
    val clickedView: View,
    val clickInterval: Long,
    val target: TextView
) : View.OnClickListener {
    /**
     * The last click time is stored on the clicked view, not on this listener, so every listener
     * that uses the same view shares one debounce window. A gap equal to the interval is still
     * ignored.
     */
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except for checkable views
        if ((currentClickTime - clickedView.lastClickTime) > clickInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentClickTime
            target.performClick()
        }
    }
}

class GuideDismissClickListener(
    val clickedView: View,
    val clickInterval: Long,
    val activity: CPATaskActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        if ((currentClickTime - clickedView.lastClickTime) > clickInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentClickTime
            activity.findViewById<FrameLayout>(R.id.cpa_guide_layout).removeAllViews()
            activity.findViewById<FrameLayout>(R.id.cpa_guide_layout).gone()
        }
    }
}

/**
 * Posted by GuideFinishClickListener, so it runs after that click has returned and after the
 * forward view's click action.
 */
class ScrollToTopRunnable(val scrollView: NestedScrollView) : Runnable {
    override fun run() {
        scrollView.scrollTo(0, 0)
    }
}

class ScrollToGuideRunnable(val scrollView: NestedScrollView) : Runnable {
    override fun run() {
        // Scroll far down, then back up a little
        scrollView.scrollBy(0, 2000.dp)
        scrollView.scrollBy(0, -88.dp)
    }
}

class GuideArrowPositionRunnable(
    val arrowView: ImageView,
    val guideLayout: RelativeLayout,
    val activity: CPATaskActivity
) : Runnable {
    /**
     * Posted from the step-1 click so it reads the guide layout's top after the step-2 container
     * is shown. For example, top 300px plus a 144px navigation bar gives a 444px margin.
     */
    override fun run() {
        val params = arrowView.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = guideLayout.top + activity.findViewById<ConstraintLayout>(R.id.app_top_navigation_layout).height
        arrowView.layoutParams = params
    }
}

class GuideFinishClickListener(
    val clickedView: View,
    val clickInterval: Long,
    val scrollView: NestedScrollView,
    val forwardView: TextView,
    val activity: CPATaskActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        if ((currentClickTime - clickedView.lastClickTime) > clickInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentClickTime
            scrollView.post(ScrollToTopRunnable(scrollView))
            // Runs right away, so the forward view acts before the posted scroll; callOnClick
            // skips the click sound and accessibility event that performClick sends.
            forwardView.callOnClick()
            activity.findViewById<FrameLayout>(R.id.cpa_guide_layout).removeAllViews()
            activity.findViewById<FrameLayout>(R.id.cpa_guide_layout).gone()
        }
    }
}

class GuideStep2ClickListener(
    val clickedView: View,
    val clickInterval: Long,
    val scrollView: NestedScrollView,
    val rootView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        if ((currentClickTime - clickedView.lastClickTime) > clickInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentClickTime
            // This click hides step 2 and shows step 3, after step 1 hid itself and showed step 2.
            scrollView.post(ScrollToGuideRunnable(scrollView))
            val guideStep2Container = rootView.findViewById<CustomGuideHelperLayout>(R.id.guide_step2_container)
            guideStep2Container.gone()
            val guideStep3Container = rootView.findViewById<CustomGuideHelperLayout>(R.id.guide_step3_container)
            guideStep3Container.visible()
        }
    }
}

class GuideStep1ClickListener(
    val clickedView: View,
    val clickInterval: Long,
    val rootView: View,
    val scrollView: NestedScrollView,
    val arrowView: ImageView,
    val guideLayout: RelativeLayout,
    val activity: CPATaskActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        if ((currentClickTime - clickedView.lastClickTime) > clickInterval || clickedView is Checkable) {
            clickedView.lastClickTime = currentClickTime
            val guideStep1Container = rootView.findViewById<CustomGuideHelperLayout>(R.id.guide_step1_container)
            guideStep1Container.gone()
            val guideStep2Container = rootView.findViewById<CustomGuideHelperLayout>(R.id.guide_step2_container)
            guideStep2Container.visible()
            scrollView.post(GuideArrowPositionRunnable(arrowView, guideLayout, activity))
        }
    }
}
