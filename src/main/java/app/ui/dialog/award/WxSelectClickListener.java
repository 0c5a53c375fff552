/*
 * Handles taps on the WeChat radio, accepting the choice only while wxAuthed is true and otherwise
 * undoing it with a toast.
 */
package app.ui.dialog.award;

import android.view.View;
import android.widget.Checkable;
import android.widget.RadioButton;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;

public final
class WxSelectClickListener implements View.OnClickListener {
    public final View targetView;
    public final long clickInterval;
    public final ChangeRewardToDialog dialog;

    @Override
    public final void onClick(View it) {
        long currentTime = System.currentTimeMillis();
        long lastTime = OnSingleClickListenerKt.getLastClickTime(targetView);
        // RadioButton implements Checkable, so this check always passes and the stored click time
        // is simply refreshed.
        if (currentTime - lastTime > clickInterval || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTime);
            //选择微信
            RadioButton select_wx_rb = (RadioButton) targetView;
            if (ChangeRewardToDialog.access$getWxAuthed$p(dialog)) {
                // Every radio is unchecked before WeChat is rechecked, so the earlier selection,
                // such as Alipay, is dropped.
                ChangeRewardToDialog.access$clearRadioButtons(dialog);
                View rootView = dialog.getView();
                ((RadioButton) (rootView == null ? null : rootView.findViewById(R.id.dialog_select_wx_rb))).setChecked(true);
            } else {
                // The platform checked the button before calling onClick. Without this line an
                // unbound WeChat account would look selected, and if any other account were bound
                // ConfirmClickListener would report type 2.
                select_wx_rb.setChecked(false);
                ToastUtils.showShort("您还未绑定微信，请先去绑定微信账号");
            }
        }
    }

    public WxSelectClickListener(View view, long interval, ChangeRewardToDialog dialog) {
        this.targetView = view;
        this.clickInterval = interval;
        this.dialog = dialog;
    }

}
