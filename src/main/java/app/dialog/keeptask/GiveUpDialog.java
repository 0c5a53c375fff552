/*
 * Asks the user to confirm giving up a task, showing a reward amount passed as a nullable string.
 * Companion.newInstance stores that amount under "dialog_extra_data". initView formats it into a
 * highlighted, bold description and into the continue button's label. initListener attaches
 * GiveUpLeftClickListener to the give-up view and GiveUpRightClickListener to the continue view.
 * Those listeners call the left and right callbacks set through setDialogClickListener; neither
 * listener dismisses the dialog.
 */
package app.dialog.keeptask;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xz.fksj.R;
import com.xz.fksj.utils.StringExtKt;
import com.xz.fksj.utils.callback.IDialogClickBtnListener;

import org.jetbrains.annotations.NotNull;

import app.base.ClickableBaseDialog;

public final class GiveUpDialog extends ClickableBaseDialog {
    public static final Companion Companion = new Companion();

    public GiveUpDialog() {
    }

    public static GiveUpDialog newInstance(@org.jetbrains.annotations.Nullable String mReward) {
        return Companion.newInstance(mReward);
    }

    /**
     * Stores the callback in the base class, where the listeners read it back through
     * clickListenerOf at click time; if it is never set, clicks do nothing.
     */
    public final void setDialogClickListener(IDialogClickBtnListener listener) {
        setClickListener(listener);
    }

    // Gives the click listeners access to the dialog's button callback
    public static final IDialogClickBtnListener clickListenerOf(GiveUpDialog dialog) {
        return dialog.getClickListener();
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_give_up;
    }

    @Override
    public void initListener() {
        {
            View v = getView() == null ? null : getView().findViewById(R.id.dialog_give_up_tv);
            // Both views get an 800 ms repeat-click interval.
            v.setOnClickListener(new GiveUpLeftClickListener(v, 800, this));
        }
        {
            View v = getView() == null ? null : getView().findViewById(R.id.dialog_continue_play_tv);
            v.setOnClickListener(new GiveUpRightClickListener(v, 800, this));
        }
    }

    @Override
    public void initView() {
        Bundle data = getArguments();
        if (data != null) {
            String mReward = data.getString("dialog_extra_data");
            // With a null reward, both views keep their layout text.
            if (mReward != null) {
                TextView descView = getView() == null ? null : (TextView) getView().findViewById(R.id.dialog_give_up_desc_tv);
                // Example: reward "1.5" gives "1.5元", the substring that highLight colours #FF3953
                // and boldFont bolds within the formatted tip.
                String giveUpDesc = mReward + "元";
                String text = getString(R.string.cpa_dialog_give_up_tip, mReward);
                CharSequence highLight = StringExtKt.highLight(text, giveUpDesc, Color.parseColor("#FF3953"));
                CharSequence bold = StringExtKt.boldFont(highLight, giveUpDesc);
                // With the same example, the continue view then reads "继续试玩领1.5元".
                descView.setText(bold);
                ((TextView) (getView() == null ? null : getView().findViewById(R.id.dialog_continue_play_tv)))
                        .setText("继续试玩领" + mReward + "元");
            }
        }
    }

    public static final class Companion {

        @NotNull
        public final GiveUpDialog newInstance(@org.jetbrains.annotations.Nullable String mReward) {
            GiveUpDialog dialog = new GiveUpDialog();
            Bundle param = new Bundle();
            param.putString("dialog_extra_data", mReward);
            dialog.setArguments(param);
            return dialog;
        }
    }
}
