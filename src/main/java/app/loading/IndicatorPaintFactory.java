/*
 * A shared no-argument function object whose invoke builds a new anti-aliased Paint each time.
 * Lazy holders can use INSTANCE to create such a paint once.
 */
package app.loading;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IndicatorPaintFactory extends Lambda<Paint> implements Function0<Paint> {
    public static final IndicatorPaintFactory INSTANCE = new IndicatorPaintFactory();

    public IndicatorPaintFactory() {
        super(0);
    }

    @Override
    public final Paint invoke() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        return paint;
    }
}
