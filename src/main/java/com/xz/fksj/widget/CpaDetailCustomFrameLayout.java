/*
 * Draws a rounded step button in code by stacking a horizontal ProgressBar under a centred
 * TextView. While a download runs, updateProgress swaps the label's red background for a
 * transparent one so the bar behind it shows through, and puts a red background back once the
 * download is done. updateState keeps the completed flag that isCompleted returns, hides the bar
 * and greys the label by lowering its background alpha. All sizes go through dp, so they scale
 * with screen density.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The CPA detail step button: a label over a download progress bar. It shows the step's action
 * ("开始任务", "立即安装" ...), the download progress while the app downloads, and "已完成" once the
 * step is done. A completed step is not dispatched again by its click listeners.
 */
public final class CpaDetailCustomFrameLayout extends FrameLayout {

    private final ProgressBar progressBar;

    private final TextView buttonView;

    private boolean completed;

    public CpaDetailCustomFrameLayout(Context context) {
        this(context, null, 0);
    }

    public CpaDetailCustomFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CpaDetailCustomFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // One radius for the track, the fill and the label background, so the bar matches the
        // label's rounded outline.
        float radius = dp(18);
        GradientDrawable track = new GradientDrawable();
        track.setColor(Color.parseColor("#FF3953"));
        track.setCornerRadius(radius);
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(Color.parseColor("#FF9300"));
        fill.setCornerRadius(radius);
        // The fill is wrapped in a ClipDrawable, and the layers get the background and progress
        // ids so the ProgressBar finds the layer to clip: at progress 40 of max 100 only the
        // start-side 40% of the orange fill shows over the red track.
        LayerDrawable progressDrawable = new LayerDrawable(new android.graphics.drawable.Drawable[]{
                track, new ClipDrawable(fill, Gravity.START, ClipDrawable.HORIZONTAL)});
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.progress);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(progressDrawable);
        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        buttonView.setTypeface(Typeface.DEFAULT_BOLD);
        buttonView.setMinHeight(dp(36));
        buttonView.setPadding(dp(16), 0, dp(16), 0);
        buttonView.setText("开始任务");
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.parseColor("#FF3953"));
        normal.setCornerRadius(radius);
        buttonView.setBackground(normal);
        // Added after the bar so the label draws on top of it.
        addView(buttonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public final String getButtonText() {
        return buttonView.getText().toString();
    }

    /**
     * Sets the label, e.g. "开始任务(3)" during the auto-start countdown.
     */
    public final void setButtonText(String text) {
        buttonView.setText(text);
    }

    /**
     * @param enable    whether the button takes taps
     * @param completed whether this step is done; a done step shows "已完成" greyed out
     */
    public final void updateState(boolean enable, boolean completed) {
        this.completed = completed;
        // A ViewGroup passes setActivated on to its children, so the label and bar are marked
        // activated too.
        setEnabled(enable);
        setActivated(completed);
        if (completed) {
            progressBar.setVisibility(View.GONE);
            buttonView.setText("已完成");
            // mutate() gives the label's drawable its own state before the alpha change; alpha 128
            // of 255 draws the current background at about half opacity.
            buttonView.getBackground().mutate().setAlpha(128);
        } else {
            // Back to full opacity; the label text is not touched here, so the caller sets the
            // text for a step that is not complete.
            buttonView.getBackground().mutate().setAlpha(255);
        }
    }

    public final boolean isCompleted() {
        return completed;
    }

    /**
     * Shows a download status: 1 downloading (bar at progress, "下载中N%"), 3 downloaded ("立即安装"),
     * 4 paused or failed ("继续下载"). Other statuses leave the button unchanged.
     */
    public final void updateProgress(int status, int progress) {
        if (status == 1) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            // Transparent label background so the bar underneath shows through; progress is used
            // as given, e.g. 42 gives "下载中42%" and a bar 42% full.
            buttonView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            buttonView.setText("下载中" + progress + "%");
        } else if (status == 3) {
            // The bar is set full before hiding, so a later status 4 shows it at 100.
            progressBar.setProgress(100);
            progressBar.setVisibility(View.GONE);
            restoreButtonBackground();
            buttonView.setText("立即安装");
        } else if (status == 4) {
            progressBar.setVisibility(View.VISIBLE);
            buttonView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            buttonView.setText("继续下载");
        }
    }

    /**
     * The constructor's drawable is not kept, so a new red rounded one with the same colour and
     * radius is built each time.
     */
    private void restoreButtonBackground() {
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.parseColor("#FF3953"));
        normal.setCornerRadius(dp(18));
        buttonView.setBackground(normal);
    }

    /**
     * Converts dp to whole pixels, rounded to nearest: at density 2.75, 18 dp is 49.5 + 0.5 = 50
     * px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
