/*
 * A shared function object whose invoke builds a new anti-aliased TextPaint with text size 100 in
 * pixels. Each call returns a separate paint that callers may resize.
 */
package app.loading;

import android.text.TextPaint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TextPaintFactory extends Lambda<TextPaint> implements Function0<TextPaint> {
    public static final TextPaintFactory INSTANCE = new TextPaintFactory();

    public TextPaintFactory() {
        super(0);
    }

    @Override
    public final TextPaint invoke() {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(100.0F);
        return paint;
    }
}
