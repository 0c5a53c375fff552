/*
 * Throttles taps on a rule description, then calls the PiggyRuleAdapter's explain callback. The
 * callback is fetched through listenerOf at tap time, so a later setListener still takes effect.
 */
package app.piggybank.ui.adapter;

import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

public final class ThrottledDescClickListener implements View.OnClickListener {
    public final View view;
    public final PiggyRuleAdapter adapter;
    public final long interval;

    public ThrottledDescClickListener(View view, long interval, PiggyRuleAdapter adapter) {
        this.view = view;
        this.interval = interval;
        this.adapter = adapter;

    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated clicks within the interval; checkable views always pass
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(this.view) > this.interval || (this.view instanceof Checkable)) {
            OnSingleClickListenerKt.setLastClickTime(this.view, currentTimeMillis);
            PiggyRuleAdapter.ExplainClickCallback explainClickCallback = PiggyRuleAdapter.listenerOf(this.adapter);
            if (explainClickCallback != null) {
                explainClickCallback.onExplainClick();
            }
        }
    }
}
