/*
 * AppBarLayout behavior that remembers the direction of the latest nested pre-scroll and uses it
 * to adjust fling calls. onNestedPreScroll records whether dy was positive. onNestedFling flips
 * the fling velocity's sign when it disagrees with that direction. For a negative velocity on a
 * RecyclerView, it sets the consumed flag from the adapter position of the list's first child.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {
  public boolean scrollingDown;

  public FlingBehavior() {
  }

  // Aligns the fling direction with the last scroll direction; an upward fling counts as consumed
  // while the list is scrolled past its fourth item.
  @Override
  public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
    float velocity;
    // Example: velocityY 800 after an upward scroll (scrollingDown false) becomes -800. A velocity
    // of zero is never flipped.
    if (((velocityY > 0) && (!this.scrollingDown)) || ((velocityY < 0) && this.scrollingDown)) {
      velocity = velocityY * -1;
    } else {
      velocity = velocityY;
    }
    boolean forbidFling = consumed;
    if ((target instanceof RecyclerView) && (velocity < 0)) {
      RecyclerView recyclerView = (RecyclerView) target;
      // For a RecyclerView the incoming consumed value is dropped and replaced by the position
      // test. getChildAt(0) is the first attached child, so the test reads the adapter position of
      // the top visible item.
      forbidFling = false;
      View firstChild = recyclerView.getChildAt(0);
      if (recyclerView.getChildAdapterPosition(firstChild) > 3) {
        forbidFling = true;
      }
    }
    return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocity, forbidFling);
  }

  @Override
  public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    // Set after the superclass has handled the scroll. A dy of zero counts as not scrolling down.
    this.scrollingDown = dy > 0;
  }

  public FlingBehavior(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }
}
