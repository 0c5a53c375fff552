/*
 * Shows a spoken quiz screen with a question, its icon and subtitle, a vertical list of answer
 * choices, reading tips and a close control that opens a quit dialog. findViews fills the view
 * fields from the layout. bindData fills those views from adData.advertQa and adData.readingTips.
 * createChain passes the same fields to a QuestionModule and an ActivityModule, wrapped in an
 * AdModuleList. The answers list is refilled by bindData, handed to the AnswerAdapter and emptied
 * in onDestroy.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.dialog.QuestionQuitDialog;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaAnswer;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaQuitTip;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownTextView;
import com.meltara.speech.voicereadsdk.ui.widget.GestureGuideView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import sdk.speech.core.adapter.AnswerAdapter;
import app.page.VoiceAdActivity;
import lib.speech.core.modulebase.AdModule;
import lib.speech.core.modulebase.AdModuleList;
import lib.speech.core.module.ActivityModule;
import sdk.speech.core.module.QuestionModule;
import lib.speech.core.track.EventTracker;
import sdk.speech.core.util.DensityUtil;
import lib.speech.core.util.ImageLoader;
import lib.speech.core.util.SafeClickListener;
import sdk.speech.core.util.TextHighlighter;
import sdk.speech.core.decoration.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 阅读类文本界面
 */
public class SpeechVoiceQuestionActivity extends VoiceAdActivity {
    public static final int zero = 0;
    public TextView correctAnswer;
    public CountDownTextView closeView;
    public TextView question;
    public XzVoiceRoundImageView questionIcon;
    public TextView questionSubtitle;
    public TextView answerTip;
    public TextView subtitle;
    public RecyclerView answerList;
    public TextView readTip;
    public View background;
    public XlxVoiceCustomVoiceImage recordBtn;
    public AnswerAdapter adapter;
    public GestureGuideView guideMicrophone;

    /**
     * Holds the answer choices for the current ad; the same list object is cleared and refilled
     * rather than replaced.
     */
    public List<AdvertQaAnswer> answers = new ArrayList<>();

