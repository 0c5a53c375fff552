/*
 * A LinearLayout whose children after the first overlap the child before them, through a negative
 * leading margin read from a styled attribute. The overlap is applied each time the view attaches
 * to a window. In horizontal orientation, setChildLeftMargin can replace those left margins later,
 * but the next attach overwrites them again.
 */
package com.xz.fksj.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.xz.fksj.R

class CoverViewLayout(
        context: Context,
        attributeSet: AttributeSet?,
        style: Int) : LinearLayout(context, attributeSet, style) {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    private var overlapMargin: Int = 0

    init {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.CoverViewLayout, style, 0)
        // Reads styleable index 0 as a pixel dimension and truncates it: 4.7 becomes 4, and the
        // default is 4 px.
        overlapMargin = ta.getDimension(0, 4f).toInt()
        ta.recycle()
    }

    public fun setChildLeftMargin(leftMargin:Int){
        val childCount = childCount
        for (i in 0 until childCount) {
            // Index 0 is skipped, so the first child keeps its own margins and is the base that
            // the others overlap.
            if (i != 0) {
                val prepareTargetView = getChildAt(i)
                val prepareLayoutParams = prepareTargetView.layoutParams as LayoutParams
                prepareLayoutParams.leftMargin = leftMargin
                // Reassigning layoutParams requests a new layout, so the changed margin takes
                // effect on the next pass.
                prepareTargetView.layoutParams = prepareLayoutParams
            }
        }
    }

    private fun applyOverlap() {
        val childCount = childCount
        for (i in 0 until childCount) {
            if (i != 0) {
                if (orientation == HORIZONTAL) {
                    val prepareTargetView = getChildAt(i)
                    val prepareLayoutParams = prepareTargetView.layoutParams as LayoutParams
                    // A negative margin pulls the child back over its predecessor. With
                    // overlapMargin 4, each child after the first covers the previous child's last
                    // 4 px.
                    prepareLayoutParams.leftMargin = -overlapMargin
                    prepareTargetView.layoutParams = prepareLayoutParams
                } else {
                    val prepareTargetView = getChildAt(i)
                    val prepareLayoutParams = prepareTargetView.layoutParams as LayoutParams
                    // In vertical orientation the same overlap is applied to the top edge instead.
                    prepareLayoutParams.topMargin = -overlapMargin
                    prepareTargetView.layoutParams = prepareLayoutParams
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Children inflated from XML are present by attach time, so they all get the overlap here.
        applyOverlap()
    }

}
