/*
 * Builds an anti-aliased stroke Paint in the colour parsed from "#07C160" for a given
 * CameraButtonView.
 */
package app.loading;

import android.graphics.Color;
import android.graphics.Paint;

import com.xz.fksj.widget.CameraButtonView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProgressRingPaintFactory extends Lambda<Paint> implements Function0<Paint> {

    public final CameraButtonView buttonView;

    @Override
    public final Paint invoke() {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#07C160"));
        paint.setStyle(Paint.Style.STROKE);
        // The button's stroke width is read when invoke runs, so a paint built earlier does not
        // pick up later width changes.
        paint.setStrokeWidth(this.buttonView.getStrokeWidth());
        paint.setAntiAlias(true);
        return paint;
    }

    public ProgressRingPaintFactory(CameraButtonView buttonView) {
        super(0);
        this.buttonView = buttonView;
    }
}
