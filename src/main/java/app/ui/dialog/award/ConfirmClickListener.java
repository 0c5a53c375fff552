/*
 * Handles the confirm button of ChangeRewardToDialog. It refuses to go on until at least one
 * account is bound, then works out which account radio is checked. If that choice equals the
 * current default it closes the dialog; otherwise it reports the new type to the dialog's
 * listener. After a report, the dialog stays open until its change-data observer or something else
 * dismisses it.
 */
package app.ui.dialog.award;

import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.RadioButton;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;
import com.xz.fksj.utils.callback.IBindAccountDialogListener;

import kotlin.Unit;

public final
class ConfirmClickListener implements View.OnClickListener {
    public final View targetView;
    public final long clickInterval;
    public final ChangeRewardToDialog dialog;

    @Override
    public final void onClick(View it) {
        long currentTime = System.currentTimeMillis();
        long lastTime = OnSingleClickListenerKt.getLastClickTime(targetView);
        if (currentTime - lastTime > clickInterval || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTime);
            //确定
            Button dialog_action_button = (Button) targetView;
            Unit unitValue = null;
            // With all three flags false, a toast asks the user to bind first and the dialog stays
            // open.
            if (!ChangeRewardToDialog.access$getAlipayAuthed$p(dialog)
                && !ChangeRewardToDialog.access$getWxAuthed$p(dialog)
                && !ChangeRewardToDialog.access$getQqAuthed$p(dialog)) {
                ToastUtils.showShort("请先绑定到账方式");
                return;
            }
            // Later checks override earlier ones, so if several radios were checked QQ wins over
            // Alipay, which wins over WeChat. With none checked, type stays 0.
            int type = 0;
            View select_wx_rb = dialog.getView();
            if (((RadioButton) (select_wx_rb == null ? null : select_wx_rb.findViewById(R.id.dialog_select_wx_rb))).isChecked()) {
                type = 2;
            }
            View select_alipay_rb = dialog.getView();
            if (((RadioButton) (select_alipay_rb == null ? null : select_alipay_rb.findViewById(R.id.dialog_select_alipay_rb))).isChecked()) {
                type = 1;
            }
            View select_qq_rb = dialog.getView();
            if (((RadioButton) (select_qq_rb == null ? null : select_qq_rb.findViewById(R.id.dialog_select_qq_rb))).isChecked()) {
                type = 3;
            }
            // Example: defaultType 2 with the WeChat radio checked gives type 2, so the dialog
            // closes with no callback. With no radio checked and no default ever set, 0 equals 0
            // and the dialog also just closes.
            if (ChangeRewardToDialog.access$getDefaultType$p(dialog) == type) {
                dialog.dismissAllowingStateLoss();
                return;
            }
            IBindAccountDialogListener listener = ChangeRewardToDialog.access$getListener$p(dialog);
            if (listener != null) {
                listener.onChangeRewardTo(type);
                unitValue = Unit.INSTANCE;
            }
            // With no listener the change cannot be reported, so the dialog is closed with
            // dismiss.
            if (unitValue == null) {
                dialog.dismiss();
            }
        }
    }

    public ConfirmClickListener(View view, long interval, ChangeRewardToDialog dialog) {
        this.targetView = view;
        this.clickInterval = interval;
        this.dialog = dialog;
    }

}
