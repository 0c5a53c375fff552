/*
 * Asks for confirmation before the user quits the question step, using texts from an
 * AdvertQaQuitTip. The confirm button only dismisses, which keeps the user where they are. The
 * underlined cancel button dismisses, logs a quit click with type 1, reports the close reason to
 * ReadingSaver and runs the shared exit handler. No view event is logged, and the cancelable
 * settings are left unchanged.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaQuitTip;

import app.request.ReadingSaver;
import lib.speech.core.track.EventTracker;
import lib.speech.core.util.SafeClickListener;
import sdk.voice.core.util.exit.AdExitHelper;

import java.util.HashMap;

public class QuestionQuitDialog extends BaseDialog {

    public static final int DEFAULT_CODE = 0;

    public QuestionQuitDialog(@NonNull Context context, AdvertQaQuitTip advertQaQuitTip, final String reason) {
        super(context, R.style.xlx_voice_dialog);

        setContentView(R.layout.xlx_voice_dialog_question_quit_tip);

        TextView tvTitle = findViewById(R.id.xz_voice_dialog_title);
        TextView tvMessage = findViewById(R.id.xlx_voice_tv_content);
        TextView tvTip = findViewById(R.id.xlx_voice_tv_tip);
        TextView tvConfirm = findViewById(R.id.xlx_voice_tv_confirm);
        TextView tvReadRemind = findViewById(R.id.xlx_voice_tv_read_tip);
        TextView tvCancel = findViewById(R.id.xlx_voice_tv_cancel);
        // setFlags replaces the whole flag set with the underline flag, so anti-aliasing is set
        // again on the next line.
        tvCancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCancel.getPaint().setAntiAlias(true);

        // Failures while setting the texts are swallowed, for example a null advertQaQuitTip. The
        // layout texts stay for any field that was not reached.
        try{
            tvTitle.setText(advertQaQuitTip.getTitle());
            tvMessage.setText(advertQaQuitTip.getMessage());
            tvTip.setText(advertQaQuitTip.getTip());
            tvConfirm.setText(advertQaQuitTip.getButton());
            tvReadRemind.setText(advertQaQuitTip.getReadTip());
            tvCancel.setText(advertQaQuitTip.getGiveTip());
        }catch (Throwable t){
        }

        tvConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The dialog is dismissed first, then the quit is logged and reported, and the
                // exit handler runs last.
                dismiss();

                HashMap<String, Object> map = new HashMap<>();
                // The quit-type value 1 marks this dialog as the source of the quit event.
                map.put("reading_tosave_quit_type", 1);
                EventTracker.trackWithParams("reading_tosave_quit_click", map);

                ReadingSaver.reportAdClose(reason);
                AdExitHelper.AdExitHandler.exit();
            }
        });
    }
}
