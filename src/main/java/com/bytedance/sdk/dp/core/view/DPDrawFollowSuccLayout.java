/*
 * Fixed-height, tappable horizontal bar on a translucent black background that hosts the inflated
 * follow-success layout.
 */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.R;

import dpsdk.internal.shared.core.impl.utils.DimenUtils;

public class DPDrawFollowSuccLayout extends LinearLayout {

    /**
     * Converted from 38dp once, when the class is loaded, and shared by every instance.
     */
    public static final int HEIGHT = DimenUtils.dp2px(38.0F);

    public DPDrawFollowSuccLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        setBackgroundColor(Color.parseColor("#33000000"));
        inflate(context, R.layout.ttdp_draw_follow_succ_layout, this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with an EXACTLY spec of HEIGHT, so the bar is
        // always 38dp tall whatever height the layout asks for; width measuring is left unchanged.
        int height = MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }

}
