/*
 * Shows a retention prompt offering to keep reading, to view tips, or to give up. The constructor
 * logs a view event straight away and fills the texts from a ReadingPageExit when one is given;
 * otherwise the layout's texts stay. All three buttons use SafeClickListener. Keep-reading and
 * help reach the page through the listener, cast to NoviceExitCallback, to switch its read
 * controller or show tips, and both dismiss even when no listener is set. Give-up reports the
 * reason to ReadingSaver, dismisses, and runs the shared exit handler.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.ReadingPageExit;

import sdk.voice.core.page.NoviceExitCallback;
import app.request.ReadingSaver;
import lib.speech.core.track.EventTracker;
import lib.speech.core.util.SafeClickListener;
import sdk.voice.core.util.exit.AdExitHelper;

public class NoviceExitDialog extends BaseDialog {

    public TextView rewardView;
    public TextView confirmView;
    public TextView helpView;
    public TextView cancelView;

    /**
     * When set, this must be a NoviceExitCallback, because the click handlers cast it. When null,
     * those handlers skip the page call and only dismiss.
     */
    public ExitListener listener;

    /**
     * The interface declares no methods; it only gives the listener field a type.
     */
    public interface ExitListener {

    }

    public NoviceExitDialog(@NonNull Context context, final String reason, final ReadingPageExit readingPageExit) {
        super(context, R.style.xlx_voice_dialog);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(R.layout.xlx_voice_dialog_novice_exits_retain, null);

        setContentView(view);

        rewardView = findViewById(R.id.xlx_voice_tv_reward);
        confirmView = findViewById(R.id.xlx_voice_tv_confirm);
        cancelView = findViewById(R.id.xlx_voice_tv_cancel);
        // setFlags clears all other paint flags, so anti-aliasing is turned back on after it, here
        // and for the help link below.
        cancelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelView.getPaint().setAntiAlias(true);

        helpView = findViewById(R.id.xlx_voice_tv_help);
        helpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpView.getPaint().setAntiAlias(true);

        TextView questionTip = findViewById(R.id.xlx_voice_tv_question_tip);
        TextView noviceDialogTitle = findViewById(R.id.xlx_voice_tv_content);

        // The view event is logged at construction, before and regardless of show().
        EventTracker.track("no_reading_exit_view");


        if (readingPageExit != null){
            // The title and reward are joined with full-width brackets. For example, title "X" and
            // defaultReward "Y" give "X【Y】".
            rewardView.setText(readingPageExit.title + "【" + readingPageExit.defaultReward + "】");
            questionTip.setText(readingPageExit.tip);
            noviceDialogTitle.setText(readingPageExit.content);
            confirmView.setText(readingPageExit.button);
            cancelView.setText(readingPageExit.cancelButton);
        }

        confirmView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventTracker.track("to_read_click");
                if (listener != null) {
                    ((NoviceExitCallback) listener).page.readController.switchTo(5);
                }
                dismiss();
            }
        });

        cancelView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventTracker.track("give_up_click");
                // The close is reported before the dialog is dismissed and before the exit handler
                // runs.
                ReadingSaver.reportAdClose(reason);
                dismiss();
                AdExitHelper.AdExitHandler.exit();
            }
        });

        helpView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventTracker.track("view_tips_click");
                if (listener != null) {
                    ((NoviceExitCallback) listener).page.showTips(false, true);
                }
                dismiss();
            }
        });
    }
}
