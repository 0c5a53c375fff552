/*
 * Linear layout manager whose smoothScrollToPosition runs a LinearSmoothScroller timed by
 * scrollSpeed instead of the scroller's own default speed. The scroller asks this manager for the
 * direction toward the target and is started at once.
 */
package com.xz.fksj.widget.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class AutoScrollLinearLayutManager extends LinearLayoutManager {
    /**
     * Milliseconds per inch of travel; the three-argument constructor leaves it at 500.
     */
    public float scrollSpeed = 500.0F;

    public AutoScrollLinearLayutManager(Context context, float scrollSpeed) {
        super(context);
        this.scrollSpeed = scrollSpeed;
    }

    // 构造函数，这里提供了三个参数
    public AutoScrollLinearLayutManager(Context context,
                                           int orientation,
                                           boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    // 重写smoothScrollToPosition方法
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(
                recyclerView == null ? null : recyclerView.getContext()) {
            // 重写这个方法用来返回滚动的时间
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Turns ms per inch into ms per pixel: with 500 and densityDpi 480 each pixel
                // takes about 1.04 ms, so larger values scroll more slowly.
                return scrollSpeed / displayMetrics.densityDpi;
            }

            // 重写这个方法用来返回滚动的方向
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction toward the target comes from this layout manager's own
                // computeScrollVectorForPosition.
                return AutoScrollLinearLayutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        // 开始自动平滑滚动
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
