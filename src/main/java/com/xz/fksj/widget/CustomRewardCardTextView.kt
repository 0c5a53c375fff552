/*
 * Shows a string as a horizontal row of fixed-size tiles, one TextView per character, each with
 * the same background drawable and 14sp red text. setText removes all existing tiles and rebuilds
 * the row from scratch on every call.
 */
package com.xz.fksj.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.xz.fksj.R
import com.xz.fksj.utils.getDp

class CustomRewardCardTextView(context: Context, attributeSet: AttributeSet?, defAttr: Int) : LinearLayout(context, attributeSet, defAttr) {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        orientation = HORIZONTAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun createDigitView(content: Char): TextView {
        val child = TextView(context)

        child.includeFontPadding = false
        child.text = "$content"
        child.setTextColor(Color.parseColor("#FF3F48"))
        child.textSize = 14f
        // Each tile loads its own drawable instance from the resource.
        child.background = ContextCompat.getDrawable(child.context, R.drawable.ic_custom_reward_card_text_view_1)
        child.gravity = Gravity.CENTER

        // getDp is called with 18 for height and 14 for width. The results are set as exact
        // TextView dimensions, so a wide character gets no extra room.
        val optimal_height = getDp(18)
        val optimal_width = getDp(14)

        child.height = optimal_height
        child.width = optimal_width
        return child
    }

    public fun setText(text: String) {
        removeAllViews()
        // An empty string leaves the row with no children.
        for (i in text.indices) {
            val digitView = createDigitView(text[i])
            addView(digitView)
            // Layout params exist only after addView. The margin is changed in place after that
            // call, so it applies from the next layout pass, and the first tile gets the 4 margin
            // as well.
            val tvLP = digitView.layoutParams as LayoutParams
            tvLP.leftMargin = getDp(4)
        }
    }
}
