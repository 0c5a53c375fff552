package app.ui.dialog.award;

import android.view.View;
import android.widget.Checkable;
import android.widget.RadioButton;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;

/**
 * QQ radio handler. Only an authed account can be selected: all radios are cleared, then QQ is
 * checked.
 */
public final
class QqSelectClickListener implements View.OnClickListener {
    public final View $this_onSingleClick;
    public final long $interval;
    public final ChangeRewardToDialog this$0;

    @Override
    public final void onClick(View it) {
        long currentTime = System.currentTimeMillis();
        long lastTime = OnSingleClickListenerKt.getLastClickTime($this_onSingleClick);
        // A RadioButton is Checkable, so this check always passes and these clicks are never
        // debounced.
        if (currentTime - lastTime > $interval || $this_onSingleClick instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime($this_onSingleClick, currentTime);
            //选择QQ
            RadioButton select_qq_rb = (RadioButton) $this_onSingleClick;
            if (ChangeRewardToDialog.access$getQqAuthed$p(this$0)) {
                ChangeRewardToDialog.access$clearRadioButtons(this$0);
                View select_qq_rb2 = this$0.getView();
                ((RadioButton) (select_qq_rb2 == null ? null : select_qq_rb2.findViewById(R.id.dialog_select_qq_rb))).setChecked(true);
            } else {
                // The click has already checked the radio, so it is unchecked again before asking
                // the user to bind.
                select_qq_rb.setChecked(false);
                ToastUtils.showShort("您还未绑定QQ，请先去绑定QQ账号");
            }
        }
    }

    public QqSelectClickListener(View view, long interval, ChangeRewardToDialog dialog) {
        this.$this_onSingleClick = view;
        this.$interval = interval;
        this.this$0 = dialog;
    }

}