    @Override
    public AdModuleList createChain() {
        List<AdModule> adModuleList = new ArrayList<>();
        // The module gets the field values as they are when createChain runs, so any view or the
        // adapter that is still unassigned reaches it as null.
        adModuleList.add(new QuestionModule(this, controller, adData, recordBtn, closeView, readTip, adapter, answerList, correctAnswer, answerTip, guideMicrophone));
        adModuleList.add(new ActivityModule(this, adData, background, null));
        return new AdModuleList(adModuleList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_question;
    }

    @Override
    public void hideViews() {

    }

    @Override
    public void findViews() {
        answerList = findViewById(R.id.xlx_voice_rv_answer);
        answerList.setLayoutManager(new LinearLayoutManager(this));
        subtitle = findViewById(R.id.xlx_voice_close_subtitle);
        closeView = findViewById(R.id.xlx_voice_tv_close);
        question = findViewById(R.id.xlx_voice_tv_question);
        questionIcon = findViewById(R.id.xlx_voice_iv_question_icon);
        questionSubtitle = findViewById(R.id.xlx_voice_tv_subtitle);
        answerTip = findViewById(R.id.xlx_voice_tv_answer_tip);
        readTip = findViewById(R.id.xlx_voice_read_tip);
        recordBtn = findViewById(R.id.xlx_voice_detail_record_btn);
        correctAnswer = findViewById(R.id.xlx_voice_tv_correct_answer);
        background = findViewById(R.id.xlx_voice_iv_bg);
        guideMicrophone = findViewById(R.id.xlx_voice_guide_microphone);
    }

    @Override
    public View getContentView() {
        // The close control is what this screen reports as its content view.
        return closeView;
    }

    @Override
    public void bindData() {
        // Any Throwable, such as a null advertQa, stops binding at that point and is logged;
        // views bound after it keep their layout defaults.
        try {
            answers.clear();
            // Throws if advertQa is null, which skips all binding below through the catch at the
            // end.
            answers.addAll(adData.advertQa.getAnswerList());
            RecyclerView.ItemDecoration itemDecoration;
            // Lists with fewer than three answers get wider gaps (16, 25 and 38 dp) than longer
            // lists (9, 13 and 21 dp). For example, two answers take the first set and four
            // answers take the second.
            if (answers.size() < 3) {
                itemDecoration = new SpacingItemDecoration(0, DensityUtil.dp(16), 0,
                        DensityUtil.dp(25), 0, DensityUtil.dp(38));
            } else {
                itemDecoration = new SpacingItemDecoration(0, DensityUtil.dp(9), 0,
                        DensityUtil.dp(13), 0, DensityUtil.dp(21));
            }
            answerList.removeItemDecoration(itemDecoration);
            answerList.addItemDecoration(itemDecoration);
            // Finds the widest answer text at 12 dp text size so the adapter can size every row to
            // one width. For example, measured widths of 40.6 and 72.3 px give width 72 after the
            // int cast. An empty list leaves it at 0.
            float width = 0;
            TextPaint paint = new TextPaint();
            paint.setTextSize(getResources().getDimension(R.dimen.xlx_voice_dp_12));
            for (AdvertQaAnswer answer : answers) {
                float measureText = paint.measureText(answer.getAnswer());
                if (width < measureText) {
                    width = measureText;
                }
            }
            // The fail tip and the common width are fixed when the adapter is built; rebinding
            // needs a new adapter.
            adapter = new AnswerAdapter(this, answers, adData.advertQa.getFailTip(), (int) width);
            answerList.setAdapter(adapter);

            String iconUrl = adData.iconUrl;
            ImageLoader.getInstance().loadImage(this, iconUrl, questionIcon);

            question.setText(adData.advertQa.getQuestion());
            TextHighlighter.highlight(questionSubtitle, adData.advertQa.getQuestionSubtitle(), adData.advertQa.getQuestionSubtitleHighlight(), "#FFE556");
            answerTip.setText(adData.advertQa.getQaReadTip());

            // A missing readingTips block gives empty text and an empty highlight instead of
            // throwing.
            String tips = adData.readingTips != null ? adData.readingTips.getTips() : "";
            String tipsBold = adData.readingTips != null ? adData.readingTips.getTipsBold() : "";
            TextHighlighter.highlight(subtitle, tips, tipsBold, "#FFE556");

            closeView.setVisibility(View.VISIBLE);
            closeView.setText(" | 关闭");
            closeView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    //上报关闭
                    HashMap<String, Object> ext = new HashMap<>();
                    // Close type 1 marks this tap on the close text; the event is sent before the
                    // dialog opens.
                    ext.put("reading_close_type", 1);
                    EventTracker.track("reading_close_click", ext);

                    AdvertQaQuitTip quitTip = adData.advertQa.getQuitTip();
                    String adId = adData.adId;
                    int type = QuestionQuitDialog.DEFAULT_CODE;
                    // Skips showing the dialog once the activity is finishing, so no dialog is
                    // attached to a closing window.
                    if (!isFinishing()) {
                        new QuestionQuitDialog(SpeechVoiceQuestionActivity.this, quitTip, adId).show();
                    }
                }
            });
        } catch (Throwable ignored) {
            Log.e("SpeechVoiceQuestionActivity", "bindData failed", ignored);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared answer list after the base teardown has run.
        answers.clear();
    }

    @Override
    public boolean needsRetryInstall() {
        // This screen turns off the retry-install, ad-show-callback and page-config behaviour that
        // the base activity checks through these flags.
        return false;
    }

    @Override
    public boolean needsAdShowCallback() {
        return false;
    }

    @Override
    public boolean needsPageConfig() {
        return false;
    }
}
