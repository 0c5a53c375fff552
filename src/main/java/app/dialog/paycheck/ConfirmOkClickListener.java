/*
 * Handles the confirm dialog's OK button: it calls the listener, if one is set, and then dismisses
 * the dialog. A click counts only if more than delayMillis has passed since the last accepted
 * click on the same view, or if the view is Checkable, so one quick double tap cannot run the
 * callback twice.
 */
package app.dialog.paycheck;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.callback.IDialogClickBtnListener;

public final class ConfirmOkClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final ConfirmDialog dialog;

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - OnSingleClickListenerKt.getLastClickTime(targetView) > this.delayMillis || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTime);
            TextView it = (TextView) targetView;
            // Read at click time, so a listener set after the dialog was shown still gets the
            // call.
            IDialogClickBtnListener listener = ConfirmDialog.getListener(this.dialog);
            if (listener != null) {
                listener.onButtonClick();
            }
            // Dismissed after the callback, so the callback runs while the dialog is still
            // attached.
            this.dialog.dismissAllowingStateLoss();
        }
    }

    public ConfirmOkClickListener(View targetView, long delayMillis, ConfirmDialog dialog) {
        this.targetView = targetView;
        this.delayMillis = delayMillis;
        this.dialog = dialog;
    }
}
