package com.lansalix.ad.ui.custom;

import android.graphics.Paint;

import g0.t.b.a;
import g0.t.c.i;

/**
 * The shared INSTANCE is only a factory. Each invoke returns a new, unconfigured Paint.
 */
public final class PaintFactory extends i implements a<Paint> {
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
