/*
 * A text view that draws a straight strike line across its whole box after the normal text. The
 * size is cached in onSizeChanged. The line color and stroke width come from styled attributes in
 * the constructor, defaulting to gray and 1 dp.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xz.fksj.R;
import com.xz.fksj.utils.DensityUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class OldPriceTextView extends AppCompatTextView {
    public int textHeight;
    public int textWidth;
    /**
     * Vertical spread between the line's two ends in px. At the default 0 the line is horizontal
     * through the middle; 10 raises the left end 5 px and lowers the right end 5 px.
     */
    public int lineOffset;
    public final Lazy<Paint> mLinePaint = LazyKt.lazy(() -> new Paint(Paint.ANTI_ALIAS_FLAG));

    public OldPriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private final Paint getMLinePaint() {
        return mLinePaint.getValue();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            int height = this.textHeight;
            // Integer division, e.g. a height of 41 gives 20, the same value used for the right
            // end.
            float centerY = height / 2;
            int offset = this.lineOffset;
            // Drawn after super, so the line lies over the text. It spans the full view width, not
            // only the glyphs.
            canvas.drawLine(0.0F, centerY - offset / 2.0F, textWidth, height / 2 + offset / 2.0F, getMLinePaint());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.textHeight = h;
        this.textWidth = w;
    }

    public OldPriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OldPriceTextView, defStyleAttr, 0);
        getMLinePaint().setColor(array.getColor(0, Color.GRAY));
        // If the attribute is absent, the stroke width falls back to 1 dp converted to px.
        getMLinePaint().setStrokeWidth(array.getDimensionPixelSize(1, DensityUtilsKt.getDp(1)));
        array.recycle();
    }
}
