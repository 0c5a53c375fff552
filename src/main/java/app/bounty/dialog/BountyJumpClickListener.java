/*
 * Closes the bounty dialog when the view it is attached to is clicked, using the same minInterval
 * repeat-click check as the main button; it calls no callback.
 */
package app.bounty.dialog;

import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

public final class BountyJumpClickListener implements View.OnClickListener {

    public final View targetView;
    public final long minInterval;
    public final BountyReceiveDialog dialog;

    public BountyJumpClickListener(View view, long minInterval, BountyReceiveDialog dialog) {
        this.targetView = view;
        this.minInterval = minInterval;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated clicks within the interval; checkable views always pass
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(targetView) > minInterval || targetView instanceof Checkable) {
            // The dialog is dismissed only after the click time is stored, so repeats within
            // minInterval do nothing.
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTimeMillis);
            dialog.dismissAllowingStateLoss();
        }
    }
}
