/*
 * Shows a full introduction page for an ad: a swipeable poster pager with a page indicator, the ad
 * name and icon, a horizontal strip of quiz answers and a scrolling bottom text. findViews looks
 * up the views, sets up the answer list and pager, and builds the answer adapter over the answers
 * list. bindData fills the views from adData, creates the poster adapter, and refills answers in
 * place. createChain passes views, helpers and adData values to the audio, view-state,
 * bottom-layout, poster-countdown and ad-data modules. The countdown module receives the poster
 * adapter field as it stands when createChain runs.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.pager.PagerSnapUtil;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaAnswer;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;
import com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView;

import app.mall.PacketImageAdapter;
import sdk.speech.core.adapter.QuestionAnswerAdapter;
import app.page.VoiceAdActivity;
import lib.speech.core.modulebase.AdModule;
import lib.speech.core.modulebase.AdModuleList;
import sdk.speech.core.module.AdDataModule;
import lib.speech.core.module.AudioPlayerModule;
import sdk.speech.core.module.BottomLayoutModule;
import sdk.speech.core.module.PosterCountDownModule;
import lib.speech.core.module.ViewStateModule;
import sdk.speech.core.util.DensityUtil;
import lib.speech.core.util.ImageLoader;
import sdk.speech.core.decoration.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 充分介绍文本界面
 */
public class SpeechVoiceQuestionFullIntroduceActivity extends VoiceAdActivity {
    public static final int zero = 0;
    public TextView countDownClose;
    public TextView adName;
    public TextView adNameSubtitle;
    public XzVoiceRoundImageView questionIcon;
    public TextView questionTitle;
    public TextView questionSubtitle;
    public TextView countDown;
    public View sloganGuide;
    public ImageView sloganLeft;
    public ImageView sloganContent;
    public ImageView sloganRight;
    public View adPoster;
    public View adInfo;
    public RecyclerView posterList;
    public XzVoiceRoundImageView adIcon;
    public RecyclerView questionList;
    public TextView bottomIntroduce;
    public QuestionAnswerAdapter answerAdapter;
    public PacketImageAdapter adapter;
    public List<AdvertQaAnswer> answers = new ArrayList<>();
    public PageIndicatorView indicator;
    public View bottomLayout;

    @Override
    public AdModuleList createChain() {
        String tips = adData.voicePlayTips != null ? adData.voicePlayTips.getTips() : "";
        String tipsBold = adData.voicePlayTips != null ? adData.voicePlayTips.getTipsBold() : "";
        // The introduce duration is scaled by 1000 and truncated to int, so 12.5 becomes 12500.
        // Unlike bindData, this line does not check advertVoiceIntroduce for null.
        int duration = (int) (adData.advertVoiceIntroduce.duration * 1000);
        int waitTimes = adData.playFirstShowCloseTime;
        int playFirstShowClose = adData.playFirstShowClose;
        // Modules are added in this order and passed to AdModuleList in that order.
        ArrayList<AdModule> arrayList = new ArrayList<>();
        arrayList.add(new AudioPlayerModule(this, adInfo, sloganGuide, sloganLeft, sloganContent, sloganRight, recorderHelper, adData.audio));
        arrayList.add(new ViewStateModule(adInfo));
        arrayList.add(new BottomLayoutModule(adPoster, bottomLayout));
        // Tips fall back to empty strings when voicePlayTips is absent.
        arrayList.add(new PosterCountDownModule(posterList, countDown, countDownClose, bottomIntroduce, tips, tipsBold, duration, playFirstShowClose, waitTimes, adData.advertVoiceIntroduce.infoList, adapter, recorderHelper, playerHelper, adData.advertVoiceIntroduce.audio));
        arrayList.add(new AdDataModule(this, adData));
        return new AdModuleList(arrayList);
    }

    @Override
    public boolean needsRetryInstall() {
        // This screen turns on all three base-activity flags, unlike the quiz screen.
        return true;
    }

    @Override
    public boolean needsAdShowCallback() {
        return true;
    }

