/*
 * Builds a compound view from a layout holding three TextViews (left, center and right) and styles
 * them from the SpecialNumberTextView attributes. The constructor inflates the layout into this
 * view and reads the attributes by their index in the styleable array. It sets color and size on
 * all three children, and margins only on the center one. It then closes the attribute array,
 * centers the children and applies loadNumberStyle to the center text. Later setters look up the
 * child by id on each call. Sizes and margins passed to them go through getDp before being applied
 * as pixels.
 */
package com.xz.fksj.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.xz.fksj.R
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.loadNumberStyle

class SpecialNumberTextView : LinearLayout {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, style: Int) : super(
        context,
        attributeSet,
        style
    ) {
        // attachToRoot is true, so the three TextViews become children of this view; the
        // findViewById lookups below depend on this running first.
        LayoutInflater.from(context).inflate(R.layout.view_special_number, this, true)
        // The attributes are read by raw index into the styleable array, as the inline comments
        // list, so changing the attribute order in the styleable breaks these indices.
        val ta = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.SpecialNumberTextView,
            style,
            0
        )

        // 左侧文字：颜色(4)、字号(5)
        findViewById<TextView>(R.id.view_left_tv)?.apply {
            setTextColor(
                ta.getColor(
                    4,
                    resources.getColor(R.color.colorPrimaryDark)
                )
            )
            // getDimensionPixelSize already returns pixels, so the unit is COMPLEX_UNIT_PX to
            // avoid scaling twice; the default is 14.getDp().
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ta.getDimensionPixelSize(
                    5,
                    14.getDp()
                ).toFloat()
            )
        }
        // 中间文字：颜色(0)、字号(3)、下边距(1)、左右边距(2)
        findViewById<TextView>(R.id.view_center_tv)?.apply {
            setTextColor(
                ta.getColor(
                    0,
                    resources.getColor(R.color.colorPrimaryDark)
                )
            )
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ta.getDimensionPixelSize(
                    3,
                    20.getDp()
                ).toFloat()
            )
            (layoutParams as LinearLayout.LayoutParams).apply {
                // The default is 1.5f.getDp() truncated to an int before the attribute lookup.
                bottomMargin =
                    ta.getDimensionPixelSize(
                        1,
                        1.5f.getDp().toInt()
                    )
                // getDimension returns a float that is truncated; its default 2f is used as is,
                // without getDp, and the same value is mirrored to the right margin.
                leftMargin =
                    ta.getDimension(2, 2f)
                        .toInt()
                rightMargin = leftMargin
                // The params object is the view's own, but it is assigned back so the view picks
                // up the new margins.
                layoutParams = this
            }
        }
        // 右侧文字：颜色(6)、字号(7)
        findViewById<TextView>(R.id.view_right_tv)?.apply {
            setTextColor(
                ta.getColor(
                    6,
                    resources.getColor(R.color.colorPrimaryDark)
                )
            )
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ta.getDimensionPixelSize(
                    7,
                    14.getDp()
                ).toFloat()
            )
        }
        ta.recycle()
        gravity = Gravity.CENTER
        // loadNumberStyle runs after the color and size above have been set on the center text.
        findViewById<TextView>(R.id.view_center_tv)?.loadNumberStyle()
    }

    /**
     * 中间文字加粗，默认字体
     */
    fun boldCenterText() {
        findViewById<TextView>(R.id.view_center_tv)?.apply {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    @JvmOverloads
    fun setLeftText(
        leftText: String,
        leftTitleHigh: String = "",
        @ColorInt highlightStyle: Int = 0
    ) {
        // A highlightStyle of 0 means plain text, so a fully transparent color (0) can never be
        // used as a highlight; any other value highlights leftTitleHigh inside leftText in that
        // color.
        if (highlightStyle == 0)
            findViewById<TextView>(R.id.view_left_tv)?.text = leftText
        else findViewById<TextView>(R.id.view_left_tv)?.text =
            leftText.highLight(leftTitleHigh, highlightStyle)
    }

    /**
     * 左侧文字加粗，默认字体
     */
    fun boldLeftText() {
        findViewById<TextView>(R.id.view_left_tv)?.apply {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    @JvmOverloads
    fun setRightText(
        rightText: String,
        rightHighLight: String = "",
        @ColorInt highlightStyle: Int = 0
    ) {
        // Same rule as setLeftText: 0 shows rightText unchanged, any other color highlights
        // rightHighLight.
        if (highlightStyle == 0)
            findViewById<TextView>(R.id.view_right_tv)?.text = rightText
        else findViewById<TextView>(R.id.view_right_tv)?.text =
            rightText.highLight(rightHighLight, highlightStyle)
    }

    /**
     * 右侧文字加粗，默认字体
     */
    fun boldRightText() {
        findViewById<TextView>(R.id.view_right_tv)?.apply {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    fun setCenterText(centerText: String) {
        findViewById<TextView>(R.id.view_center_tv)?.text = centerText
    }

    fun setCenterTextColor(color: Int) {
        findViewById<TextView>(R.id.view_center_tv)?.setTextColor(color)
    }

    /**
     * The cast uses as?, so params of any other type make this a silent no-op; the margin passes
     * through getDp before use.
     */
    fun setCenterTextMargin(margin: Int) {
        (findViewById<TextView>(R.id.view_center_tv)?.layoutParams as? LinearLayout.LayoutParams)?.apply {
            leftMargin = margin.getDp()
            rightMargin = margin.getDp()
        }
    }

    fun setCenterTextMarginBottom(marginBottom: Int) {
        (findViewById<TextView>(R.id.view_center_tv)?.layoutParams as? LinearLayout.LayoutParams)?.apply {
            bottomMargin = marginBottom.getDp()
        }
    }

    /**
     * The size passes through getDp and is then applied as raw pixels, matching how the
     * constructor applies its sizes.
     */
    fun setCenterTextSize(size: Float) {
        findViewById<TextView>(R.id.view_center_tv)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            size.getDp()
        )
    }

    fun setLeftTextColor(color: Int) {
        findViewById<TextView>(R.id.view_left_tv)?.setTextColor(color)
    }

    fun setLeftTextSize(size: Float) {
        findViewById<TextView>(R.id.view_left_tv)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            size.getDp()
        )
    }

    fun setRightTextColor(color: Int) {
        findViewById<TextView>(R.id.view_right_tv)?.setTextColor(color)
    }

    fun setRightTextSize(size: Float) {
        findViewById<TextView>(R.id.view_right_tv)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            size.getDp()
        )
    }
}
