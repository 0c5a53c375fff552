/*
 * Builds a small rounded task button with a state-list background on the frame, red when the frame
 * is activated and orange otherwise, and a horizontal ProgressBar under a centred TextView.
 * setText shows a plain label and hides the bar, while setProgressState shows download progress,
 * an install label or a resume label. The label has no background of its own, so the bar shows
 * through whenever it is visible.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Status button of a bounty-chip task row. setActivated(true) (a chip ready to collect) turns it
 * red; otherwise it is orange. While the task's app downloads, a progress bar fills behind the
 * label.
 */
public final class CrazyBountyTaskButton extends FrameLayout {

    private final ProgressBar progressBar;

    private final TextView textView;

    public CrazyBountyTaskButton(Context context) {
        this(context, null, 0);
    }

    public CrazyBountyTaskButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CrazyBountyTaskButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        float radius = dp(14);
        StateListDrawable background = new StateListDrawable();
        // The activated entry must come before the empty state set, because a StateListDrawable
        // picks the first entry that matches and the empty set matches every state.
        background.addState(new int[]{android.R.attr.state_activated}, roundRect("#FF3953", radius));
        background.addState(new int[]{}, roundRect("#FF9300", radius));
        setBackground(background);

        // Light track with an orange fill clipped from the start side; the ids let the ProgressBar
        // find which layer to clip, so progress 30 shows the first 30% of the fill.
        LayerDrawable progressDrawable = new LayerDrawable(new Drawable[]{
                roundRect("#FFD7A8", radius),
                new ClipDrawable(roundRect("#FF9300", radius), Gravity.START, ClipDrawable.HORIZONTAL)});
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.progress);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setIndeterminate(false);
        progressBar.setProgressDrawable(progressDrawable);
        // Hidden until setProgressState reports a download; setText hides it again.
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setMinHeight(dp(28));
        textView.setPadding(dp(10), 0, dp(10), 0);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Sets the label and hides any download progress.
     */
    public final void setText(String text) {
        // So a plain label never shows over a leftover progress bar.
        progressBar.setVisibility(View.GONE);
        textView.setText(text);
    }

    /**
     * Download state of the row's app: 1 downloading ("下载中N%"), 3 downloaded ("安装"), 4 paused
     * or failed ("继续下载"). Other states change nothing.
     */
    public final void setProgressState(int state, int progress) {
        if (state == 1) {
            progressBar.setVisibility(View.VISIBLE);
            // Progress is shown as given against max 100, e.g. 65 gives "下载中65%".
            progressBar.setProgress(progress);
            textView.setText("下载中" + progress + "%");
        } else if (state == 3) {
            progressBar.setVisibility(View.GONE);
            textView.setText("安装");
        } else if (state == 4) {
            // The bar reappears at its last progress, since no progress is set here.
            progressBar.setVisibility(View.VISIBLE);
            textView.setText("继续下载");
        }
    }

    private GradientDrawable roundRect(String color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private int dp(int value) {
        // Rounds dp to the nearest pixel: 14 dp at density 3 is 42 px, and at density 1.5 it is
        // 21.5 truncated to 21 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
