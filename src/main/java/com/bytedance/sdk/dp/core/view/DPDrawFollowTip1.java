/*
 * Follow prompt with a tip text and a button. A tap on the view body reports onTipClick and a tap
 * on the button reports onButtonClick, both through one TipListener that may be absent. The
 * overridden setOnClickListener keeps outside code from replacing the body click handler installed
 * at construction.
 */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.R;

public class DPDrawFollowTip1 extends LinearLayout {

    public TipListener listener;
    public TextView tipView, btnTextView;
    public View btnView;

    public DPDrawFollowTip1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        setClickable(true);
        setFocusable(true);
        inflate(context, R.layout.ttdp_view_draw_follow_tip1, this);
        // super is called directly because this class's own setOnClickListener does nothing;
        // routing through it would leave the body unclickable.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTipClick(v);
                }
            }
        });
        tipView = findViewById(R.id.ttdp_draw_follow_tip1_tip);
        btnTextView = findViewById(R.id.ttdp_draw_follow_tip1_btn_text);
        btnView = findViewById(R.id.ttdp_draw_follow_tip1_btn);
        // The button has its own click listener, so it takes the tap and only onButtonClick fires,
        // not onTipClick as well.
        btnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(v);
                }
            }
        });

    }

    /**
     * Relies on initView having found both text views, which the constructor guarantees.
     */
    public void setTexts(String tip, String btnText) {
        tipView.setText(tip);
        btnTextView.setText(btnText);
    }

    public void setListener(TipListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // click handling is fixed internally; external listeners are ignored
    }

    public interface TipListener {

        void onTipClick(View tipView);

        void onButtonClick(View btnView);
    }
}
