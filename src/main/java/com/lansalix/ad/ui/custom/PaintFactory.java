/*
 * Returns a new Paint with default settings on each invoke. RippleView hands the shared INSTANCE
 * to a lazy delegate, so its Paint is created on first access.
 */
package com.lansalix.ad.ui.custom;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PaintFactory extends Lambda<Paint> implements Function0<Paint> {
    public final static PaintFactory INSTANCE = new PaintFactory();

    public PaintFactory() {
        super(0);
    }

    @Override
    public Paint invoke() {
        Paint paint = new Paint();

        return paint;
    }
}
