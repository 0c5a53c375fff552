/*
 * Shows a one-button notice whose texts come from an AdvertQaFailTip. It logs a view event as soon
 * as it is constructed, and its button only dismisses it.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaFailTip;

import lib.speech.core.track.EventTracker;
import lib.speech.core.util.SafeClickListener;

public class QuestionFailDialog extends BaseDialog {

    public static final int DEFAULT_CODE = 0;

    public QuestionFailDialog(@NonNull Context context, AdvertQaFailTip advertQaFailTip) {
        super(context, R.style.xlx_voice_dialog);

        // The event is logged in the constructor, so it fires even if the dialog is never shown.
        EventTracker.track("operate_remind_view");

        setContentView(R.layout.xlx_voice_dialog_question_fail_tip);

        TextView tvTitle = findViewById(R.id.xz_voice_dialog_title);
        TextView tvMessage = findViewById(R.id.xlx_voice_tv_content);
        TextView tvTip = findViewById(R.id.xlx_voice_tv_tip);
        TextView tvConfirm = findViewById(R.id.xlx_voice_tv_confirm);

        // Any Throwable is swallowed. A null tip object keeps all of the layout's texts, and a
        // failure partway through keeps the texts set before it.
        try{
            tvTitle.setText(advertQaFailTip.getTitle());
            tvMessage.setText(advertQaFailTip.getMessage());
            tvTip.setText(advertQaFailTip.getTip());
            tvConfirm.setText(advertQaFailTip.getButton());
        }catch (Throwable t){
        }

        tvConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });
    }
}
