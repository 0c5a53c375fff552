/*
 * Reminds the user to keep working on a task, built from a ForceKeepTaskResponseBean.TaskItem and
 * a play time passed through the arguments. initView stores the play time, shows the app icon and
 * name, and picks the requirement text and button label from the task's type id and status. With
 * no arguments or no task item, it dismisses itself. initListener wires the single action button
 * to KeepTaskButtonClickListener with an 800 ms interval; that listener calls the base class
 * callback and closes the dialog.
 */
package app.dialog.keeptask;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.ForceKeepTaskResponseBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.utils.callback.IDialogClickBtnListener;

import org.jetbrains.annotations.NotNull;

import app.base.ClickableBaseDialog;

import kotlin.Unit;

public final class KeepTaskDialog extends ClickableBaseDialog {
    public static final Companion Companion = new Companion();
    /**
     * Becomes null when there are no arguments, otherwise the "play_time" int defaulting to 0; it
     * appears only in the third label variant.
     */
    public Integer playTime = 0;

    // Gives the click listener access to the dialog's button callback
    public static final IDialogClickBtnListener clickListenerOf(KeepTaskDialog dialog) {
        return dialog.getClickListener();
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_keep_task;
    }

    @Override
    public void initListener() {
        {
            View v = getView() == null ? null : getView().findViewById(R.id.dialog_action_btn);
            v.setOnClickListener(new KeepTaskButtonClickListener(v, 800, this));
        }
    }

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        playTime = arguments == null ? null : arguments.getInt("play_time", 0);
        Object shown;
        // Reads the same Bundle again, so the null check below covers the task item lookup.
        arguments = getArguments();
        if (arguments == null) {
            shown = null;
        } else {
            ForceKeepTaskResponseBean.TaskItem taskItem = arguments.getParcelable("dialog_extra_data");
            if (taskItem == null) {
                shown = null;
            } else {
                GlideUtilsKt.loadUrl((ImageView) ((getView() == null) ? null : getView().findViewById(R.id.dialog_app_icon_iv)), requireContext(), taskItem.getApp().getIconUrl());
                ((TextView) (getView() == null ? null : getView().findViewById(R.id.dialog_app_name_tv))).setText(taskItem.getApp().getAppName());
                // Type id 13 wins regardless of status; then status 1; otherwise the open-app text
                // with playTime. Example: type 13 with status 1 still shows the video text.
                if (taskItem.getTaskTypeId() == 13) {
                    ((TextView) (getView() == null ? null : getView().findViewById(R.id.dialog_app_require_tv))).setText("请先完成观看30秒视频");
                    ((Button) (getView() == null ? null : getView().findViewById(R.id.dialog_action_btn))).setText("好哒，去看视频");
                } else if (taskItem.getStatus() == 1) {
                    ((TextView) (getView() == null ? null : getView().findViewById(R.id.dialog_app_require_tv))).setText("【" + taskItem.getApp().getAppName() + "】试玩中\n" + "请打开应用继续试玩");
                    ((Button) (getView() == null ? null : getView().findViewById(R.id.dialog_action_btn))).setText("好哒，继续试玩");
                } else {
                    ((TextView) (getView() == null ? null : getView().findViewById(R.id.dialog_app_require_tv))).setText("请打开【" + taskItem.getApp().getAppName() + "】试玩" + playTime + "秒");
                    ((Button) (getView() == null ? null : getView().findViewById(R.id.dialog_action_btn))).setText("好哒，立即打开");
                }

                // Set only when a task item was found and shown; otherwise the dialog dismisses
                // itself below.
                shown = Unit.INSTANCE;
            }
        }
        if (shown == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Static entry that forwards both values to the Companion factory.
     */
    public static KeepTaskDialog newInstance(@NotNull ForceKeepTaskResponseBean.TaskItem data, int playTime) {
        return Companion.newInstance(data, playTime);
    }

    public static final class Companion {

        @NotNull
        public final KeepTaskDialog newInstance(@NotNull ForceKeepTaskResponseBean.TaskItem data, int playTime) {
            KeepTaskDialog businessDialog = new KeepTaskDialog();
            Bundle param = new Bundle();
            // The keys "dialog_extra_data" and "play_time" must match those read in initView.
            param.putParcelable("dialog_extra_data", data);
            param.putInt("play_time", playTime);
            businessDialog.setArguments(param);
            return businessDialog;
        }
    }
}
