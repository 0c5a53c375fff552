/*
 * Handles the floating-window dialog's bottom button. It logs an analytics event, opens the
 * floating-window permission settings for a result with request code 2001, and dismisses the
 * dialog.
 */
package app.dialog.keeptask;

import android.view.View;
import android.widget.Checkable;

import com.umeng.analytics.MobclickAgent;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.ApplicationOperateUtilsKt;

public final class PermissionClickListener implements View.OnClickListener {

    public final View targetView;
    public final long minInterval;
    public final FloatingWindowDialog dialog;

    public PermissionClickListener(View view, long minInterval, FloatingWindowDialog dialog) {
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
            MobclickAgent.onEvent(dialog.getMAttachActivity(), "floating_window_open");
            // The request code 2001 is passed along with the attached activity; whatever receives
            // the result must check for that same value.
            ApplicationOperateUtilsKt.jumpToFloatingWindowPermissionSettingForResult(dialog.getMAttachActivity(), 2001);
            // The dialog is dismissed right after the settings screen is requested, on every
            // accepted click.
            dialog.dismissAllowingStateLoss();
        }
    }
}
