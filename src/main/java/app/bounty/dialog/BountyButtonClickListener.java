/*
 * Handles a click on the bounty dialog's main button. It first applies a repeat-click check, then
 * reads the "data" Pop and the "fromType" int from the dialog's arguments. Depending on those, it
 * may call the dialog's button callback, and then it dismisses the dialog. Every click that passes
 * the check ends in exactly one dismissAllowingStateLoss call, whether the arguments, the Pop or
 * its Extra are missing or present.
 */
package app.bounty.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.CrazyBountyReceiveBountyBean;
import com.xz.fksj.utils.callback.IDialogClickBtnListener;

import kotlin.Unit;

public final class BountyButtonClickListener implements View.OnClickListener {

    /**
     * The view whose last click time is read and stored; minInterval is in milliseconds, compared
     * against System.currentTimeMillis differences.
     */
    public final View targetView;
    public final long minInterval;
    public final BountyReceiveDialog dialog;

    public BountyButtonClickListener(View view, long minInterval, BountyReceiveDialog dialog) {
        this.targetView = view;
        this.minInterval = minInterval;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated clicks within the interval; checkable views always pass
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(targetView) > minInterval || targetView instanceof Checkable) {
            // Storing the time before acting makes any further click within minInterval of this
            // one be ignored.
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTimeMillis);

            Bundle arguments = dialog.getArguments();
            if (arguments == null) {
                dialog.dismissAllowingStateLoss();
            } else {
                CrazyBountyReceiveBountyBean.Pop pop = arguments.getParcelable("data");
                // Stays null on each path where the Pop or its Extra is missing, so the check
                // below still dismisses the dialog in those cases.
                Object invoked = null;
                if (pop == null) {
                    invoked = null;
                } else {
                    CrazyBountyReceiveBountyBean.Pop.Extra extra = pop.getExtra();
                    if (extra == null) {
                        invoked = null;
                    } else {
                        // The callback fires when isCanCompose is 1 or the dialog was created with
                        // fromType 1 (fromType reads as 0 if absent); otherwise the button only
                        // closes the dialog.
                        if (extra.isCanCompose() == 1 || arguments.getInt("fromType", 0) == 1) {
                            IDialogClickBtnListener listener = BountyReceiveDialog.clickListenerOf(dialog);
                            if (listener != null) {
                                listener.onButtonClick();
                            }
                        }
                        dialog.dismissAllowingStateLoss();
                        invoked = Unit.INSTANCE;
                    }
                }
                if (invoked == null) {
                    dialog.dismissAllowingStateLoss();
                }
            }
        }
    }
}
