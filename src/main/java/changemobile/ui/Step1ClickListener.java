/*
 * Debounces presses on step 1's action button and tells the view model to move the flow on to the
 * next step.
 */
package changemobile.ui;

import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

public final class Step1ClickListener implements View.OnClickListener {
    private final View clickedView;
    private final long delayMillis;
    private final ChangeMobileStep1Fragment fragment;

    public Step1ClickListener(View view, long delayInMillis, ChangeMobileStep1Fragment fragment) {
        this.clickedView = view;
        this.delayMillis = delayInMillis;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // A Checkable view skips the time check. Any other view needs more than delayMillis since
        // the last press recorded on it.
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(this.clickedView) > this.delayMillis || (this.clickedView instanceof Checkable)) {
            // Stamping the time before acting makes a fast second tap compare against this press
            // and get dropped.
            OnSingleClickListenerKt.setLastClickTime(this.clickedView, currentTimeMillis);
            // switch to the next step
            ChangeMobileStep1Fragment.viewModelOf(this.fragment).getCountdownLiveData().postValue(1);
        }
    }
}
