package app.ui.dialog.award;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.business.LoginUtils;
import com.xz.fksj.utils.callback.IBindAccountDialogListener;

import kotlin.Unit;

/**
 * WeChat bind button handler, with the same per-view debounce as the other handlers. Authed means
 * unbind and not authed means log in.
 */
public final
class WxBindClickListener implements View.OnClickListener {
    public final View $this_onSingleClick;
    public final long $interval;
    public final ChangeRewardToDialog this$0;

    @Override
    public final void onClick(View it) {
        long currentTime = System.currentTimeMillis();
        long lastTime = OnSingleClickListenerKt.getLastClickTime($this_onSingleClick);
        if (currentTime - lastTime > $interval || $this_onSingleClick instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime($this_onSingleClick, currentTime);
            //绑定微信
            TextView dialog_wx_bind_status_tv = (TextView) $this_onSingleClick;
            // Authed: ask the listener to unbind type 2. If there is no listener, the dialog
            // closes instead.
            if (ChangeRewardToDialog.access$getWxAuthed$p(this$0)) {
                IBindAccountDialogListener listener = ChangeRewardToDialog.access$getListener$p(this$0);
                Unit unitValue;
                if (listener == null) {
                    unitValue = null;
                } else {
                    listener.unbindAccount(2);
                    unitValue = Unit.INSTANCE;
                }
                if (unitValue == null) {
                    this$0.dismissAllowingStateLoss();
                }
            } else {
                // No callback is passed here, so nothing in this handler waits for the login
                // result.
                LoginUtils.INSTANCE.loginWx();
            }
        }
    }

    public WxBindClickListener(View view, long interval, ChangeRewardToDialog dialog) {
        this.$this_onSingleClick = view;
        this.$interval = interval;
        this.this$0 = dialog;
    }

}
