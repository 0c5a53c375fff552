/*
 * A spacer view that measures to the system status bar's height and to the size carried by the
 * parent's width spec. Its constructors only pass through to View, and the defaults mask picks
 * null attributes and a zero style.
 */
package com.lansalix.ad.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ToolBarView extends View {
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        Context context = getContext();

        Intrinsics.checkParameterIsNotNull(context, "activity");

        // Looks up the platform dimension named status_bar_height. getIdentifier returns 0 when
        // that dimension is absent, which leaves the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        int height = 0;

        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }

        setMeasuredDimension(width, height);
    }

    public ToolBarView(Context context) {
        // Mask 6 defaults both the attributes to null and the style to 0.
        this(context, null, 0, 6, null);
    }

    public ToolBarView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public ToolBarView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Bit 2 replaces attributeSet with null and bit 4 replaces defStyleAttr with 0.
     */
    public ToolBarView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }
}
