/*
 * An image span that centres its drawable vertically on the text line instead of sitting it on the
 * baseline. draw works out the offset from the paint's font metrics and the drawable's bounds,
 * then translates the canvas inside a save/restore pair so other drawing is not shifted.
 */
package app.loading;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import kotlin.jvm.internal.Intrinsics;

public final class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
        Intrinsics.checkNotNullParameter(drawable, "drawable");
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Drawable drawable = this.getDrawable();
        Intrinsics.checkNotNullExpressionValue(drawable, "drawable");
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        Intrinsics.checkNotNullExpressionValue(fontMetricsInt, "paint.fontMetricsInt");
        // The text's midline is y plus half of ascent plus descent, since ascent is negative, and
        // half the drawable height is subtracted; for example y=100, ascent=-40, descent=10 and
        // bottom=30 give (10+200-40)/2 - 15 = 70.
        int transY = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, (float)transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
