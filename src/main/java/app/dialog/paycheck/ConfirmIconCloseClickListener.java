/*
 * Handles the confirm dialog's close icon by dismissing the dialog without calling its listener.
 * Clicks within delayMillis of the previous accepted one on the same view are ignored, unless the
 * view is Checkable. The target view is cast to ImageView, so it must be one.
 */
package app.dialog.paycheck;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

public final class ConfirmIconCloseClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final ConfirmDialog dialog;

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // At 800 ms, a second tap 200 ms after the first gives a 200 ms gap and is dropped.
        if (currentTime - OnSingleClickListenerKt.getLastClickTime(targetView) > this.delayMillis || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTime);
            ImageView it = (ImageView) targetView;
            this.dialog.dismissAllowingStateLoss();
        }
    }

    public ConfirmIconCloseClickListener(View targetView, long delayMillis, ConfirmDialog dialog) {
        this.targetView = targetView;
        this.delayMillis = delayMillis;
        this.dialog = dialog;
    }
}
