// Stand-in for the voice-ad SDK's page indicator (com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView): one
// dot per page, the selected one filled; it follows a RecyclerView's adapter (app.indicator.IndicatorDataObserver).
package com.meltara.speech.voicereadsdk.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.countdown.presenter.CountDownPresenter;
import app.indicator.IndicatorDataObserver;

public class PageIndicatorView extends View implements CountDownPresenter.IndicatorView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selection;
    private RecyclerView recyclerView;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        if (selection >= this.count) selection = 0;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setSelection(int selection) {
        if (selection >= 0 && selection < count) {
            this.selection = selection;
            invalidate();
        }
    }

    public int getSelection() {
        return selection;
    }

    /** Follows the pages of recyclerView's adapter. */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().registerAdapterDataObserver(new IndicatorDataObserver(this));
        }
        updateCount();
    }

    /** Re-reads the page count from the followed adapter. */
    public void updateCount() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            setCount(recyclerView.getAdapter().getItemCount());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = radius * 3;
        float start = (getWidth() - (count - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.WHITE : Color.argb(0x80, 0xFF, 0xFF, 0xFF));
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
