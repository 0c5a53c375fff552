/*
 * Sets up a red-packet styled, play-first landing page on top of ReadingBaseActivity. It loads a
 * fixed poster drawable as the background and makes the poster mask swallow touches. It then
 * builds the page's behaviour as an ordered AdModuleList, drawing on views and ad detail fields
 * held by the base class. Overridden flags report red-packet styling, a full-screen background and
 * background animation as enabled.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.view.View;

import com.meltara.speech.voicereadsdk.R;

import app.page.ReadingBaseActivity;
import lib.speech.core.data.VoiceDataHolder;
import lib.speech.core.module.ActivityModule;
import lib.speech.core.module.AdInfoModule;
import lib.speech.core.module.AudioPlayerModule;
import lib.speech.core.module.CloseButtonModule;
import lib.speech.core.module.PosterModule;
import lib.speech.core.module.SloganGuideModule;
import lib.speech.core.module.ViewStateModule;
import lib.speech.core.module.VoiceIntroModule;
import lib.speech.core.modulebase.AdModule;
import lib.speech.core.modulebase.AdModuleList;
import lib.speech.core.util.ImageLoader;

import java.util.ArrayList;

public class SpeechVoiceOpenRadPackagePlayFirstActivity extends ReadingBaseActivity {

    public static final int INITIAL_VALUE = 0;
    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void bindData() {
        super.bindData();
        int imgRes = R.drawable.xlx_voice_red_packet_poster_bg;
        ImageLoader.getLoader().loadImage(this, imgRes, bgImageView);

        // The listener returns true for every event, so the mask consumes all touches and the
        // views under it receive none.
        posterMaskView.setOnTouchListener((v, event) -> true);
    }

    @Override
    public void hideViews() {
        super.hideViews();
    }

    @Override
    public AdModuleList createModules() {
        // adDetail and adDetail.advertVoiceIntroduce are read directly here, so both must be
        // non-null before the modules are built.
        ArrayList<AdModule> modules = new ArrayList<>();
        // No view is given for the sixth view argument.
        modules.add(new AudioPlayerModule(
                this,
                adInfoContainer,
                sloganGuideView,
                sloganLeftView,
                sloganRightView,
                null,
                guideTargetView,
                adDetail.audio
        ));
        modules.add(new ViewStateModule(adInfoContainer));
        // The poster module gets both the background image and the poster card, so it can work
        // with the card on this page.
        modules.add(new PosterModule(bgImageView, posterCardView));
        modules.add(new VoiceIntroModule(
                posterPager,
                countDownView,
                countDownCloseView,
                voiceIntroduceView,
                voicePlayTips,
                voicePlayTipsBold,
                voiceIntroMillis,
                playFirstShowClose,
                playFirstCloseTime,
                adDetail.advertVoiceIntroduce.infoList,
                packetAdapter,
                VoiceDataHolder.getInstance(),
                introduceCallback,
                adDetail.advertVoiceIntroduce.audio
        ));
        // The poster mask passed here is the same view whose touches are consumed in bindData.
        modules.add(new SloganGuideModule(adInfoLayout, contentView, adTagView, posterMaskView));
        modules.add(new CloseButtonModule(readLayout, recordButton, tipView, closeSubtitleView,
                closeCountDownView, adDetail.showClose, adDetail.delaySecondClose, adDetail));
        modules.add(new AdInfoModule(adDetail, recordButton,  tipView, contentView, closeCountDownView, guideView));
        // The fourth argument is passed as null.
        modules.add(new ActivityModule(this, adDetail, bgImageView,
                null
        ));
        // The wrapped list keeps the order in which the modules were added above.
        return new AdModuleList(modules);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_open_red_package_play_first;
    }

    @Override
    public View getBackgroundView() {
        // The same bgImageView that bindData fills with the poster drawable is reported as the
        // background view.
        return bgImageView;
    }

    @Override
    public boolean useRedPacketStyle() {
        // This flag and the two below all return true, and the base class reads them to pick its
        // styling.
        return true;
    }

    @Override
    public boolean useFullScreenBackground() {
        return true;
    }

    @Override
    public boolean useBackgroundAnimation() {
        return true;
    }
}
