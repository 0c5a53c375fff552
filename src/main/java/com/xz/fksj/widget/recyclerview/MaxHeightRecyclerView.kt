/*
 * A RecyclerView that can cap its height, share touch handling with its parent, and auto-scroll.
 * onMeasure caps the height with an AT_MOST spec when max_height is positive. dispatchTouchEvent
 * lets the parent intercept a drag only when the list cannot scroll along the drag's dominant
 * axis. startScrollAnimation runs a coroutine in the activity's lifecycleScope that advances one
 * item every three seconds. It shares autoScrollActive, stepPending and scrollJob with
 * stopScrollAnimation, which must run before auto-scroll can be started again.
 */
package com.xz.fksj.widget.recyclerview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.xz.fksj.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

open class MaxHeightRecyclerView(context: Context, attributeSet: AttributeSet?, style: Int) : RecyclerView(context, attributeSet, style) {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    private var maxHeight = 0
    private var lastTouchX = 0
    private var lastTouchY = 0
    private var autoScrollActive = false
    private var stepPending = false
    private var scrollJob: Job? = null
    private var interceptEnabled = true

    init {
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightRecyclerView, style, 0)
        // getLayoutDimension also accepts match_parent and wrap_content, which are negative. Those
        // values, like the 0 default, leave the height uncapped.
        maxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_max_height, 0)
        interceptEnabled = a.getBoolean(R.styleable.MaxHeightRecyclerView_intercept, true)
        a.recycle()
    }

    fun setInterceptEnabled(enable: Boolean) {
        interceptEnabled = enable
    }

    /**
     * Counts a null context or a destroyed activity as not alive. Any other context, such as an
     * application context, counts as alive.
     */
    private fun Context?.isAlive(): Boolean {
        if (this == null) {
            return false
        }
        if (this is FragmentActivity) {
            if (this.isDestroyed) {
                return false
            }
        }
        if (this is Activity) {
            if (this.isDestroyed) {
                return false
            }
        }
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (interceptEnabled) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = ev.x.toInt()
                    lastTouchY = ev.y.toInt()
                    // Claims the gesture at once, so the parent cannot intercept before the drag
                    // direction is known.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val moveX = ev.x.toInt()
                    val moveY = ev.y.toInt()
                    val moveGapX = moveX - lastTouchX
                    val moveGapY = moveY - lastTouchY
                    // lastTouchX and lastTouchY are set only on down, so gaps are measured from
                    // the touch-down point. For example, a finger moving from x=100 to x=60 asks
                    // canScrollHorizontally(40), meaning toward the end. If the list cannot scroll
                    // that way, the parent may take the gesture.
                    if (abs(moveGapX) > abs(moveGapY)) {
                        val canScrollHorizontal = canScrollHorizontally(lastTouchX - moveX)
                        parent.requestDisallowInterceptTouchEvent(canScrollHorizontal)
                    } else {
                        val canScrollVertical = canScrollVertically(lastTouchY - moveY)
                        parent.requestDisallowInterceptTouchEvent(canScrollVertical)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                MotionEvent.ACTION_CANCEL -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        // With interception off, every event is consumed here without reaching super, so the list
        // and its items get no touch input.
        return true
    }

    fun startScrollAnimation(context: FragmentActivity) {
        if (!context.isAlive()) {
            return
        }
        // stepPending is cleared only by stopScrollAnimation, so a second start is ignored until
        // then.
        if (stepPending) {
            return
        }
        autoScrollActive = true
        with(context.lifecycleScope) {
            // lifecycleScope cancels the job when the activity is destroyed. The Main dispatcher
            // keeps the view calls on the UI thread.
            scrollJob = launch(Dispatchers.Main) {
                if (autoScrollActive) {
                    stepPending = true
                    delay(3000)
                    while (true) {
                        val layout = (layoutManager as? AutoScrollLinearLayutManager)
                        if (layout != null) {
                            // Scrolls to the item after the last fully visible one. With any other
                            // layout manager, the loop keeps waiting without scrolling.
                            smoothScrollToPosition(layout.findLastCompletelyVisibleItemPosition() + 1)
                        }
                        if (autoScrollActive) {
                            stepPending = true
                            delay(3000)
                        } else {
                            break
                        }
                    }
                }
            }
        }
    }

    fun stopScrollAnimation() {
        autoScrollActive = false
        stepPending = false
        // Cancelling interrupts the pending delay, so the loop ends without one more scroll.
        scrollJob?.cancel()
        scrollJob = null
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // A positive maxHeight replaces the parent's height spec with AT_MOST maxHeight. With
        // maxHeight 600, content needing 300 px can measure 300, while content needing 900 is held
        // at 600 and scrolls.
        val newHeightSpec = if (maxHeight > 0) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            heightSpec
        }
        super.onMeasure(widthSpec, newHeightSpec)
    }
}