    @Override
    public boolean needsPageConfig() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_question_full_introduce;
    }

    @Override
    public void hideViews() {
        // INVISIBLE hides these four views but keeps their space in the layout, so revealing them
        // later does not shift the rest of the page.
        adPoster.setVisibility(View.INVISIBLE);
        adInfo.setVisibility(View.INVISIBLE);
        sloganGuide.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void findViews() {
        questionSubtitle = findViewById(R.id.xlx_voice_tv_question_subtitle);
        bottomLayout = findViewById(R.id.xlx_voice_layout_bottom);
        questionIcon = findViewById(R.id.xlx_voice_iv_question_icon);
        questionTitle = findViewById(R.id.xlx_voice_tv_question_title);
        countDown = findViewById(R.id.xlx_voice_tv_count_down);
        countDownClose = findViewById(R.id.xlx_voice_tv_count_down_close);

        adPoster = findViewById(R.id.xlx_voice_cd_ad_poster);
        posterList = findViewById(R.id.xlx_voice_vp_ad_poster);

        adInfo = findViewById(R.id.xlx_voice_ll_ad_info);
        adIcon = findViewById(R.id.xlx_voice_detail_ad_icon);
        adName = findViewById(R.id.xlx_voice_tv_ad_name);
        adNameSubtitle = findViewById(R.id.xlx_voice_tv_ad_name_subtitle);

        sloganGuide = findViewById(R.id.xlx_voice_slogan_guide);
        sloganLeft = findViewById(R.id.xlx_voice_iv_slogan_guide_left);
        sloganContent = findViewById(R.id.xlx_voice_iv_slogan_guide_content);
        sloganRight = findViewById(R.id.xlx_voice_iv_slogan_guide_right);

        bottomIntroduce = findViewById(R.id.xlx_voice_tv_bottom_introduce);

        // A selected TextView is what lets a marquee ellipsize scroll; whether it scrolls depends
        // on the ellipsize setting in the layout.
        bottomIntroduce.setSelected(true);
        bottomIntroduce.setFocusable(true);

        questionList = findViewById(R.id.xlx_voice_rv_question);

        // The adapter is built over the still-empty answers list; bindData fills that same list
        // later.
        answerAdapter = new QuestionAnswerAdapter(answers);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Answers are laid out side by side rather than stacked.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        questionList.setLayoutManager(manager);
        // Removing a decoration before adding it guards against adding the same decoration twice.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(DensityUtil.dp(24), 0, 0, 0, 0, 0);
        questionList.removeItemDecoration(itemDecoration);
        questionList.addItemDecoration(itemDecoration);

        indicator = findViewById(R.id.xlx_voice_indicator_view);
        // Reads adData.packetSwitch, so adData must already be set when findViews runs.
        PagerSnapUtil.setupPager(this, posterList, indicator, adData.packetSwitch);
    }

    @Override
    public View getContentView() {
        return adName;
    }

    @Override
    public void bindData() {
        // Any Throwable stops binding at that point and is logged; later views keep their layout
        // defaults.
        try {
            adapter = new PacketImageAdapter();
            posterList.setAdapter(adapter);
            adapter.setImageList(adData.packetImgList);
            // The indicator shows one dot per poster image, matching what the adapter was just
            // given.
            indicator.setCount(adapter.imageList.size());
            // Trimmed and bracketed: " Foo " shows as 【Foo】. A null adName leaves the layout
            // default.
            if (adData.adName != null) {
                adName.setText(String.format("【%s】", adData.adName.trim()));
            }
            adNameSubtitle.setText(adData.adNameSuffix);

            String iconUrl = adData.iconUrl;
            ImageLoader.getInstance().loadImage(this, iconUrl, adIcon);
            // One icon URL feeds both the ad-info icon and the question icon.
            ImageLoader.getInstance().loadImage(this, iconUrl, questionIcon);

            // The countdown appears only when the introduce block exists and asks for a timeout.
            // Otherwise it keeps its visibility from the layout.
            if (adData.advertVoiceIntroduce != null && adData.advertVoiceIntroduce.showTimeout) {
                countDown.setVisibility(View.VISIBLE);
            }

            questionList.setAdapter(answerAdapter);
            if (adData.advertQa != null) {
                answers.clear();
                // Refills the list instead of replacing it, keeping the object passed to the
                // adapter in findViews, then calls notifyDataSetChanged to redraw the strip.
                answers.addAll(adData.advertQa.getAnswerList());
                answerAdapter.notifyDataSetChanged();

                questionTitle.setText(adData.advertQa.getQuestion());
                // The subtitle here uses the answer tip, not the question subtitle used on the
                // quiz screen.
                questionSubtitle.setText(adData.advertQa.getQaAnswerTip());
            }
        } catch (Throwable e) {
            Log.e("SpeechVoiceQuestionFull", "bindData failed", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the answer list after the base teardown.
        answers.clear();
    }
}
