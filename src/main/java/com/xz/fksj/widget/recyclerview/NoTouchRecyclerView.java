/*
 * RecyclerView that ignores all touch input.
 */
package com.xz.fksj.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @description 不可滑动的RecyclerView
 */
public final class NoTouchRecyclerView extends RecyclerView {

    public NoTouchRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoTouchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super reports each event as consumed but never delivers
        // it, so neither the list nor its item views scroll or react to taps.
        return true;
    }

}
