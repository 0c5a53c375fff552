/*
 * Shows a payment check result bean's title, text and right-button label in a two-button dialog.
 * newInstance stores the bean under the "data" argument key, and initView reads it back; if the
 * arguments or the bean are missing, the views keep their layout text. initListener attaches
 * debounced click listeners: the left button only closes, while the right one opens the check
 * activity and then closes. Every view lookup goes through getView, so these methods must run
 * after the content view exists.
 */
package app.dialog.paycheck;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.AliPayCheckResultBean;

import app.base.ClickableBaseDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AliPayCheckDialog extends ClickableBaseDialog {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public static AliPayCheckDialog newInstance(AliPayCheckResultBean aliPayCheckResultBean) {
        return companion.newInstance(aliPayCheckResultBean);
    }

    public static final class Companion {
        public Companion() {
        }

        public final AliPayCheckDialog newInstance(AliPayCheckResultBean aliPayCheckResultBean) {
            // Rejects a null bean by throwing before any dialog is built.
            Intrinsics.checkNotNullParameter(aliPayCheckResultBean, "data");
            AliPayCheckDialog dialog = new AliPayCheckDialog();
            Bundle bundle = new Bundle();
            // The key "data" must match the one initView passes to getParcelable.
            bundle.putParcelable("data", aliPayCheckResultBean);
            dialog.setArguments(bundle);
            return dialog;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_ali_pay_check;
    }

    @Override
    public void initListener() {
        View view = getView();
        // The root view must exist here; a null root leaves leftButton null and the next call
        // throws.
        View leftButton = view == null ? null : view.findViewById(R.id.dialog_tv_btn_left);
        // 800 is the minimum gap in milliseconds between two accepted clicks on this button.
        leftButton.setOnClickListener(new AliPayLeftClickListener(leftButton, 800, this));
        view = getView();
        View rightButton = view == null ? null : view.findViewById(R.id.dialog_tv_btn_right);
        rightButton.setOnClickListener(new AliPayRightClickListener(rightButton, 800, this));
    }

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            AliPayCheckResultBean parcelable = (AliPayCheckResultBean) arguments.getParcelable("data");
            if (parcelable != null) {
                // Only the title, the content and the right button's label come from the bean; the
                // left button keeps its layout text.
                View view = getView();
                ((TextView) (view == null ? null : view.findViewById(R.id.dialog_title_tv))).setText(parcelable.getTitle());
                view = getView();
                ((TextView) (view == null ? null : view.findViewById(R.id.dialog_content_tv))).setText(parcelable.getText());
                view = getView();
                ((TextView) (view == null ? null : view.findViewById(R.id.dialog_tv_btn_right))).setText(parcelable.getBtn());
            }
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
