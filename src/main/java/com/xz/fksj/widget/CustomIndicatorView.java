/*
 * Horizontal row of dot images. setDotCount rebuilds the row, and setSelected flags one dot as
 * activated, leaving the look of each state to the dot drawable.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xz.fksj.R;
import com.xz.fksj.utils.DensityUtilsKt;

public final class CustomIndicatorView extends LinearLayout {
  public CustomIndicatorView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public final void setHorizontalOrientation() {
    setOrientation(LinearLayout.HORIZONTAL);
  }

  public final void setDotCount(int count) {
    LinearLayout.LayoutParams layoutParams;
    // Old dots are removed first, so repeated calls replace the row instead of growing it. A count
    // of zero or less leaves the row empty.
    removeAllViews();
    if (count > 0) {
      int i = 0;
      do {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_custom_indicator_view_1);
        layoutParams = new LinearLayout.LayoutParams(DensityUtilsKt.getDp(6), DensityUtilsKt.getDp(6));
        // Dots are 6dp square and each gets a 12dp right margin for spacing, the last dot
        // included.
        layoutParams.setMargins(0, 0, DensityUtilsKt.getDp(12), 0);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        i += 1;
      } while (i < count);
    }
  }

  // Activates only the dot at the given index.
  public final void setSelected(int index) {
    int count = getChildCount();
    if (count > 0) {
      int i = 0;
      while (true) {
        // Every other dot is deactivated, so an index outside 0..childCount-1 leaves no dot
        // activated.
        getChildAt(i).setActivated(i == index);
        i += 1;
        if (i >= count) {
            break;
        }
      }
    }
  }

  public CustomIndicatorView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    setHorizontalOrientation();
  }
}
