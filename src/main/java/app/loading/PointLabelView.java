/*
 * A text view placed by a point: setMPointF passes the point's x and y to setX and setY, which
 * position the view in its parent's coordinates including translation.
 */
package app.loading;

import android.content.Context;
import android.graphics.PointF;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

public final class PointLabelView extends AppCompatTextView {

    public final void setMPointF(PointF pointF) {
        Intrinsics.checkNotNullParameter(pointF, "pointF");
        this.setX(pointF.x);
        this.setY(pointF.y);
    }

    public PointLabelView(Context context) {
        super(context);
    }
}
