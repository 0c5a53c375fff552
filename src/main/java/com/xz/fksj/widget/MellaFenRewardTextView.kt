package com.xz.fksj.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * One line "前缀 金额元" for the MellaFen login packet, e.g. "登录红包总价值 88.88元", with the amount
 * large and bold. The prefix and the amount can be set in either order.
 */
class MellaFenRewardTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var preText: String = ""
    private var reward: String = ""

    fun setPreText(text: String) {
        preText = text
        render()
    }

    fun setMellaFenReward(money: String) {
        reward = money
        render()
    }

    private fun render() {
        val builder = SpannableStringBuilder()
        if (preText.isNotEmpty()) {
            builder.append(preText).append(' ')
        }
        if (reward.isNotEmpty()) {
            val start = builder.length
            builder.append(reward)
            builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(RelativeSizeSpan(1.6f), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append("元")
        }
        text = builder
    }
}
