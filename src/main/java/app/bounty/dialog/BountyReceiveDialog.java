/*
 * Shows a bounty reward dialog built from a CrazyBountyReceiveBountyBean.Pop passed as the "data"
 * argument, plus an int "fromType". Companion.newInstance packs both into the argument Bundle.
 * initView reads the Pop to fill the icon, titles, content image, texts and button label.
 * initListener attaches BountyButtonClickListener to dialog_btn and BountyJumpClickListener to
 * dialog_jump_bill, each with an 800 ms repeat-click interval. The button listener rereads the
 * same arguments and reaches the callback held by the base class through clickListenerOf.
 */
package app.bounty.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.CrazyBountyReceiveBountyBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.utils.StringExtKt;
import com.xz.fksj.utils.callback.IDialogClickBtnListener;

import org.jetbrains.annotations.NotNull;

import app.base.ClickableBaseDialog;

public final class BountyReceiveDialog extends ClickableBaseDialog {
    /**
     * Single shared Companion instance that holds the factory methods.
     */
    public static final Companion Companion = new Companion();

    public BountyReceiveDialog() {
    }

    /**
     * Static entry that fixes fromType at 0, so the main button then calls the callback only when
     * isCanCompose is 1.
     */
    public static BountyReceiveDialog newInstance(@NotNull CrazyBountyReceiveBountyBean.Pop data) {
        return Companion.newInstance(data, 0);
    }

    // Gives the click listeners access to the dialog's button callback
    public static final IDialogClickBtnListener clickListenerOf(BountyReceiveDialog dialog) {
        return dialog.getClickListener();
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_bounty_receive;
    }

    @Override
    public void initListener() {
        {
            View v = getView() == null ? null : getView().findViewById(R.id.dialog_btn);
            // Both listeners get an 800 ms interval and a reference to this dialog, which they
            // dismiss on click.
            v.setOnClickListener(new BountyButtonClickListener(v, 800, this));
        }
        {
            View v = getView() == null ? null : getView().findViewById(R.id.dialog_jump_bill);
            v.setOnClickListener(new BountyJumpClickListener(v, 800, this));
        }
    }

    @Override
    public void initView() {
        Bundle data = getArguments();
        if (data != null) {
            CrazyBountyReceiveBountyBean.Pop pop = data.getParcelable("data");
            // When a Pop is present, dialog_jump_bill is shown only if isCanCompose is 1, the same
            // flag that lets the main button call the callback.
            if (pop != null) {
                // The icon and content image both load through GlideUtilsKt.loadUrl with the
                // attached activity as context.
                GlideUtilsKt.loadUrl((ImageView) ((getView() == null) ? null : getView().findViewById(R.id.dialog_icon)), getMAttachActivity(), pop.getIcon());
                ((TextView) (getView() == null ? null : getView().findViewById(R.id.dialog_title))).setText(pop.getTitle());
                ((TextView) (getView() == null ? null : getView().findViewById(R.id.dialog_sub_title))).setText(pop.getSubtitle());
                GlideUtilsKt.loadUrl((ImageView) ((getView() == null) ? null : getView().findViewById(R.id.dialog_content_image)), getMAttachActivity(), pop.getImage());
                ((TextView) (getView() == null ? null : getView().findViewById(R.id.dialog_reward_bounty_desc))).setText(pop.getContent());
                ((TextView) (getView() == null ? null : getView().findViewById(R.id.dialog_desc)))
                        .setText(StringExtKt.highLight(pop.getTip(), pop.getExtra().getHighLight(), ContextCompat.getColor(getMAttachActivity(), R.color.color_invite_double_direct_way_dialog_1)));
                ((TextView) (getView() == null ? null : getView().findViewById(R.id.dialog_btn))).setText(pop.getBtn());
                ((TextView) (getView() == null ? null : getView().findViewById(R.id.dialog_jump_bill))).setVisibility(pop.getExtra().isCanCompose() == 1 ? View.VISIBLE : View.GONE);
                // Reached only after the Pop's fields are applied; with no arguments or no Pop,
                // none of these views are filled.
                cantCloseDialog(false);
            }
        }
    }

    public static final class Companion {

        // Default-argument entry: bit 2 of the mask means fromType was left out
        public static BountyReceiveDialog newInstance$default(Companion companion, CrazyBountyReceiveBountyBean.Pop data, int fromType, int mask, Object marker) {
            // Example: mask 2 with fromType 5 yields fromType 0; mask 0 with fromType 5 keeps 5.
            return companion.newInstance(data, (mask & 2) != 0 ? 0 : fromType);
        }

        @NotNull
        public final BountyReceiveDialog newInstance(@NotNull CrazyBountyReceiveBountyBean.Pop data, int fromType) {
            BountyReceiveDialog businessDialog = new BountyReceiveDialog();
            Bundle param = new Bundle();
            // The keys "data" and "fromType" must match those read in initView and
            // BountyButtonClickListener.
            param.putParcelable("data", data);
            param.putInt("fromType", fromType);
            businessDialog.setArguments(param);
            return businessDialog;
        }
    }
}
