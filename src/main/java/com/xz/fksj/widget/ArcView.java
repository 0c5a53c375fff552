/*
 * A TextView that draws a ring of equal arc segments behind its centred text. The first
 * activeCount segments are drawn with activePaint and the rest with inactivePaint. Segments start
 * at the top and run clockwise, separated by gapAngle. setProgress changes the counts and the
 * text, recomputes sweepAngle and redraws. onDraw paints the arcs before calling super, so the
 * text lands on top.
 */
package com.xz.fksj.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.xz.fksj.utils.DensityUtilsKt;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * effect : 圆弧view
 */
@Metadata
public final class ArcView extends TextView {
    /**
     * Built on the first onDraw from the size at that moment, then reused. Until then both draw
     * helpers do nothing.
     */
    public RectF arcRect;
    /**
     * Segments 1 to activeCount are active. The defaults give 3 of 6.
     */
    public int activeCount = 3;
    public int segmentCount = 6;
    public Paint activePaint = new Paint();
    public Paint inactivePaint = new Paint();
    /**
     * Degrees of empty space between neighbouring segments.
     */
    public float gapAngle = 4f;
    public final int strokeWidth = DensityUtilsKt.getDp(8);
    /**
     * Degrees of stroke per segment, derived from segmentCount and gapAngle. It must be recomputed
     * whenever segmentCount changes.
     */
    public float sweepAngle;

    public ArcView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public ArcView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        Intrinsics.checkNotNullParameter(context, "context");
        setGravity(Gravity.CENTER);
        initPaints();
        // With the defaults, integer division gives 360 / 6 = 60 degrees per slot, and subtracting
        // the 4-degree gap leaves 56 degrees of stroke.
        this.sweepAngle = ((float) (360 / this.segmentCount)) - this.gapAngle;
    }

    /**
     * Segment index counts from 1. The start angle is the slot start plus half the gap, measured
     * from -90, which is the top of the oval. With 6 segments, segment 1 spans -88 to -32 and
     * segment 2 starts at -28.
     */
    public final void drawInactiveArc(Canvas canvas, int index) {
        RectF rectF = this.arcRect;
        if (rectF != null) {
            Path path = new Path();
            path.addArc(rectF, (((float) (index - 1)) * ((float) (360 / this.segmentCount))) + -90.0f + (this.gapAngle / 2.0f), this.sweepAngle);
            if (canvas != null) {
                canvas.drawPath(path, this.inactivePaint);
            }
        }
    }

    /**
     * Same geometry as drawInactiveArc; only the paint differs.
     */
    public final void drawActiveArc(Canvas canvas, int index) {
        RectF rectF = this.arcRect;
        if (rectF != null) {
            Path path = new Path();
            path.addArc(rectF, (((float) (index - 1)) * ((float) (360 / this.segmentCount))) + -90.0f + (this.gapAngle / 2.0f), this.sweepAngle);
            if (canvas != null) {
                canvas.drawPath(path, this.activePaint);
            }
        }
    }

    /**
     * Both paints stroke 8 dp wide and differ only in colour. A segment's look is decided solely
     * by which paint draws it.
     */
    public final void initPaints() {
        this.activePaint.setAntiAlias(true);
        this.activePaint.setStyle(Paint.Style.STROKE);
        this.activePaint.setStrokeWidth((float) this.strokeWidth);
        this.activePaint.setColor(Color.parseColor("#FF6516"));
        this.activePaint.setShadowLayer(3.0f, 0.0f, 2.0f, Color.parseColor("#1aDB4A00"));

        this.inactivePaint.setAntiAlias(true);
        this.inactivePaint.setStyle(Paint.Style.STROKE);
        this.inactivePaint.setStrokeWidth((float) this.strokeWidth);
        this.inactivePaint.setColor(Color.parseColor("#FFE3D2"));
        this.inactivePaint.setShadowLayer(3.0f, 0.0f, 2.0f, Color.parseColor("#1aDB4A00"));
    }

    public final void setProgress(int activeCount, int segmentCount, String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        // A zero count would make the integer division 360 / segmentCount throw, so the call is
        // ignored and all state is left as it was.
        if (segmentCount == 0) {
            return;
        }
        this.activeCount = activeCount;
        this.segmentCount = segmentCount;
        setText(content);
        this.sweepAngle = ((float) (360 / this.segmentCount)) - this.gapAngle;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {

        if (this.arcRect == null) {
            // The rectangle is inset by half the stroke width on every side, so the centred stroke
            // stays inside the view bounds.
            this.arcRect = new RectF(((float) (this.strokeWidth / 2)) + 0.0f, ((float) (this.strokeWidth / 2)) + 0.0f, (float) getWidth() - this.strokeWidth / 2, (float) getHeight() - this.strokeWidth / 2);
        }
        if (this.arcRect != null) {
            int count = this.segmentCount;
            // Draws segments 1 to segmentCount inclusive. activeCount 0 leaves every segment
            // inactive, and any activeCount of segmentCount or more makes every segment active.
            if (1 <= count) {
                int index = 1;
                while (true) {
                    int next = index + 1;
                    if (index <= this.activeCount) {
                        drawActiveArc(canvas, index);
                    } else {
                        drawInactiveArc(canvas, index);
                    }
                    if (index == count) {
                        break;
                    }
                    index = next;
                }
            }
        }
        // Called after the arcs so the text is painted over them.
        super.onDraw(canvas);
    }
}
