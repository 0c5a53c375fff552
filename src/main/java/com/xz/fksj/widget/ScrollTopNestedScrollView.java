/*
 * A NestedScrollView with its scroll bar hidden that keeps top and bottom flags. After every
 * scroll change and overscroll it reports top, middle or bottom to an optional listener.
 * onScrollChanged works out the position from the offset and the first child's height,
 * onOverScrolled uses the clamping flag, and both then call notifyScrollState. Listeners get calls
 * for every scroll step, not only when the position changes.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public final class ScrollTopNestedScrollView extends NestedScrollView {
    public boolean atBottom;
    public ScrollTopNestedScrollView.ScrollPositionListener scrollListener;
    /**
     * Starts at the top with atBottom false, so before any scroll the state is top.
     */
    public boolean atTop = true;

    public ScrollTopNestedScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Top is checked before bottom, so at offset 0 top is reported even when all the content fits.
     */
    public final void notifyScrollState() {
        if (atTop) {
            ScrollPositionListener listener = this.scrollListener;
            if (listener != null) {
                listener.onScrolledToTop();
            }
        } else if (atBottom) {
            ScrollPositionListener listener = this.scrollListener;
            if (listener != null) {
                listener.onScrolledToBottom();
            }
        } else {
            ScrollPositionListener listener = this.scrollListener;
            if (listener != null) {
                listener.onScrolledToMiddle();
            }
        }
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // At offset 0 the clamping flag decides top; at any other offset it decides bottom. The
        // opposite flag is cleared either way.
        if (scrollY == 0) {
            atTop = clampedY;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedY;
        }
        notifyScrollState();
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (getScrollY() == 0) {
            atTop = true;
            atBottom = false;
        } else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight()) {
            atBottom = true;
            atTop = false;
        } else {
            atTop = false;
            atBottom = false;
        }
        notifyScrollState();
    }

    public final void setScanScrollChangedListener(ScrollPositionListener smartScrollChangedListener) {
        scrollListener = smartScrollChangedListener;
    }

    public ScrollTopNestedScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Hides the vertical scroll bar for every instance.
        setVerticalScrollBarEnabled(false);
    }

    public interface ScrollPositionListener {

        /**
         * Default no-op, so listeners only have to implement the top and middle callbacks.
         */
        default void onScrolledToBottom() {
        }

        void onScrolledToMiddle();

        void onScrolledToTop();
    }
}
