/*
 * Click handler for step 3's confirm button: after debouncing it reads the code from the auth-code
 * view. When the code has 4 characters, it asks the view model to change to the number step 3
 * stored.
 */
package changemobile.ui;

import android.view.View;
import android.widget.Checkable;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;
import com.xz.fksj.widget.CustomAuthCodeView;

public final class Step3ConfirmClickListener implements View.OnClickListener {
    private final View clickedView;
    private final long delayMillis;
    private final ChangeMobileStep3Fragment fragment;

    public Step3ConfirmClickListener(View view, long delayInMillis, ChangeMobileStep3Fragment fragment) {
        this.clickedView = view;
        this.delayMillis = delayInMillis;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(this.clickedView) > this.delayMillis || (this.clickedView instanceof Checkable)) {
            OnSingleClickListenerKt.setLastClickTime(this.clickedView, currentTimeMillis);
            View root = this.fragment.getView();
            // Requires the fragment's view to exist. A null code from the auth-code view ends the
            // click without a toast.
            String authCode = ((CustomAuthCodeView) (root == null ? null : root.findViewById(R.id.fragment_change_mobile_step3_auth_code_view))).getText();
            if (authCode != null) {
                // Exactly 4 characters pass: "1234" calls changeMobile, while "123" or "12345"
                // shows the error toast.
                if (authCode.length() == 4) {
                    // The number comes from the fragment's mobile field, which stays empty until
                    // step 3 has received it.
                    ChangeMobileStep3Fragment.viewModelOf(this.fragment).changeMobile(ChangeMobileStep3Fragment.getMobile(this.fragment), authCode);
                } else {
                    ToastUtils.showShort("请输入正确的验证码！");
                }
            }
        }
    }
}
