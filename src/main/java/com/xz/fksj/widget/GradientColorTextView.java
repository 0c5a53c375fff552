/*
 * A text view that draws its own text as a single centred line with a vertical two-color gradient,
 * instead of using the normal TextView drawing.
 */
package com.xz.fksj.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class GradientColorTextView extends AppCompatTextView {
    public final Rect textBounds = new Rect();

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        int measuredHeight = getMeasuredHeight();
        Paint paint = getPaint();
        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The gradient runs from the top to the measured height, so the colors spread over the
        // full view height and not just the glyphs. The shader is set on the view's own paint and
        // stays there.
        paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, measuredHeight, Color.parseColor("#FFFFF598"),
                Color.parseColor("#FFFFD64E"), Shader.TileMode.REPEAT));
        // x is half the view width minus half the text width, and the baseline sits half the text
        // height below the middle, e.g. a height of 100 and a text height of 20 give a baseline at
        // 60. super.onDraw is not called, so only this line is drawn.
        canvas.drawText(text, getMeasuredWidth() / 2 - textBounds.width() / 2,
                getMeasuredHeight() / 2 + textBounds.height() / 2, paint);
    }
}
