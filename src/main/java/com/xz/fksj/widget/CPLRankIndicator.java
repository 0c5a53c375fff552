/*
 * A horizontal row of small dot images used as a page indicator. setDotCount rebuilds the row with
 * a given number of dots, and setSelected marks exactly one dot as activated. How an activated dot
 * looks depends on the dot drawable. Call setSelected after setDotCount, because new dots start
 * unactivated.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xz.fksj.R;
import com.xz.fksj.utils.DensityUtilsKt;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * effect : 指示器小圆点view
 */
@Metadata
public final class CPLRankIndicator extends LinearLayout {
    public CPLRankIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public CPLRankIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        setHorizontal();
    }

    public final void setHorizontal() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Clears the old dots first, so each call replaces the row instead of appending to it. A count
     * of zero or less leaves the row empty.
     */
    public final void setDotCount(int count) {
        LinearLayout.LayoutParams layoutParams;
        removeAllViews();
        if (count > 0) {
            int added = 0;
            do {
                added++;
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.ic_indicator_normal);
                layoutParams = new LinearLayout.LayoutParams(DensityUtilsKt.getDp(6), DensityUtilsKt.getDp(6));
                // Each 6 dp dot has a 12 dp right margin, including the last dot.
                layoutParams.setMargins(0, 0, DensityUtilsKt.getDp(12), 0);
                imageView.setLayoutParams(layoutParams);
                addView(imageView);
            } while (added < count);
        }
    }

    /**
     * An overload taking a position, not View.setSelected. Every child is updated, so a position
     * outside 0 to childCount minus 1 deactivates all dots.
     */
    public final void setSelected(int position) {
        int childCount = getChildCount();
        if (childCount > 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                getChildAt(index).setActivated(index == position);
                if (next >= childCount) {
                    return;
                }
                index = next;
            }
        }
    }
}
