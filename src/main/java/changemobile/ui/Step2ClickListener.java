/*
 * Click handler for step 2's next button: it debounces presses, reads the typed number and either
 * requests an auth code for it or shows a short error toast.
 */
package changemobile.ui;

import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.utils.AuthCodeType;

import kotlin.text.StringsKt;

public final class Step2ClickListener implements View.OnClickListener {
    private final View clickedView;
    private final long delayMillis;
    private final ChangeMobileStep2Fragment fragment;

    public Step2ClickListener(View view, long delayInMillis, ChangeMobileStep2Fragment fragment) {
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
            // Reads the EditText directly, so the fragment's view must exist when the click lands.
            String phone = ((EditText) (root == null ? null : root.findViewById(R.id.fragment_change_mobile_step2_et))).getText().toString();
            // Accepts only 11 characters starting with "1". A 1 followed by ten digits passes,
            // while a 10-character entry or one starting with 2 gets the toast. Characters after
            // the first are not checked.
            if (StringsKt.startsWith(phone, "1", false) && phone.length() == 11) {
                // The number is not forwarded here. ChangeMobileStep2Fragment reads it again when
                // the auth-code LiveData emits.
                ChangeMobileStep2Fragment.viewModelOf(this.fragment).getChangeMobileAuthCodeData(phone, AuthCodeType.txt);
            } else {
                ToastUtils.showShort("请输入正确的手机号码！");
            }
        }
    }
}
