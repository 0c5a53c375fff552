/*
 * Shows a sync failure notice made of two tip lines, each with one phrase coloured and bolded, and
 * a bottom line whose "联系客服" phrase is coloured, underlined and clickable. Taps on that phrase go
 * to an IDialogClickBtnListener set through setListener, and so do taps on the left and right
 * buttons. With no listener set, each of these taps just dismisses the dialog. Both buttons ignore
 * repeat taps within 800 ms unless Checkable, while the link has no such guard.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;
import com.xz.fksj.utils.StringExtKt;
import com.xz.fksj.utils.callback.IDialogClickBtnListener;

import app.base.BannerDialogFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SyncFailDialog extends BannerDialogFragment {
    public static final Companion Companion = new Companion();

    @Override
    public int getContentView() {
        return R.layout.dialog_sync_fail;
    }

    @Override
    public void initView() {
        View root = getView();
        TextView tips1Tv = (TextView) (root == null ? null : root.findViewById(R.id.dialog_sync_fail_tips1_tv));
        // The tip text comes from string resources, so the highlighted phrase must appear in each
        // translation for the colour and bold to apply.
        String tips1 = getString(R.string.dialog_sync_many_fail_tips1);
        tips1Tv.setText(StringExtKt.boldFont(
                StringExtKt.highLight(tips1, "【疯狂赏金】", getResources().getColor(R.color.color_FFE1A6)),
                "【疯狂赏金】"));
        root = getView();
        TextView tips2Tv = (TextView) (root == null ? null : root.findViewById(R.id.dialog_sync_fail_tips2_tv));
        String tips2 = getString(R.string.dialog_sync_many_fail_tips2);
        tips2Tv.setText(StringExtKt.boldFont(
                StringExtKt.highLight(tips2, "同一部手机", getResources().getColor(R.color.color_FFE1A6)),
                "同一部手机"));

        root = getView();
        TextView bottomTipsTv = (TextView) (root != null ? root.findViewById(R.id.dialog_bottom_tips_tv) : null);
        String contentString =
                "若符合以上描述，您可以选择重新刷新绑定游戏账号，或者联系客服；否则的话请选择试玩其他游戏哦～";
        String linkText = "联系客服";
        // highLight returns a SpannableString, which the loop below adds click spans to.
        SpannableString spanString = StringExtKt.highLight(contentString, linkText,
                bottomTipsTv.getResources().getColor(R.color.color_00F6FF));
        // The link text is passed through transformSpecialChar before being compiled, so it is
        // matched as a literal. The loop gives every match its own span; this sentence contains
        // the phrase once, so it gets one span.
        Pattern p = Pattern.compile(StringExtKt.transformSpecialChar(linkText));
        Matcher m = p.matcher(spanString);
        while (m.find()) {
            ClickableSpan onClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // With no listener the link just closes the dialog.
                    if (listener != null) {
                        listener.onTextClick();
                    } else {
                        dismissAllowingStateLoss();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    //去除下划线
                    ds.setUnderlineText(false);
                }
            };
            // Exclusive bounds keep text inserted at either edge out of the clickable range.
            spanString.setSpan(onClick, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The underline is added after the click spans are in place and on the same phrase.
        bottomTipsTv.setText(StringExtKt.underline(spanString, linkText));
        // Without LinkMovementMethod, ClickableSpan never receives taps.
        bottomTipsTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the link from showing a coloured box while pressed.
        bottomTipsTv.setHighlightColor(Color.TRANSPARENT);

    }

    public static final class Companion {
        public Companion() {}

        public final SyncFailDialog newInstance() {
            SyncFailDialog dialog = new SyncFailDialog();
            Bundle bundle = new Bundle();
            // The bundle stays empty because nothing in this dialog reads arguments.
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    @Override
    public void initListener() {
        View root = getView();
        final View leftButton = root == null ? null : root.findViewById(R.id.dialog_left_action_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止800毫秒内重复点击
                long currentTimeMillis = System.currentTimeMillis();
                // Per-button debounce: a second tap within 800 ms of the last accepted one is
                // dropped.
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(leftButton) > 800L
                        || leftButton instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(leftButton, currentTimeMillis);
                    // A set listener takes over the tap and the dialog stays open unless the
                    // listener closes it.
                    if (listener != null) {
                        listener.onLeftButtonClick();
                    } else {
                        dismissAllowingStateLoss();
                    }
                }
            }
        });

        root = getView();
        final View rightButton = root == null ? null : root.findViewById(R.id.dialog_right_action_button);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(rightButton) > 800L
                        || rightButton instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(rightButton, currentTimeMillis);
                    if (listener != null) {
                        listener.onRightButtonClick();
                    } else {
                        dismissAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * Shared by the link and both buttons; null means each of them just dismisses.
     */
    public IDialogClickBtnListener listener;

    public final void setListener(IDialogClickBtnListener listener) {
        this.listener = listener;
    }

}
