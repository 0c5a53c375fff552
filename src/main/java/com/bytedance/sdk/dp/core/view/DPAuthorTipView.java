/*
 * Centred vertical pair of text views, inflated from a layout, that shows a key label and its
 * value; setData fills both.
 */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.R;

public class DPAuthorTipView extends LinearLayout {

    public TextView keyView, valueView;

    public DPAuthorTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.ttdp_view_author_follow, this);
        keyView = findViewById(R.id.ttdp_view_author_follow_key);
        valueView = findViewById(R.id.ttdp_view_author_follow_value);
    }

    /**
     * Each view is null-checked, so a layout without one of the ids only skips that text.
     */
    public void setData(String key, String value) {
        if (keyView != null) {
            keyView.setText(key);
        }
        if (valueView != null) {
            valueView.setText(value);
        }
    }

}
