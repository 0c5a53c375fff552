/*
 * Closes the confirm dialog from its cancel button without calling its listener. A click counts
 * only if more than delayMillis has passed since the last accepted click on this view, which is
 * stored per view by the shared helpers; Checkable views always pass.
 */
package app.dialog.paycheck;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

public final class ConfirmCancelClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final ConfirmDialog dialog;

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Equal to delayMillis is not enough: with 800, a gap of exactly 800 ms is still dropped.
        if (currentTime - OnSingleClickListenerKt.getLastClickTime(targetView) > this.delayMillis || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTime);
            TextView it = (TextView) targetView;
            this.dialog.dismissAllowingStateLoss();
        }
    }

    public ConfirmCancelClickListener(View targetView, long delayMillis, ConfirmDialog dialog) {
        this.targetView = targetView;
        this.delayMillis = delayMillis;
        this.dialog = dialog;
    }
}
