/*
 * Shows a voice introduction page for an ad: poster pager, ad name and content, slogan guide and
 * read/record views, with a playback controller bound to the root layout. findViews calls the base
 * lookup first and then adds this page's views. initVoiceController creates the AdPlayController
 * and registers the page on the Senduobus bus; onDestroy unregisters it. createChain hands views,
 * adData values, the poster adapter field, the shared VoiceDataHolder and the finished flag to the
 * modules. onPause and onResume toggle the controller's paused flag, and a "close_voice_activity"
 * event ends the page.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.pager.PagerSnapUtil;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.EventBusEntity;
import com.meltara.speech.voicereadsdk.senduobus.Senduobus;
import com.meltara.speech.voicereadsdk.senduobus.Subscribe;
import com.lansalix.ad.ui.custom.XfermodeTextView;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;
import com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView;

import app.mall.PacketImageAdapter;
import app.page.VoiceAdActivity;
import lib.speech.core.modulebase.AdModule;
import lib.speech.core.modulebase.AdModuleList;
import sdk.speech.core.module.AdDataModule;
import lib.speech.core.module.AudioPlayerModule;
import lib.speech.core.module.PosterModule;
import lib.speech.core.module.ViewStateModule;
import lib.speech.core.module.VoiceIntroduceModule;
import lib.speech.core.data.VoiceDataHolder;
import lib.speech.core.util.ImageLoader;
import lib.speech.core.util.TipHelper;
import lib.speech.core.player.AdPlayController;

import java.util.ArrayList;

/**
 * 录音类文本界面
 */
public class SpeechVoiceQuestionIntroduceActivity extends VoiceAdActivity {
    public static final int zero = 0;
    public View rootLayout;
    public View adInfoLayout;
    public XzVoiceRoundImageView adIcon;
    public TextView adName;
    public TextView adNameSubtitle;
    public TextView countDown;
    public TextView closeOrSkip;
    public TextView voiceIntroduce;

    public RecyclerView posterList;
    public View adPosterView;
    public ImageView bgImage;

    public XfermodeTextView adContent;
    public TextView adTip;
    public TextView adContentText;
    public ImageView posterMask;

    public View sloganGuide;
    public ImageView sloganLeft;
    public ImageView sloganContent;
    public ImageView sloganRight;
    public View readLayout;
    public View adTag;
    public PageIndicatorView indicator;

    public AdPlayController voiceController;

    public PacketImageAdapter adapter;

