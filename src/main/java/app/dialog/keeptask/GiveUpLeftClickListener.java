/*
 * Forwards a click on the give-up view to the dialog's left-button callback, after dropping clicks
 * that come within minInterval of the previous one on the same view. This listener leaves the
 * dialog open.
 */
package app.dialog.keeptask;

import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.callback.IDialogClickBtnListener;

public final class GiveUpLeftClickListener implements View.OnClickListener {

    public final View targetView;
    public final long minInterval;
    public final GiveUpDialog dialog;

    public GiveUpLeftClickListener(View view, long minInterval, GiveUpDialog dialog) {
        this.targetView = view;
        this.minInterval = minInterval;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated clicks within the interval; checkable views always pass
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(targetView) > minInterval || targetView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(targetView, currentTimeMillis);
            // The callback is fetched at click time, so one set after initListener is still used;
            // with none set, the click has no effect.
            IDialogClickBtnListener listener = GiveUpDialog.clickListenerOf(dialog);
            if (listener != null) {
                listener.onLeftButtonClick();
            }
        }
    }
}
