/*
 * Tappable full-size text view that shows a two-tone load-failure message on the author page
 * background; whatever owns it attaches the retry click handling.
 */
package com.bytedance.sdk.dp.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.R;

@SuppressLint("AppCompatCustomView")
public class DPAuthorErrorView extends TextView {

    public DPAuthorErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        setTextSize(14);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        setBackgroundColor(getResources().getColor(R.color.ttdp_draw_author_activity_bg));
        String text = "加载失败，点击重试";
        SpannableStringBuilder b = new SpannableStringBuilder(text);
        // The text is nine characters long. Characters 0–5 (the failure message and its comma) are
        // drawn in half-transparent white, and characters 5–9 (the retry prompt) in opaque white.
        b.setSpan(new ForegroundColorSpan(Color.parseColor("#80FFFFFF")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setSpan(new ForegroundColorSpan(Color.WHITE), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(b);
    }
}
