/*
 * Animation interpolator that maps elapsed fraction to progress along a cubic Bezier curve. The
 * curve runs from (0,0) to (1,1), with the two constructor points as control points.
 * getInterpolation first finds the curve parameter t whose x equals the input by Newton's method,
 * then evaluates y at that t. The three PointF fields are shared scratch coefficients that sampleX
 * and sampleY overwrite on every call.
 */
package app.reader.view;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import kotlin.jvm.internal.Intrinsics;

public final class BezierInterpolator implements Interpolator {

    public PointF cubicC = new PointF();
    public PointF cubicB = new PointF();
    public PointF cubicA = new PointF();

    public PointF endPoint;
    public PointF startPoint;

    public BezierInterpolator(final PointF start, final PointF end) {
        Intrinsics.checkParameterIsNotNull(start, "start");
        Intrinsics.checkParameterIsNotNull(end, "end");
        float startX = start.x;
        // Only x is bounded to [0, 1] so that x stays a usable function of time. y is unchecked,
        // which allows curves that overshoot above 1 or dip below 0.
        boolean isStartValid = startX < 0 || startX > 1 ? false : true;
        if (!isStartValid) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]".toString());
        }
        float endX = end.x;
        boolean isEndValid = endX < 0 || endX > 1 ? false : true;
        if (!isEndValid) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]".toString());
        }
        // The first argument is stored in endPoint and the second in startPoint. The coefficient
        // formulas below read them in that crossed order, endPoint as the first control point.
        endPoint = start;
        startPoint = end;
        return;
    }

    public BezierInterpolator(final float startX, final float startY, final float endX, final float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
        return;
    }

    @Override
    public float getInterpolation(float input) {
        return sampleY(solveForT(input));
    }

    /**
     * Power-basis form y(t) = A t + B t^2 + C t^3 with A = 3 p1, B = 3 (p2 - p1) - A and C = 1 - A
     * - B, so y(0)=0 and y(1)=1. For p1=(0.25,0.1) and p2=(0.25,1.0): A=0.3, B=2.4, C=-1.7, and
     * t=1 gives 0.3+2.4-1.7=1.
     */
    public final float sampleY(float t) {
        PointF cubicA = this.cubicA;
        float factor = 3;
        cubicA.y = factor * this.endPoint.y;
        PointF cubicB = this.cubicB;
        cubicB.y = factor * (this.startPoint.y - this.endPoint.y) - cubicA.y;
        PointF cubicC = this.cubicC;
        cubicC.y = 1.0f - cubicA.y - cubicB.y;
        return t * (cubicA.y + t * (cubicB.y + t * cubicC.y));
    }

    // Newton's method on the x curve, at most 13 steps
    public final float solveForT(float x) {
        // The input itself is the starting guess, which is close for curves near the diagonal.
        float t = x;
        int iteration = 1;
        do {
            if (iteration >= 14)
                break;
            // sampleX must run before derivativeX, because it refreshes the x coefficients that
            // derivativeX reads. For p1=(0.25,0.1), p2=(0.25,1.0) and x=0.5: sampleX(0.5)=0.3125,
            // deltaX=-0.1875, derivativeX(0.5)=0.75, so t moves to 0.75.
            float deltaX = this.sampleX(t) - x;
            // Stops once the curve's x is within 0.001 of the target.
            if (Math.abs(deltaX) < 0.001)
                break;
            t -= deltaX / derivativeX(t);
            iteration += 1;
        } while (true);
        return t;
    }

    /**
     * Derivative A + 2 B t + 3 C t^2, written in nested form. It reads whatever x coefficients the
     * last sampleX call left behind.
     */
    public final float derivativeX(float t) {
        PointF cubicA = this.cubicA;
        PointF cubicB = this.cubicB;
        PointF cubicC = this.cubicC;
        return cubicA.x + t * (2 * cubicB.x + 3 * cubicC.x * t);
    }

    /**
     * Same coefficient scheme as sampleY, on the x coordinates. With p1.x = p2.x = 0.25 this gives
     * A=0.75, B=-0.75 and C=1.0, and x(1)=1.
     */
    public final float sampleX(float t) {
        PointF cubicA = this.cubicA;
        float factor = 3;
        cubicA.x = factor * this.endPoint.x;
        PointF cubicB = this.cubicB;
        cubicB.x = factor * (this.startPoint.x - this.endPoint.x) - cubicA.x;
        PointF cubicC = this.cubicC;
        cubicC.x = 1.0f - cubicA.x - cubicB.x;
        return t * (cubicA.x + t * (cubicB.x + t * cubicC.x));
    }
}
