/*
 * Container that cuts see-through holes. Before each child tagged "target_view" is drawn, a
 * rounded rectangle matching that child's bounds is drawn with a DST_OUT paint, which erases what
 * the layer already holds in that area. The child itself is then drawn on top. The corner radius
 * is the first styleable attribute converted from dp, 10 by default.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.xz.fksj.R;
import com.xz.fksj.utils.DensityUtilsKt;

public final class CustomGuideHelperLayout extends RelativeLayout {
  public float cornerRadius;

  public RectF targetRect;

  public Paint clearPaint;

  public CustomGuideHelperLayout(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  // Cuts a rounded hole over the child tagged "target_view".
  @Override
  public boolean drawChild(Canvas canvas, View child, long drawingTime) {
    if ("target_view".equals(child.getTag())) {
      // targetRect is reused on every draw rather than allocated. A child with no tag or another
      // tag skips this step and is drawn normally.
      this.targetRect.set((float) child.getLeft(), (float) child.getTop(), (float) child.getRight(), (float) child.getBottom());
      canvas.drawRoundRect(this.targetRect, this.cornerRadius, this.cornerRadius, this.clearPaint);
    }
    return super.drawChild(canvas, child, drawingTime);
  }

  public CustomGuideHelperLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomGuideHelperLayout, defStyleAttr, 0);
    this.cornerRadius = DensityUtilsKt.getDp(typedArray.getInt(0, 10));
    typedArray.recycle();
    // With a software layer the view draws into its own bitmap, and that bitmap is where the
    // DST_OUT erase makes pixels transparent.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    this.targetRect = new RectF();
    this.clearPaint = new Paint();
    this.clearPaint.setStyle(Paint.Style.FILL);
    this.clearPaint.setAntiAlias(true);
    this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
  }
}
