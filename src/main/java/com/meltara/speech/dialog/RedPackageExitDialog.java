/*
 * Shows a prompt after the red packet is opened, asking whether to keep reading or give up, with
 * texts from a ClickPageExitAlter. It logs a view event at construction. The confirm button logs a
 * click and dismisses. The underlined give-up button logs its own click, dismisses, reports the
 * reason to ReadingSaver and runs the shared exit handler.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.ClickPageExitAlter;

import app.request.ReadingSaver;
import lib.speech.core.track.EventTracker;
import lib.speech.core.util.SafeClickListener;
import sdk.voice.core.util.exit.AdExitHelper;

public class RedPackageExitDialog extends BaseDialog {

    public static final int DEFAULT_CODE = 0;

    public RedPackageExitDialog(@NonNull Context context, final ClickPageExitAlter clickPageExitAlter, final String reason) {
        super(context, R.style.xlx_voice_dialog);
        setContentView(R.layout.xlx_voice_dialog_open_red_package_exit_tip);

        TextView tvTitle = findViewById(R.id.xz_voice_dialog_title);
        TextView tvMessage = findViewById(R.id.xlx_voice_tv_content);
        TextView tvTip = findViewById(R.id.xlx_voice_tv_tip);
        TextView tvConfirm = findViewById(R.id.xlx_voice_tv_confirm);
        TextView tvCancel = findViewById(R.id.xlx_voice_tv_cancel);

        // setFlags overwrites all paint flags, including anti-aliasing, which the next line
        // restores.
        tvCancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCancel.getPaint().setAntiAlias(true);

        // The view event is logged as soon as the dialog is built, not when it appears.
        EventTracker.track("no_reading_exit_view");

        // Any Throwable from filling the texts is ignored, so a null clickPageExitAlter leaves the
        // layout's texts.
        try {
            tvTitle.setText(clickPageExitAlter.getTitle());
            tvMessage.setText(clickPageExitAlter.getMessage());
            tvTip.setText(clickPageExitAlter.getTip());
            tvConfirm.setText(clickPageExitAlter.getButton());
            tvCancel.setText(clickPageExitAlter.getGiveTip());
        } catch (Throwable t) {
        }

        tvConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventTracker.track("to_read_click");
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventTracker.track("give_up_click");

                dismiss();

                // The reason is reported only after the dialog is dismissed and before the exit
                // handler runs.
                ReadingSaver.reportAdClose(reason);
                AdExitHelper.AdExitHandler.exit();
            }
        });

    }
}
