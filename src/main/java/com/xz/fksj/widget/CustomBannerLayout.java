/*
 * Rounded-corner container. onSizeChanged rebuilds a rounded rectangle that covers the view's full
 * bounds with 5dp corners, and dispatchDraw clips every child's drawing to that path. The view
 * renders through a software layer with a transparent background colour.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.xz.fksj.utils.DensityUtilsKt;

public final class CustomBannerLayout extends RelativeLayout {
  public final Path roundPath;

  public final float radiusX;

  public final float radiusY;

  public CustomBannerLayout(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  // Clips the children to the rounded outline.
  @Override
  public void dispatchDraw(Canvas canvas) {
    if (canvas != null) {
      // The save here pairs with the restore after super.dispatchDraw, which removes the clip so
      // later drawing on the same canvas is not cut to the outline.
      canvas.save();
    }
    if (canvas != null) {
      canvas.clipPath(this.roundPath);
    }
    super.dispatchDraw(canvas);
    if (canvas != null) {
      canvas.restore();
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    RectF rectF = new RectF(0.0f, 0.0f, (float) w, (float) h);
    // The reset comes first so the outline for the previous size is not kept next to the new one.
    this.roundPath.reset();
    this.roundPath.addRoundRect(rectF, this.radiusX, this.radiusY, Path.Direction.CW);
  }

  public CustomBannerLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    this.roundPath = new Path();
    this.radiusX = DensityUtilsKt.getDp(5.0f);
    this.radiusY = DensityUtilsKt.getDp(5.0f);
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    setBackgroundColor(0);
  }
}
