/*
 * Handles the right button of the check dialog by opening the payment check activity and then
 * closing the dialog. Like the other listeners, it accepts a click only if more than delayMillis
 * has passed since the last accepted click on the same view, unless the view is Checkable.
 */
package app.dialog.paycheck;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity;

public final class AliPayRightClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final AliPayCheckDialog dialog;

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Recording the time only on accepted clicks means a burst of taps counts from its first
        // one: at 800 ms, taps at 0, 300 and 700 yield one action.
        if (currentTime - OnSingleClickListenerKt.getLastClickTime(targetView) > this.delayMillis || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTime);
            TextView it = (TextView) targetView;
            // The activity is started before dismissing, using the activity the dialog reports as
            // its host.
            UserAliPayCheckActivity.Companion.start(this.dialog.getMAttachActivity());
            this.dialog.dismissAllowingStateLoss();
        }
    }

    public AliPayRightClickListener(View targetView, long delayMillis, AliPayCheckDialog dialog) {
        this.targetView = targetView;
        this.delayMillis = delayMillis;
        this.dialog = dialog;
    }
}
