/*
 * Closes the sign dialog from its close icon. It accepts a click only if more than delayMillis has
 * passed since the last accepted click on the same view, whose time is stored per view by the
 * shared helpers, or if the view is Checkable. The view must be an ImageView for the cast.
 */
package app.ui.dialog.sign;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

public final class SignCloseClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final SignDialog dialog;

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // With delayMillis 800, taps at 5,000 and 5,600 ms differ by 600, so only the first closes
        // the dialog.
        if (currentTime - OnSingleClickListenerKt.getLastClickTime(targetView) > this.delayMillis || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTime);
            ImageView it = (ImageView) targetView;
            dialog.dismissAllowingStateLoss();
        }
    }

    public SignCloseClickListener(View targetView, long delayMillis, SignDialog dialog) {
        this.targetView = targetView;
        this.delayMillis = delayMillis;
        this.dialog = dialog;
    }
}
