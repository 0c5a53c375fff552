/*
 * Maps animation progress through two back-to-back cosine ease-in-out curves. Each curve covers
 * half the input and half the output, so motion slows to a stop at the midpoint and then runs
 * again.
 */
package com.xz.fksj.utils.interpolator;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * function   : 二级减速插值器
 */
public class DoubleAccelerateDecelerateInterpolator implements TimeInterpolator {

    public DoubleAccelerateDecelerateInterpolator() {
        super();
    }

    public DoubleAccelerateDecelerateInterpolator(Context context, AttributeSet attrs) {
        this();
    }

    @Override
    public float getInterpolation(float input) {
        float result;

        // Worked values: inputs 0, 0.25 and 0.5 give 0, 0.25 and 0.5. The second branch also gives
        // 0.5 at input 0.5 and reaches 1 at input 1, so the two halves join without a jump.
        if (input <= 0.5f) {
            result = (float) (Math.cos((input * 2 + 1) * Math.PI) / 4f) + 0.25f;
        } else {
            result = (float) (Math.cos(2f * input * Math.PI) / 4f) + 0.75f;
        }
        return result;
    }
}
