package app.ui.dialog.award;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.callback.IBindAccountDialogListener;

import kotlin.Unit;

/**
 * QQ bind button handler. Unlike the Alipay and WeChat handlers, the unauthed branch starts no
 * login and only shows a toast.
 */
public final
class QqBindClickListener implements View.OnClickListener {
    public final View $this_onSingleClick;
    public final long $interval;
    public final ChangeRewardToDialog this$0;

    @Override
    public final void onClick(View it) {
        long currentTime = System.currentTimeMillis();
        long lastTime = OnSingleClickListenerKt.getLastClickTime($this_onSingleClick);
        if (currentTime - lastTime > $interval || $this_onSingleClick instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime($this_onSingleClick, currentTime);
            //绑定QQ
            TextView dialog_qq_bind_status_tv = (TextView) $this_onSingleClick;
            // Authed: ask the listener to unbind type 3, or dismiss if there is none. The toast is
            // shown in both cases.
            if (ChangeRewardToDialog.access$getQqAuthed$p(this$0)) {
                IBindAccountDialogListener listener = ChangeRewardToDialog.access$getListener$p(this$0);
                Unit unitValue;
                if (listener == null) {
                    unitValue = null;
                } else {
                    listener.unbindAccount(3);
                    unitValue = Unit.INSTANCE;
                }
                if (unitValue == null) {
                    this$0.dismissAllowingStateLoss();
                }
                ToastUtils.showShort("去解绑");
            } else {
                ToastUtils.showShort("去绑定");
            }
        }
    }

    public QqBindClickListener(View view, long interval, ChangeRewardToDialog dialog) {
        this.$this_onSingleClick = view;
        this.$interval = interval;
        this.this$0 = dialog;
    }

}
