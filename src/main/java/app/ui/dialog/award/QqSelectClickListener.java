/*
 * Handles taps on the QQ radio and lets it stay checked only when the QQ account is bound, as the
 * Alipay and WeChat select listeners do for their own types.
 */
package app.ui.dialog.award;

import android.view.View;
import android.widget.Checkable;
import android.widget.RadioButton;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;

public final
class QqSelectClickListener implements View.OnClickListener {
    public final View targetView;
    public final long clickInterval;
    public final ChangeRewardToDialog dialog;

    @Override
    public final void onClick(View it) {
        long currentTime = System.currentTimeMillis();
        long lastTime = OnSingleClickListenerKt.getLastClickTime(targetView);
        // A RadioButton is Checkable, so the interval check is bypassed and every tap is handled.
        if (currentTime - lastTime > clickInterval || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTime);
            //选择QQ
            RadioButton qqRadioButton = (RadioButton) targetView;
            if (ChangeRewardToDialog.access$getQqAuthed$p(dialog)) {
                // Unchecking all three radios first keeps QQ as the only selected account.
                ChangeRewardToDialog.access$clearRadioButtons(dialog);
                View root = dialog.getView();
                ((RadioButton) (root == null ? null : root.findViewById(R.id.dialog_select_qq_rb))).setChecked(true);
            } else {
                // The tap has already checked the button before this listener runs, so it is
                // unchecked again here.
                qqRadioButton.setChecked(false);
                ToastUtils.showShort("您还未绑定QQ，请先去绑定QQ账号");
            }
        }
    }

    public QqSelectClickListener(View view, long interval, ChangeRewardToDialog dialog) {
        this.targetView = view;
        this.clickInterval = interval;
        this.dialog = dialog;
    }

}
