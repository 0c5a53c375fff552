// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the channel page's error view; a tap asks its retry callback (a_2) to reload.
package com.bytedance.novel.proguard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class hm extends FrameLayout {
    public interface a_2 {
        void onRetry();
    }

    private a_2 retry;

    public hm(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText("网络不给力，点击重试");
        text.setTextColor(Color.GRAY);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retry != null) {
                    retry.onRetry();
                }
            }
        });
    }

    public void setRetryCallBack(a_2 callback) {
        this.retry = callback;
    }
}
