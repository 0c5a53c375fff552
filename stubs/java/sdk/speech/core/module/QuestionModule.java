// Stand-in for a part of the voice-ad SDK (sdk.speech.core.module.QuestionModule; not published): the question step:
// the user picks the right answer, then reads it aloud with the record button; a finished read passes the task.
package sdk.speech.core.module;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownTextView;
import com.meltara.speech.voicereadsdk.ui.widget.GestureGuideView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import lib.speech.core.modulebase.AdModule;
import lib.speech.core.module.ReadController;
import lib.speech.core.player.AdPlayController;
import sdk.speech.core.adapter.AnswerAdapter;

public class QuestionModule extends AdModule {
    public final Activity activity;
    public final ReadController controller;
    public final SingleAdDetailResult adData;
    public final XlxVoiceCustomVoiceImage recordButton;
    public final CountDownTextView closeView;
    public final TextView readTip;
    public final AnswerAdapter adapter;
    public final RecyclerView answerList;
    public final TextView correctAnswer;
    public final TextView answerTip;
    public final GestureGuideView guide;
    public final AdPlayController player;

    public QuestionModule(Activity activity, ReadController controller, SingleAdDetailResult adData,
                          XlxVoiceCustomVoiceImage recordButton, CountDownTextView closeView, TextView readTip,
                          AnswerAdapter adapter, RecyclerView answerList, TextView correctAnswer, TextView answerTip,
                          GestureGuideView guide) {
        this.activity = activity;
        this.controller = controller;
        this.adData = adData;
        this.recordButton = recordButton;
        this.closeView = closeView;
        this.readTip = readTip;
        this.adapter = adapter;
        this.answerList = answerList;
        this.correctAnswer = correctAnswer;
        this.answerTip = answerTip;
        this.guide = guide;
        this.player = new AdPlayController(activity, answerList);
    }

    @Override
    public void onStart() {
        controller.switchTo(0);
        if (answerList != null) answerList.setVisibility(View.VISIBLE);
        if (adapter != null) adapter.listener = answer -> {
            controller.switchTo(1);
            if (correctAnswer != null) {
                correctAnswer.setText(answer.getAnswer());
                correctAnswer.setVisibility(View.VISIBLE);
            }
            if (answerTip != null) answerTip.setVisibility(View.INVISIBLE);
            if (readTip != null) readTip.setVisibility(View.VISIBLE);
            if (recordButton != null) recordButton.setVisibility(View.VISIBLE);
            if (guide != null) guide.showGuide();
        };
        if (recordButton != null) recordButton.setRecordListener(new XlxVoiceCustomVoiceImage.RecordListener() {
            @Override
            public void onStart() {
                if (controller.state != 1) return;
                if (guide != null) guide.hideGuide();
                controller.switchTo(2);
            }

            @Override
            public void onStop() {
                if (controller.state != 2) return;
                player.play(adData, false);
                controller.switchTo(3);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (closeView != null) closeView.cancelCountDown();
    }
}
