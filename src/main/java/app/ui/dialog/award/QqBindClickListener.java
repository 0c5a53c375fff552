/*
 * Handles taps on the QQ bind-status label. When qqAuthed is true it asks the dialog's listener to
 * unbind type 3, or closes the dialog if there is no listener; otherwise it only shows a toast.
 * Debouncing uses the 800 ms interval from initListener and the last-click time stored on the
 * view.
 */
package app.ui.dialog.award;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.callback.IBindAccountDialogListener;

import kotlin.Unit;

public final
class QqBindClickListener implements View.OnClickListener {
    public final View targetView;
    public final long clickInterval;
    public final ChangeRewardToDialog dialog;

    @Override
    public final void onClick(View it) {
        long currentTime = System.currentTimeMillis();
        long lastTime = OnSingleClickListenerKt.getLastClickTime(targetView);
        // A TextView is not Checkable, so a second tap inside the interval is dropped. For
        // example, taps at 0 ms and 500 ms with an 800 ms interval run the handler once.
        if (currentTime - lastTime > clickInterval || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTime);
            //绑定QQ
            TextView dialog_qq_bind_status_tv = (TextView) targetView;
            if (ChangeRewardToDialog.access$getQqAuthed$p(dialog)) {
                IBindAccountDialogListener listener = ChangeRewardToDialog.access$getListener$p(dialog);
                Unit unitValue;
                if (listener == null) {
                    unitValue = null;
                } else {
                    listener.unbindAccount(3);
                    unitValue = Unit.INSTANCE;
                }
                if (unitValue == null) {
                    dialog.dismissAllowingStateLoss();
                }
                // This toast appears after the unbind request, whether or not a listener handled
                // it.
                ToastUtils.showShort("去解绑");
            } else {
                ToastUtils.showShort("去绑定");
            }
        }
    }

    public QqBindClickListener(View view, long interval, ChangeRewardToDialog dialog) {
        this.targetView = view;
        this.clickInterval = interval;
        this.dialog = dialog;
    }

}
