/*
 * A NestedScrollView that tracks whether it is at the top, at the bottom or in between, and
 * reports this to one listener after every scroll change and overscroll. onScrollChanged works out
 * the position from the scroll offset and the first child's height, onOverScrolled uses the
 * clamping flag, and both then call notifyScrollState. Setting touchEnabled to false makes the
 * view consume all touch events without handling them.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class MyScrollView extends NestedScrollView {
    public MyScrollView.ScrollStateListener scrollListener;
    /**
     * At most one of the two flags is true; both false means the middle. The view starts at the
     * top.
     */
    public boolean atTop = true;
    public boolean atBottom = false;
    public boolean touchEnabled = true; //根据外部控制重写 onTouch 事件  true- touch可用

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setVerticalScrollBarEnabled(false);
    }

    /**
     * Top is checked before bottom, so at offset 0 the view reports top even when the content also
     * ends there. This runs after every scroll change, so the listener gets repeated calls for the
     * same position.
     */
    public final void notifyScrollState() {
        if (this.atTop) {
            if (this.scrollListener != null) {
                this.scrollListener.onScrolledToTop();
            }
        } else if (this.atBottom) {
            if (this.scrollListener != null) {
                this.scrollListener.onScrolledToBottom();
            }
        } else if (this.scrollListener != null) {
            this.scrollListener.onScrolledToMiddle();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 如果touch事件可用，则由父类处理，否则touch事件不处理
        return this.touchEnabled ? super.dispatchTouchEvent(ev) : true;
    }

    public MyScrollView.ScrollStateListener getSmartScrollChangedListener() {
        return this.scrollListener;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // At offset 0 a clamped overscroll means the top edge; at any other offset it means the
        // bottom edge. The other flag is cleared either way.
        if (scrollY == 0) {
            this.atTop = clampedY;
            this.atBottom = false;
        } else {
            this.atTop = false;
            this.atBottom = clampedY;
        }

        this.notifyScrollState();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.getScrollY() == 0) {
            this.atTop = true;
            this.atBottom = false;
        } else if (this.getScrollY() + this.getHeight() - this.getPaddingTop() - this.getPaddingBottom() == this.getChildAt(0).getHeight()) {
            this.atBottom = true;
            this.atTop = false;
        } else {
            this.atTop = false;
            this.atBottom = false;
        }

        this.notifyScrollState();
    }

    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void setScanScrollChangedListener(MyScrollView.ScrollStateListener smartScrollChangedListener) {
        this.scrollListener = smartScrollChangedListener;
    }

    public interface ScrollStateListener {
        void onScrolledToTop();

        void onScrolledToMiddle();

        void onScrolledToBottom();
    }
}