    @Override
    public AdModuleList createChain() {
        String tips = adData.voicePlayTips != null ? adData.voicePlayTips.getTips() : "";
        String tipsBold = adData.voicePlayTips != null ? adData.voicePlayTips.getTipsBold() : "";
        // The duration is given in seconds and converted to milliseconds, so 8.2 becomes 8200.
        int duration = (int) (adData.advertVoiceIntroduce.duration * 1000);
        int waitTimes = adData.playFirstShowCloseTime;
        int playFirstShowClose = adData.playFirstShowClose;
        ArrayList<AdModule> arrayList = new ArrayList<>();
        arrayList.add(new AudioPlayerModule(this, adInfoLayout, sloganGuide, sloganLeft, sloganContent, sloganRight, recorderHelper, adData.audio));
        arrayList.add(new ViewStateModule(adInfoLayout));
        arrayList.add(new PosterModule(bgImage, adPosterView));
        // The countdown module also takes the ad tag and poster mask views, and the shared
        // VoiceDataHolder instance.
        arrayList.add(new VoiceIntroduceModule(posterList, countDown, closeOrSkip, voiceIntroduce, tips, tipsBold, duration, playFirstShowClose, waitTimes, adData.advertVoiceIntroduce.infoList, adapter, VoiceDataHolder.getInstance(), finished, adData.advertVoiceIntroduce.audio, adTag, posterMask));
        arrayList.add(new AdDataModule(this, adData));
        return new AdModuleList(arrayList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_question_introduce;
    }

    @Override
    public void hideViews() {
        // Most read and record views are made INVISIBLE so they keep their layout space. The hint
        // view is set to GONE, so it takes no space.
        adContentText.setVisibility(View.INVISIBLE);
        adContent.setVisibility(View.INVISIBLE);
        adPosterView.setVisibility(View.INVISIBLE);
        adTag.setVisibility(View.INVISIBLE);
        readLayout.setVisibility(View.INVISIBLE);
        bgImage.setVisibility(View.INVISIBLE);
        sloganGuide.setVisibility(View.INVISIBLE);
        readTitleView.setVisibility(View.INVISIBLE);
        readHintView.setVisibility(View.GONE);
        voiceWaveView.setVisibility(View.INVISIBLE);
        recordTipView.setVisibility(View.INVISIBLE);
        recordView.setVisibility(View.INVISIBLE);
        readProgressView.setVisibility(View.INVISIBLE);
        readCountDownView.setVisibility(View.INVISIBLE);
        readGuideView.setVisibility(View.INVISIBLE);
        microphoneGuideView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initVoiceController() {
        super.initVoiceController();
        // Uses rootLayout as set by findViews; it holds null if this runs before the views are
        // looked up.
        voiceController = new AdPlayController(this, rootLayout);
        // Registering here is what routes bus events to onEvent; onDestroy removes the
        // registration.
        Senduobus.getDefault().register(this);
    }

    @Override
    public void findViews() {
        // The base views, including the read and record views hidden in hideViews, are looked up
        // before this page's own views.
        super.findViews();
        rootLayout = findViewById(R.id.xlx_voice_root_layout);
        adInfoLayout = findViewById(R.id.xlx_voice_cl_ad_info);
        adIcon = findViewById(R.id.xlx_voice_detail_ad_icon);
        adName = findViewById(R.id.xlx_voice_tv_ad_name);
        adNameSubtitle = findViewById(R.id.xlx_voice_tv_ad_name_subtitle);
        countDown = findViewById(R.id.xlx_voice_tv_count_down);
        closeOrSkip = findViewById(R.id.xlx_voice_tv_close_or_skip);
        voiceIntroduce = findViewById(R.id.xlx_voice_tv_voice_introduce);

        posterList = findViewById(R.id.xlx_voice_vp_ad_poster);
        adPosterView = findViewById(R.id.xlx_voice_cd_ad_poster);
        adTag = findViewById(R.id.xlx_voice_ad_tag);
        readLayout = findViewById(R.id.xlx_voice_layout_read);

        bgImage = findViewById(R.id.xlx_voice_iv_bg);
        adContent = findViewById(R.id.xlx_voice_detail_ad_content);
        adContentText = findViewById(R.id.xlx_voice_tv_ad_content);
        posterMask = findViewById(R.id.xlx_voice_detail_ad_poster_mask);

        adTip = findViewById(R.id.xlx_voice_detail_ad_tip);

        ImageView successImg = findViewById(R.id.xlx_voice_iv_read_success);
        sloganGuide = findViewById(R.id.xlx_voice_slogan_guide);
        sloganLeft = findViewById(R.id.xlx_voice_iv_slogan_guide_left);
        sloganContent = findViewById(R.id.xlx_voice_iv_slogan_guide_content);
        sloganRight = findViewById(R.id.xlx_voice_iv_slogan_guide_right);

        indicator = findViewById(R.id.xlx_voice_indicator_view);
        // Reads adData.packetSwitch, so adData must already be set here.
        PagerSnapUtil.setupPager(this, posterList, indicator, adData.packetSwitch);
    }

    @Override
    public void bindData() {
        // Unlike the other two screens, this bindData has no try block, so adData.adName and
        // adData.advertVoiceIntroduce must be non-null or the exception propagates.
        super.bindData();
        adName.setText(String.format("【%s】", adData.adName.trim()));
        adNameSubtitle.setText(adData.adNameSuffix);
        // Wraps the ad content in double quotes, so Foo shows as "Foo".
        adContent.setText("\"" + adData.adContent + "\"");
        String iconUrl = adData.iconUrl;
        ImageLoader.getInstance().loadImage(this, iconUrl, adIcon);
        TipHelper.show(adTip, adData, "tip_waiting");

        adapter = new PacketImageAdapter();
        posterList.setAdapter(adapter);
        adapter.setImageList(adData.packetImgList);
        indicator.setCount(adapter.imageList.size());
        // The first poster URL is loaded only when at least one image exists, so an empty list
        // skips the get(0) call.
        if (adapter.imageList.size() > 0) {
            String url = adapter.imageList.get(0);
            ImageLoader.getInstance().loadImage(this, url);
        }

        if (adData.advertVoiceIntroduce.showTimeout) {
            countDown.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEvent(EventBusEntity entity) {
        // TextUtils.equals returns false for a null msg, so events without a message are ignored
        // along with any other message.
        if (TextUtils.equals(entity.msg, "close_voice_activity")) {
            // Stops any running animation on the root layout before the page finishes.
            rootLayout.clearAnimation();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the controller as paused while the page is in the background.
        voiceController.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        voiceController.paused = false;
        // Resume playback that was held back while the page was paused
        if (voiceController.playPending) {
            voiceController.play(adData, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus after base teardown, matching the register call in
        // initVoiceController.
        Senduobus.getDefault().unregister(this);
    }

}
