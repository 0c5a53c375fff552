/*
 * A text view that differs from its base only in always reporting that it has focus; it adds no
 * state or drawing.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Passes straight through with no extra setup. Marquee scrolling also needs ellipsize set to
     * marquee, which this class does not set.
     */
    public MarqueeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // always report focus so the marquee keeps running
    @Override
    public boolean isFocused() {
        return true;
    }
}
