/*
 * Click handler for step 3's resend label: after an 800 ms debounce it asks the view model for a
 * new auth code for the number step 3 stored.
 */
package changemobile.ui;

import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.utils.AuthCodeType;

public final class ResendAuthCodeClickListener implements View.OnClickListener {
    private final View clickedView;
    private final long delayMillis;
    private final ChangeMobileStep3Fragment fragment;

    public ResendAuthCodeClickListener(View view, long delayInMillis, ChangeMobileStep3Fragment fragment) {
        this.clickedView = view;
        this.delayMillis = delayInMillis;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Accepted only when more than delayMillis have passed since the last accepted press on
        // this view. With 800 ms, a press 500 ms later is dropped and one 900 ms later goes
        // through. Checkable views skip the time check.
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(this.clickedView) > this.delayMillis || (this.clickedView instanceof Checkable)) {
            // Recorded before the request so a quick second tap is compared against this press.
            OnSingleClickListenerKt.setLastClickTime(this.clickedView, currentTimeMillis);
            ChangeMobileStep3Fragment.viewModelOf(this.fragment).getChangeMobileAuthCodeData(ChangeMobileStep3Fragment.getMobile(this.fragment), AuthCodeType.txt);
        }
    }
}
