/*
 * A compound button that inflates its own layout and switches between a plain label and a download
 * progress overlay. updateState picks a branch by numeric state code: it shows, hides or removes
 * the overlay and writes the progress bar and label texts. setText sizes and sets the label and
 * removes the overlay, and setBackground swaps the label's drawable. Every setter finds its child
 * views by id in the inflated layout, so the constructor's inflate must have run first.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.utils.DensityUtilsKt;

public final class ForceKeepTaskButton extends FrameLayout {
    /**
     * Context kept from construction; setBackground and the state 5 branch use it to resolve
     * drawables.
     */
    public Context mContext;

    public ForceKeepTaskButton(Context context, AttributeSet attributeSet) {
        // Passes defStyleAttr 0 so both constructors inflate the same layout.
        this(context, attributeSet, 0);
    }

    /**
     * 更新状态与进度
     */
    public final void updateState(int state, int progress) {
        // Only codes 1, 3, 4 and 5 change anything; any other code leaves the views as they were.
        // Code 1 shows the overlay and writes the progress into both the bar and its text, e.g.
        // progress 40 sets the bar to 40 and puts 40 followed by a percent sign after the fixed
        // prefix.
        if (state == 1) {
            FrameLayout progressBarLayout = (FrameLayout) findViewById(R.id.progress_bar_layout);
            ViewExtKt.visible(progressBarLayout);
            ((ProgressBar) findViewById(R.id.progress_bar)).setProgress(progress);
            ((TextView) findViewById(R.id.progress_bar_tv)).setText("\u4e0b\u8f7d\u4e2d" + progress + "%");
        } else if (state == 3) {
            FrameLayout progressBarLayout = (FrameLayout) findViewById(R.id.progress_bar_layout);
            // INVISIBLE keeps the overlay's space in the layout, unlike the GONE used for code 5
            // and in setText.
            ViewExtKt.invisible(progressBarLayout);
            ((TextView) findViewById(R.id.btn_text)).setText("\u5b89\u88c5");
        } else if (state == 4) {
            // Code 4 shows the overlay but leaves the bar's progress alone, so the bar keeps the
            // last value that code 1 set.
            FrameLayout progressBarLayout = (FrameLayout) findViewById(R.id.progress_bar_layout);
            ViewExtKt.visible(progressBarLayout);
            ((TextView) findViewById(R.id.progress_bar_tv)).setText("\u7ee7\u7eed\u4e0b\u8f7d");
        } else if (state == 5) {
            // Code 5 also replaces the label's background, and that background stays until
            // setBackground is called.
            FrameLayout progressBarLayout = (FrameLayout) findViewById(R.id.progress_bar_layout);
            ViewExtKt.gone(progressBarLayout);
            ((TextView) findViewById(R.id.btn_text)).setText("\u7ee7\u7eed\u8bd5\u73a9");
            ((TextView) findViewById(R.id.btn_text)).setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_force_keep_task_adapter_3));
        }
    }

    public final void setBackground(int resId) {
        ((TextView) findViewById(R.id.btn_text)).setBackground(ContextCompat.getDrawable(mContext, resId));
    }

    public final void setText(String text) {
        // Labels longer than six characters get 88 dp and shorter ones 78 dp, e.g. a
        // seven-character label gets 88. The width is written into the label's existing layout
        // params, and a null text throws here.
        if (text.length() > 6) {
            ((TextView) findViewById(R.id.btn_text)).getLayoutParams().width = DensityUtilsKt.getDp(88);
        } else {
            ((TextView) findViewById(R.id.btn_text)).getLayoutParams().width = DensityUtilsKt.getDp(78);
        }
        ((TextView) findViewById(R.id.btn_text)).setText(text);
        // Setting a plain label always removes the progress overlay, so progress shows again only
        // after a later updateState call with code 1 or 4.
        FrameLayout progressBarLayout = (FrameLayout) findViewById(R.id.progress_bar_layout);
        ViewExtKt.gone(progressBarLayout);
    }

    public ForceKeepTaskButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mContext = context;
        // Attaches the inflated layout as this view's children; every findViewById in this class
        // depends on it.
        LayoutInflater.from(context).inflate(R.layout.view_force_keep_task_button, this, true);
    }
}
