/*
 * A FrameLayout that shows one line of text with a coloured line under it, sized to the text's
 * measured width. The constructor reads the XML attributes into fields, then initView inflates the
 * child layout and applies them. setText updates the text later and measures it again so the line
 * keeps matching.
 */
package com.xz.fksj.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.xz.fksj.R

class TextViewWithUnderLine(context: Context, attributeSet: AttributeSet?, style: Int) : FrameLayout(context, attributeSet, style) {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    private var underLineView: View? = null
    private var textView: TextView? = null
    private var textColor = 0
    private var underLineColor = 0
    private var text: String? = null
    private var textSize = 0f
    private var letterSpacing = 0f

    init {
        // Fallback colours come from app resources when the attributes are absent. The 13f default
        // is used as raw pixels, because initView applies the size with COMPLEX_UNIT_PX.
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.TextViewWithUnderLine, style, 0)
        textColor = a.getColor(R.styleable.TextViewWithUnderLine_textColor, ContextCompat.getColor(context, R.color.color_black1))
        underLineColor = a.getColor(R.styleable.TextViewWithUnderLine_underLineColor, ContextCompat.getColor(context, R.color.color_red1))
        text = a.getString(R.styleable.TextViewWithUnderLine_text)
        textSize = a.getDimension(R.styleable.TextViewWithUnderLine_textSize, 13f)
        letterSpacing = a.getDimension(R.styleable.TextViewWithUnderLine_letterSpace, 0f)
        a.recycle()
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflating with this as root attaches the children to this FrameLayout and returns it, so
        // the findViewById calls search this view.
        val parentView = LayoutInflater.from(context).inflate(R.layout.view_text_with_under_line, this)
        underLineView = parentView.findViewById(R.id.v_line)
        textView = parentView.findViewById(R.id.tv_content)
        underLineView?.setBackgroundColor(underLineColor)
        textView?.setTextColor(textColor)
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        if (!TextUtils.isEmpty(text)) {
            // letterSpace is read in pixels; TextView letter spacing is in ems of the text size.
            textView?.letterSpacing = if (textSize > 0f) letterSpacing / textSize else 0f
            textView?.text = text
            // The underline is as wide as the measured text
            val width = textView?.paint?.measureText(text)
            // The cast requires the line's layout params to be FrameLayout params, which holds
            // while its parent is this FrameLayout.
            val lp = underLineView?.layoutParams as LayoutParams
            lp.width = width!!.toInt()
            underLineView?.layoutParams = lp
        }
    }

    /**
     * A null text is measured as an empty string, so the underline shrinks to zero width.
     */
    fun setText(text: String?) {
        textView!!.text = text
        val width = textView!!.paint.measureText(text ?: "")
        val lp = underLineView?.layoutParams as LayoutParams
        lp.width = width.toInt()
        underLineView?.layoutParams = lp
    }
}
