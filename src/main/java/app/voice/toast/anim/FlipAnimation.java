/*
 * Rotates a view about the Y axis from fromDegrees to toDegrees around (centerX, centerY) while
 * the camera moves along z between depth and 0. initialize() creates the Camera that
 * applyTransformation() reuses on every frame, and the display density scales the perspective
 * term.
 */
package app.voice.toast.anim;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

    /**
     * 翻转前角度
     */
    public final float fromDegrees;

    /**
     * 翻转后角度
     */
    public final float toDegrees;

    /**
     * 旋转中心点相对自身左边界的x轴距离
     */
    public final float centerX;

    /**
     * 旋转中心点相对自身上边界的y轴距离
     */
    public final float centerY;

    /**
     * 旋转深度
     */
    public final float depth;

    /**
     * 为 true 时深度由 0 增至 depth，否则由 depth 减至 0
     */
    public final boolean reverse;
    
    /**
     * Stays null until initialize() runs, so initialize() must come before applyTransformation().
     */
    public Camera camera;

    public float density;

    public FlipAnimation(Context context, float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
        density = 1;

        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;

        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // 根据旋转进度计算旋转角度
        final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);


        // The angle is interpolated linearly, e.g. from -90 to 0 at time 0.5 it is -45.
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();

        // Calling save() and restore() around the frame keeps translations and rotations from
        // building up across frames.
        camera.save();
        // With depth 1 and interpolatedTime 0.25, z is 0.25 here and 0.75 in the other branch.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        float[] mValues = new float[9];
        matrix.getValues(mValues);                  //获取数值
        // Index 6 is the x perspective term, so dividing it by density (e.g. 3) stops the tilt
        // from growing with pixel density.
        mValues[6] = mValues[6] / density;          //数值修正
        matrix.setValues(mValues);                  //重新赋值

        // Moving the pivot to the origin first and back afterwards makes the rotation turn about
        // (centerX, centerY) rather than the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
