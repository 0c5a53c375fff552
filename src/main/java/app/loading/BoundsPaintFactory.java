/*
 * A shared no-argument function object whose invoke returns a new Paint with anti-aliasing on.
 * Each call gives a separate Paint, so changing one leaves later ones untouched.
 */
package app.loading;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BoundsPaintFactory extends Lambda<Paint> implements Function0<Paint> {

    public static final BoundsPaintFactory INSTANCE = new BoundsPaintFactory();

    public BoundsPaintFactory() {
        super(0);
    }

    @Override
    public final Paint invoke() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        return paint;
    }
}
