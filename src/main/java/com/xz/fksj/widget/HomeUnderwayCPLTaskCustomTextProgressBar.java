/*
 * A text view that draws a horizontal progress bar behind its centred text. The constructor reads
 * a background color, a gradient flag and either gradient end colors or a solid foreground color
 * from styled attributes. onSizeChanged sets both paints' stroke width to the view height and
 * builds the gradient across the width. onDraw draws a full-width background line, then a
 * foreground line in proportion to progress, then the text. setProgress clamps the value and asks
 * for a redraw through postInvalidate, which works from any thread.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.xz.fksj.R;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class HomeUnderwayCPLTaskCustomTextProgressBar extends AppCompatTextView {
    /**
     * View width and height in px, cached by onSizeChanged; both stay 0 until the first size
     * change, so nothing visible is drawn before that.
     */
    public int barWidth;
    public int barHeight;
    /**
     * Paints are created on first use; the constructor configures them before any draw.
     */
    public final Lazy<Paint> mBackgroundPaint = LazyKt.lazy(() -> new Paint(Paint.ANTI_ALIAS_FLAG));
    public final Lazy<Paint> mForegroundPaint = LazyKt.lazy(() -> new Paint(Paint.ANTI_ALIAS_FLAG));
    /**
     * Percentage from 0 to 100; it starts at 100, so a new bar is drawn full.
     */
    public int progress = 100;
    public boolean gradientEnabled;
    public int gradientStartColor;
    public int gradientEndColor;

    public HomeUnderwayCPLTaskCustomTextProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private final Paint getMBackgroundPaint() {
        return mBackgroundPaint.getValue();
    }

    private final Paint getMForegroundPaint() {
        return mForegroundPaint.getValue();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas != null) {
            int height = barHeight;
            // The stroke width equals the view height, so a line along the vertical middle fills
            // the whole height.
            canvas.drawLine(0.0F, height / 2.0F, barWidth, height / 2.0F, getMBackgroundPaint());
        }
        int currentProgress = this.progress;
        if (currentProgress != 0 && canvas != null) {
            int height = barHeight;
            // Zero progress skips this line. With barWidth 300 and progress 40, the line ends at
            // 300 / 100 * 40 = 120 px.
            canvas.drawLine(0.0F, height / 2.0F, (float) barWidth / 100 * currentProgress, height / 2.0F,
                    getMForegroundPaint());
        }
        // The text is drawn last, so it sits on top of both lines.
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barWidth = w;
        barHeight = h;
        getMBackgroundPaint().setStrokeWidth(barHeight);
        getMForegroundPaint().setStrokeWidth(barHeight);
        // The gradient is rebuilt on every size change so it spans the new width. Without the
        // gradient flag, the foreground keeps the solid color set in the constructor.
        if (gradientEnabled) {
            LinearGradient gradient = new LinearGradient(0.0F, 0.0F, barWidth, 0.0F, gradientStartColor,
                    gradientEndColor, Shader.TileMode.CLAMP);
            getMForegroundPaint().setShader(gradient);
        }
    }

    public final void setProgress(int value) {
        // Negative values and anything 100 or above become 100, e.g. -5 gives 100, 150 gives 100
        // and 99 stays 99. 0 stays 0 and hides the foreground line.
        progress = value < 0 || value >= 100 ? 100 : value;
        postInvalidate();
    }

    public HomeUnderwayCPLTaskCustomTextProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, getMForegroundPaint());
        // Attributes are read by index in the styleable array: 0 is the background color, 4 the
        // gradient flag, 7 and 1 the gradient ends, and 2 the solid foreground color.
        TypedArray array = context.obtainStyledAttributes(attributeSet,
                R.styleable.HomeUnderwayCPLTaskCustomTextProgressBar, defStyleAttr, 0);
        getMBackgroundPaint().setColor(array.getColor(0, context.getResources().getColor(R.color.color_custom_mella_fen_progress_bar_2)));
        gradientEnabled = array.getBoolean(4, false);
        if (gradientEnabled) {
            gradientStartColor = array.getColor(7, Color.parseColor("#ff9c1f"));
            gradientEndColor = array.getColor(1, Color.parseColor("#FF1D3B"));
        } else {
            getMForegroundPaint().setColor(array.getColor(2, context.getResources().getColor(R.color.color_custom_mella_fen_progress_bar_1)));
        }
        array.getDimension(3, 0.0F);
        array.recycle();
        // Centres the text over the bar.
        setGravity(Gravity.CENTER);
    }
}
