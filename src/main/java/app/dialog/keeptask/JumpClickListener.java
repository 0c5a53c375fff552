/*
 * Handles the floating-window dialog's top button. It logs an analytics event, tries to launch the
 * app whose package name the dialog holds, and dismisses the dialog whatever the outcome. After a
 * successful launch with the upload flag set, it posts 3 to the "jump_float_permission_request"
 * LiveEventBus channel. If the launch fails, it shows a short toast instead.
 */
package app.dialog.keeptask;

import android.view.View;
import android.widget.Checkable;

import com.blankj.utilcode.util.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.umeng.analytics.MobclickAgent;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;
import com.xz.fksj.utils.ApplicationOperateUtilsKt;

public final class JumpClickListener implements View.OnClickListener {

    public final View targetView;
    public final long minInterval;
    public final FloatingWindowDialog dialog;

    public JumpClickListener(View view, long minInterval, FloatingWindowDialog dialog) {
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
            MobclickAgent.onEvent(dialog.getMAttachActivity(), "floating_window_jump");
            // The boolean result of the launch chooses between the bus post and the toast; the
            // package name is the one initView copied from the arguments.
            if (ApplicationOperateUtilsKt.launcherAppByPackageName(dialog.getMAttachActivity(),
                    FloatingWindowDialog.packageNameOf(dialog))) {
                // Only the dialog's upload flag gates the post, and newInstance sets that flag to
                // true by default.
                if (FloatingWindowDialog.needUploadStatusOf(dialog))
                    LiveEventBus.get("jump_float_permission_request").post(3);
            } else {
                ToastUtils.showShort(dialog.getMAttachActivity().getString(R.string.float_permission_denied));
            }
            // Runs on both branches, so the dialog closes after every accepted click.
            dialog.dismissAllowingStateLoss();
        }
    }
}
