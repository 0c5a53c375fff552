/*
 * Animator TypeEvaluator that moves a PointF along a quadratic Bezier curve from the start value
 * to the end value, bent toward a fixed control point; evaluate hands off to getBezierPoint.
 */
package com.xz.fksj.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PointFTypeEvaluator implements TypeEvaluator<PointF> {
  /**
   * Reused output: every evaluate call overwrites and returns this same instance, so a caller must
   * copy it to keep a value.
   */
  public PointF mPointF;
  public PointF control;

  public PointFTypeEvaluator(PointF control) {
    mPointF = new PointF();
    this.control = control;
  }

  /**
   * With from (0,0), control (50,100), to (100,0) and fraction 0.5, the weights are 0.25, 0.5,
   * 0.25, giving x = 50 and y = 50.
   */
  private PointF getBezierPoint(PointF from, PointF to, PointF control, float fraction) {
    mPointF.x =
        (1 - fraction) * (1 - fraction) * from.x
            + 2 * fraction * (1 - fraction) * control.x
            + fraction * fraction * to.x;
    mPointF.y =
        (1 - fraction) * (1 - fraction) * from.y
            + 2 * fraction * (1 - fraction) * control.y
            + fraction * fraction * to.y;
    return mPointF;
  }

  @Override
  public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
    return getBezierPoint(startValue, endValue, control, fraction);
  }
}
