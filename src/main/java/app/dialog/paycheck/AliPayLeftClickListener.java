/*
 * Closes the check dialog from its left button, ignoring repeat clicks that land within
 * delayMillis of the last accepted click on the same view. The last accepted time is kept per view
 * through the shared single-click helpers. Checkable views skip the time check.
 */
package app.dialog.paycheck;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

public final class AliPayLeftClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final AliPayCheckDialog dialog;

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // With delayMillis 800 and a last accepted click at 10,000 ms, a click at 10,500 gives
        // 500, is not over 800 and is dropped; a click at 10,900 passes.
        if (currentTime - OnSingleClickListenerKt.getLastClickTime(targetView) > this.delayMillis || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTime);
            TextView it = (TextView) targetView;
            this.dialog.dismissAllowingStateLoss();
        }
    }

    public AliPayLeftClickListener(View targetView, long delayMillis, AliPayCheckDialog dialog) {
        this.targetView = targetView;
        this.delayMillis = delayMillis;
        this.dialog = dialog;
    }
}
