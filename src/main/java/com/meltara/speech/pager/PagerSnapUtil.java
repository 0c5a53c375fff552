/*
 * Turns a RecyclerView that uses a LinearLayoutManager into a one-page-at-a-time pager. setupPager
 * stores the enable flag in a static field. When disabled, it hides the indicator and blocks all
 * touches. In every case it attaches a PagerSnapHelper and swaps in SlowScrollLayoutManager, which
 * smooth-scrolls with a fixed deceleration time and forwards accessibility calls to the original
 * manager. attachTouchHandler reads the static flag, so it must run after setupPager. When
 * enabled, it installs a listener that clears TouchState.touched on each ACTION_DOWN and never
 * consumes the event.
 */
package com.meltara.speech.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView;

import sdk.voice.core.recycler.TouchBlocker;
import sdk.voice.core.touch.TouchState;

import java.lang.reflect.Field;

public class PagerSnapUtil {

    /**
     * The flag is static and shared by every pager, so the most recent setupPager call decides it
     * for all of them.
     */
    public static boolean enabled;

    /**
     * Returning false lets the event continue to the RecyclerView's own touch handling, so
     * scrolling still works.
     */
    public static boolean handleTouch(TouchState touchState, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchState.touched = false;
        }

        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setupPager(Context context, RecyclerView recyclerView, PageIndicatorView indexTip, boolean enable) {
        enabled = enable;
        try {
            // When disabled, TouchBlocker intercepts item touches and the OnTouchListener consumes
            // every event before onTouchEvent, so the user cannot scroll. Scrolling from code
            // still works.
            if (!enabled) {
                // INVISIBLE hides the indicator but keeps its space in the layout.
                indexTip.setVisibility(View.INVISIBLE);
                recyclerView.addOnItemTouchListener(new TouchBlocker());
                recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(recyclerView);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // This cast requires a LinearLayoutManager. Any other manager throws
            // ClassCastException, which the catches below do not handle.
            LinearLayoutManager lManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            SlowScrollLayoutManager sManager = new SlowScrollLayoutManager(context, lManager);

            // Replacing the manager unbinds the old one from the view, so the reflective rebinding
            // has to come after this call.
            recyclerView.setLayoutManager(sManager);

            // keep the original manager bound to the view so the delegated accessibility calls work
            Field mRecyclerViewField = RecyclerView.LayoutManager.class.getDeclaredField("mRecyclerView");
            // The field is not public, so access must be enabled before it can be written.
            mRecyclerViewField.setAccessible(true);
            mRecyclerViewField.set(lManager, recyclerView);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * This does nothing while the static flag is false, including when setupPager has not yet run,
     * since the flag defaults to false.
     */
    public static void attachTouchHandler(RecyclerView recyclerView, TouchState touchState) {
        if (!enabled) {
            return;
        }

        // This replaces any OnTouchListener already set on the view.
        recyclerView.setOnTouchListener((v, event) -> handleTouch(touchState, v, event));
    }

    /**
     * A LinearLayoutManager that keeps the original manager for accessibility and for bringing a
     * child rectangle on screen, and that scrolls to a position with a fixed deceleration time.
     */
    public static class SlowScrollLayoutManager extends LinearLayoutManager {

        /**
         * The manager that was installed before the swap. It receives every forwarded call.
         */
        public final RecyclerView.LayoutManager original;

        public SlowScrollLayoutManager(Context context, LinearLayoutManager original) {
            // Only the orientation is copied from the original; reverse layout is always false.
            super(context, original.getOrientation(), false);
            this.original = original;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(
                @NonNull RecyclerView.Recycler recycler,
                @NonNull RecyclerView.State state,
                @NonNull AccessibilityNodeInfoCompat info) {
            this.original.onInitializeAccessibilityNodeInfo(recycler, state, info);
        }

        @Override
        public boolean performAccessibilityAction(
                @NonNull RecyclerView.Recycler recycler,
                @NonNull RecyclerView.State state,
                int action,
                @Nullable Bundle args) {
            return this.original.performAccessibilityAction(recycler, state, action, args);
        }

        @Override
        public boolean requestChildRectangleOnScreen(
                @NonNull RecyclerView parent,
                @NonNull View child,
                @NonNull Rect rect,
                boolean immediate,
                boolean focusedChildVisible) {
            return this.original.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // fixed deceleration time, independent of the scroll distance
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public int calculateTimeForDeceleration(int dx) {
                    // 800 × 0.6644 = 531.52, which the cast truncates to 531 ms for any dx.
                    return (int) (800L * 0.6644);
                }
            };
            smoothScroller.setTargetPosition(position);
            // The target must be set before startSmoothScroll, because the scroller looks for that
            // position once it starts.
            startSmoothScroll(smoothScroller);
        }
    }
}
