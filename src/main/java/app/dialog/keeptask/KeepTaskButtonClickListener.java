/*
 * Handles the keep-task dialog's action button. After the repeat-click check, it calls the
 * dialog's button callback if one is set and then dismisses the dialog in every case.
 */
package app.dialog.keeptask;

import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.callback.IDialogClickBtnListener;

public final class KeepTaskButtonClickListener implements View.OnClickListener {

    public final View targetView;
    public final long minInterval;
    public final KeepTaskDialog dialog;

    public KeepTaskButtonClickListener(View view, long minInterval, KeepTaskDialog dialog) {
        this.targetView = view;
        this.minInterval = minInterval;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated clicks within the interval; checkable views always pass
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(targetView) > minInterval || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTimeMillis);

            // The callback is invoked before the dismissal is requested; without a callback, the
            // click only closes the dialog.
            IDialogClickBtnListener listener = KeepTaskDialog.clickListenerOf(dialog);
            if (listener != null) {
                listener.onButtonClick();
            }

            dialog.dismissAllowingStateLoss();
        }
    }
}
