/*
 * Handles taps on the WeChat bind-status label. With wxAuthed true it asks the dialog's listener
 * to unbind type 2, or closes the dialog when no listener is set; otherwise it starts WeChat
 * sign-in through LoginUtils. Unlike the Alipay path, no callback object is passed, so this class
 * does not forward any result to the view model.
 */
package app.ui.dialog.award;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.business.LoginUtils;
import com.xz.fksj.utils.callback.IBindAccountDialogListener;

import kotlin.Unit;

public final
class WxBindClickListener implements View.OnClickListener {
    public final View targetView;
    public final long clickInterval;
    public final ChangeRewardToDialog dialog;

    @Override
    public final void onClick(View it) {
        long currentTime = System.currentTimeMillis();
        long lastTime = OnSingleClickListenerKt.getLastClickTime(targetView);
        if (currentTime - lastTime > clickInterval || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTime);
            //绑定微信
            TextView dialog_wx_bind_status_tv = (TextView) targetView;
            // wxAuthed reflects the latest type-2 item rendered by showBindStatus.
            if (ChangeRewardToDialog.access$getWxAuthed$p(dialog)) {
                IBindAccountDialogListener listener = ChangeRewardToDialog.access$getListener$p(dialog);
                Unit unitValue;
                if (listener == null) {
                    unitValue = null;
                } else {
                    listener.unbindAccount(2);
                    unitValue = Unit.INSTANCE;
                }
                if (unitValue == null) {
                    dialog.dismissAllowingStateLoss();
                }
            } else {
                // Only the sign-in call happens here, and the dialog stays open.
                LoginUtils.INSTANCE.loginWx();
            }
        }
    }

    public WxBindClickListener(View view, long interval, ChangeRewardToDialog dialog) {
        this.targetView = view;
        this.clickInterval = interval;
        this.dialog = dialog;
    }

}
