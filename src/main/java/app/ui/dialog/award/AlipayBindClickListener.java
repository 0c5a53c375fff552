/*
 * Handles taps on the Alipay bind-status label of ChangeRewardToDialog and picks unbind or bind
 * from the dialog's alipayAuthed flag. When the account is bound, it asks the dialog's listener to
 * unbind type 1. When it is not, it starts Alipay sign-in, whose code reaches AliPayAuthListener
 * and then the view model. Debouncing keys on a last-click time stored per view.
 */
package app.ui.dialog.award;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.business.LoginUtils;
import com.xz.fksj.utils.callback.IBindAccountDialogListener;

import app.base.BaseActivity;
import kotlin.Unit;

public final
class AlipayBindClickListener implements View.OnClickListener {
    public final View targetView;
    public final long clickInterval;
    public final ChangeRewardToDialog dialog;

    @Override
    public final void onClick(View it) {
        long currentTime = System.currentTimeMillis();
        long lastTime = OnSingleClickListenerKt.getLastClickTime(targetView);
        // A click within clickInterval ms of the last accepted click on this view is dropped. For
        // example, clicks at 1000 and 1500 with 800 ms: the second is ignored. Checkable views
        // skip this check.
        if (currentTime - lastTime > clickInterval || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTime);
            //绑定支付宝
            TextView dialog_alipay_bind_status_tv = (TextView) targetView;
            // alipayAuthed holds whatever the last showBindStatus call set from a type-1 item, and
            // it stays false if no such item has arrived.
            if (ChangeRewardToDialog.access$getAlipayAuthed$p(dialog)) {
                IBindAccountDialogListener listener = ChangeRewardToDialog.access$getListener$p(dialog);
                Unit unitValue;
                if (listener == null) {
                    unitValue = null;
                } else {
                    listener.unbindAccount(1);
                    unitValue = Unit.INSTANCE;
                }
                // With no listener there is nobody to carry out the unbind, so the dialog closes
                // instead.
                if (unitValue == null) {
                    dialog.dismissAllowingStateLoss();
                }
            } else {
                // requireActivity throws if the dialog is detached, and the cast assumes the host
                // activity is a BaseActivity.
                LoginUtils.INSTANCE.loginAliPay((BaseActivity) dialog.requireActivity(),
                    (LoginUtils.AliPayOpenAuthListener) (new AliPayAuthListener(dialog)));

            }
        }
    }

    public AlipayBindClickListener(View view, long interval, ChangeRewardToDialog dialog) {
        this.targetView = view;
        this.clickInterval = interval;
        this.dialog = dialog;
    }

}
