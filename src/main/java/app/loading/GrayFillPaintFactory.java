/*
 * A shared function object whose invoke returns a new anti-aliased Paint that fills shapes with
 * the colour parsed from "#afaeab". Each call builds a separate Paint, so changing one does not
 * affect others.
 */
package app.loading;

import android.graphics.Color;
import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GrayFillPaintFactory extends Lambda<Paint> implements Function0<Paint> {
    public static final GrayFillPaintFactory INSTANCE = new GrayFillPaintFactory();

    public GrayFillPaintFactory() {
        super(0);
    }

    @Override
    public final Paint invoke() {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#afaeab"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }
}
