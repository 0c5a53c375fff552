/*
 * A shared function object whose invoke returns a new Paint with stroke width 2. Style stays the
 * Paint default of fill and anti-aliasing stays off, unlike the other paint factories here.
 */
package app.loading;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StrokePaintFactory extends Lambda<Paint> implements Function0<Paint> {
    public static final StrokePaintFactory INSTANCE = new StrokePaintFactory();

    public StrokePaintFactory() {
        super(0);
    }

    @Override
    public final Paint invoke() {
        Paint paint = new Paint();
        paint.setStrokeWidth(2.0F);
        return paint;
    }
}
