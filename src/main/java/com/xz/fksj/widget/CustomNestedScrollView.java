/*
 * NestedScrollView whose touch handling can be switched off with setScrollEnabled. It starts
 * enabled.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public final class CustomNestedScrollView extends NestedScrollView {
  public boolean scrollEnabled;

  public CustomNestedScrollView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public final void setScrollEnabled(boolean scrollEnabled) {
    this.scrollEnabled = scrollEnabled;
  }

  // Swallows all touches while scrolling is disabled.
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Returning true marks the event as handled without passing it on, so while scrolling is
    // disabled the child views receive no touches either.
    if (!this.scrollEnabled) {
      return true;
    }
    return super.dispatchTouchEvent(ev);
  }

  public CustomNestedScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    this.scrollEnabled = true;
  }
}
