/*
 * Asks the user for a phone number and hands it to a registered listener when it passes a format
 * check. Tapping the action button reads the input field. Text that starts with "1" and is exactly
 * 11 characters long goes to the listener's bindMobile with true. Any other text shows a toast.
 * Repeat taps within 800 ms are ignored unless the button is Checkable. The listener must be set
 * through setListener before the tap, or a valid number is dropped silently. initView does
 * nothing.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;
import com.xz.fksj.utils.callback.IBindMobileListener;

import app.base.BannerDialogFragment;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class BindMobileDialog extends BannerDialogFragment {
    public static final Companion Companion = new Companion();

    /**
     * One shared dialog, created on first use; the companion creates a fresh dialog per call
     * instead of returning this object.
     */
    public static final Lazy<BindMobileDialog> instanceLazy = LazyKt.lazy(() -> new BindMobileDialog());

    @Override
    public int getContentView() {
        return R.layout.dialog_bind_mobile;
    }

    @Override
    public void initView() {

    }

    public static final class Companion {
        public Companion() {}

        /**
         * Returns a dialog with no arguments set.
         */
        public final BindMobileDialog getNewInstance() {
            return new BindMobileDialog();
        }

        /**
         * Creates a new dialog and sets its arguments, so each dialog holds the data of its own
         * call.
         */
        public final BindMobileDialog newInstance(String data) {
            BindMobileDialog dialog = getNewInstance();
            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    @Override
    public void initListener() {
        View view = getView();
        final View actionButton = view == null ? null : view.findViewById(R.id.dialog_action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止800毫秒内重复点击
                long currentTimeMillis = System.currentTimeMillis();
                // A tap within 800 ms of the last one on the same button is ignored, for example
                // one 300 ms later.
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(actionButton) > 800L
                        || actionButton instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(actionButton, currentTimeMillis);
                    View root = getView();
                    String inputMobile = ((EditText) (root == null ? null
                            : root.findViewById(R.id.dialog_mobile_input_et))).getText().toString();
                    // Only the first character and the length are checked, so "1" followed by any
                    // ten characters passes, while "12345" or any text starting with "2" shows the
                    // toast. Spaces are not trimmed and count toward the length.
                    if (inputMobile.startsWith("1") && inputMobile.length() == 11) {
                        //绑定手机号
                        if (listener != null) {
                            // The dialog is not dismissed here; closing it is up to the listener.
                            listener.bindMobile(inputMobile, true);
                        }
                    } else {
                        ToastUtils.showShort("请输入您在游戏内绑定的手机号码");
                    }
                }
            }
        });
    }


    /**
     * Null until setListener is called.
     */
    public IBindMobileListener listener;

    public final void setListener(IBindMobileListener listener) {
        this.listener = listener;
    }

}
