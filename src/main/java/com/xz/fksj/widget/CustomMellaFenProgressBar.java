/*
 * Text view drawn over a pill-shaped progress bar. Attributes read in the constructor pick the
 * track colour and either a solid fill colour or a horizontal gradient. onSizeChanged records the
 * size and builds the gradient shader over the full width. onDraw paints the track, then the fill
 * scaled to the progress percent, then the text on top, centred by the gravity set at
 * construction. setProgress stores the percent and requests a redraw.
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

import androidx.appcompat.widget.AppCompatTextView;

import com.xz.fksj.R;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CustomMellaFenProgressBar extends AppCompatTextView {
  /**
   * Both paints are created on the first getValue. The constructor already reads both, so they
   * exist once construction ends.
   */
  public final Lazy<Paint> backgroundPaint;

  public final Lazy<Paint> foregroundPaint;

  /**
   * Set in onSizeChanged. onDraw uses these as the bar's size.
   */
  public int viewWidth;

  public int viewHeight;

  /**
   * Percent from 0 to 100. It starts at 100, which shows a full bar.
   */
  public int progress;

  public boolean gradientEnabled;

  public int gradientStartColor;

  public int gradientEndColor;

  /**
   * Gap in pixels between the track edge and the fill, applied on every side.
   */
  public float progressInset;

  public CustomMellaFenProgressBar(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  private final Paint getMBackgroundPaint() {
    return this.backgroundPaint.getValue();
  }

  private final Paint getMForegroundPaint() {
    return this.foregroundPaint.getValue();
  }

  // Draws the track, then the filled part inset by progressInset.
  @Override
  public void onDraw(Canvas canvas) {
    if (canvas != null) {
      // The corner radius is half the height, which gives the track round ends.
      canvas.drawRoundRect(0, 0, this.viewWidth, this.viewHeight, this.viewHeight / 2.0f, this.viewHeight / 2.0f, getMBackgroundPaint());
    }
    if (canvas != null) {
      // The right edge is width × progress / 100 minus the inset. For example, width 200, progress
      // 30 and inset 2 give a fill from 2 to 58.
      canvas.drawRoundRect(this.progressInset + 0, this.progressInset + 0, (((float) this.viewWidth) * this.progress / 100) - this.progressInset, this.viewHeight - this.progressInset, this.viewHeight / 2.0f, this.viewHeight / 2.0f, getMForegroundPaint());
    }
    // The superclass draws last, so the text appears over both bars.
    super.onDraw(canvas);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.viewWidth = w;
    this.viewHeight = h;
    getMBackgroundPaint().setStrokeWidth(this.viewHeight / 2.0f);
    getMForegroundPaint().setStrokeWidth(this.viewHeight / 2.0f);
    if (this.gradientEnabled) {
      // The gradient spans the full width, not just the filled part. At 50 percent, the fill shows
      // only the colours from the start colour up to the midpoint.
      LinearGradient shader = new LinearGradient(0.0f, 0.0f, (float) this.viewWidth, 0.0f, this.gradientStartColor, this.gradientEndColor, Shader.TileMode.CLAMP);
      getMForegroundPaint().setShader(shader);
    }
  }

  // Values outside 0..99 show a full bar.
  public final void setProgress(int value) {
    // Example: -5 and 150 both become 100, while 42 stays 42.
    this.progress = ((value < 0) || (value >= 100)) ? 100 : value;
    // postInvalidate may be called from any thread and schedules onDraw on the UI thread.
    postInvalidate();
  }

  public CustomMellaFenProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    this.backgroundPaint = LazyKt.lazy(() -> new Paint(Paint.ANTI_ALIAS_FLAG));
    this.foregroundPaint = LazyKt.lazy(() -> new Paint(Paint.ANTI_ALIAS_FLAG));
    this.progress = 100;
    // The getColor, getBoolean and getDimension indices below follow the order of the
    // CustomMellaFenProgressBar styleable entries.
    TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.CustomMellaFenProgressBar, defStyleAttr, 0);
    getMBackgroundPaint().setColor(array.getColor(0, context.getResources().getColor(R.color.color_custom_mella_fen_progress_bar_2)));
    this.gradientEnabled = array.getBoolean(4, false);
    // With the gradient on, the fill colour attribute is not read, and the shader set in
    // onSizeChanged colours the fill instead.
    if (this.gradientEnabled) {
      this.gradientStartColor = array.getColor(5, Color.parseColor("#ff9c1f"));
      this.gradientEndColor = array.getColor(1, Color.parseColor("#FF1D3B"));
    } else {
      getMForegroundPaint().setColor(array.getColor(2, context.getResources().getColor(R.color.color_custom_mella_fen_progress_bar_1)));
    }
    // getDimension returns the inset already converted to pixels.
    this.progressInset = array.getDimension(3, 0.0f);
    array.recycle();
    setGravity(Gravity.CENTER);
  }
}
