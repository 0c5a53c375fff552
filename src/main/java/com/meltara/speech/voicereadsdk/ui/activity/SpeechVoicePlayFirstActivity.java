/*
 * Runs the listen-first landing page on top of BaseVoiceActivity. bindViews looks up this page's
 * views and sets up the poster pager and its indicator. initComponents creates an AdPlayController
 * on the root layout and registers on the Senduobus event bus. initData fills in the ad name,
 * content, icon, tip and poster list. buildModules turns these views and the ad detail into an
 * ordered AdModuleList. onPause and onResume toggle the controller's paused flag and resume
 * playback when the controller asks for it, and a close_voice_activity bus event ends the
 * activity.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.EventBusEntity;
import com.meltara.speech.voicereadsdk.bean.VoicePlayTips;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.senduobus.Senduobus;
import com.meltara.speech.voicereadsdk.senduobus.Subscribe;
import com.lansalix.ad.ui.custom.XfermodeTextView;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;
import com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView;

import com.meltara.speech.pager.PagerSnapUtil;
import app.mall.PacketImageAdapter;
import app.page.BaseVoiceActivity;
import lib.speech.core.data.VoiceDataHolder;
import lib.speech.core.module.AdTipModule;
import lib.speech.core.module.AudioPlayerModule;
import lib.speech.core.module.CloseButtonModule;
import lib.speech.core.module.PosterModule;
import lib.speech.core.module.ReadProgressModule;
import lib.speech.core.module.SloganGuideModule;
import lib.speech.core.module.ViewStateModule;
import lib.speech.core.module.VoiceIntroduceModule;
import lib.speech.core.module.VoiceTipModule;
import lib.speech.core.modulebase.AdModule;
import lib.speech.core.modulebase.AdModuleList;
import lib.speech.core.player.AdPlayController;
import lib.speech.core.util.ImageLoader;
import lib.speech.core.util.TipHelper;

import java.util.ArrayList;

/**
 * 先听后看落地页
 */
public class SpeechVoicePlayFirstActivity extends BaseVoiceActivity {
    public static final int INITIAL_VALUE = 0;
    /**
     * The play controller is created on this view, and onEvent clears its animation before
     * finishing.
     */
    public View rootLayout;
    public View adInfoLayout;
    public XzVoiceRoundImageView adIcon;

    public TextView adName;
    public TextView adNameSubtitle;

    public TextView countDownText;
    public TextView closeOrSkipText;
    public TextView voiceIntroduceText;

    public View cdPosterView;
    public RecyclerView posterPager;

    public ImageView bgImage;
    public XfermodeTextView adContentView;
    public TextView adContentText;
    public ImageView posterMask;
    public TextView adTipText;
    public ImageView readSuccessImage;

    public PageIndicatorView pageIndicator;

    // 引导图
    public View sloganGuideView;
    public ImageView sloganLeftImage;
    public ImageView sloganContentImage;
    public ImageView sloganRightImage;

    public View adTagView;

    public View readLayout;

    /**
     * Created in initComponents; buildModules passes it to ReadProgressModule and VoiceTipModule,
     * which receive whatever value it holds at that time.
     */
    public AdPlayController playController;

    /**
     * Created in initData and handed to VoiceIntroduceModule in buildModules, where a
     * not-yet-created adapter would be passed as null.
     */
    public PacketImageAdapter posterAdapter;

    @Override
    public void initData() {
        super.initData();
        int placeholder = R.drawable.xlx_voice_red_packet_poster_bg;
        ImageLoader.getLoader().loadImage(this, placeholder, bgImage);
        // adName must be non-null; it is trimmed first and then wrapped in 【】, so a name of " Foo
        // " shows as 【Foo】.
        adName.setText(String.format("【%s】", adDetail.adName.trim()));
        adNameSubtitle.setText(adDetail.adNameSuffix);
        // The content is wrapped in straight double quotes, unlike the curly quotes used on the
        // open-first page.
        adContentView.setText("\"" + adDetail.adContent + "\"");
        ImageLoader.getLoader().loadImage(this, adDetail.iconUrl, adIcon);
        // The waiting tip is shown from the start.
        TipHelper.showTip(adTipText, adDetail, "tip_waiting");
        posterAdapter = new PacketImageAdapter();
        posterPager.setAdapter(posterAdapter);
        posterAdapter.setData(adDetail.packetImgList);
        // The indicator count follows the adapter's list after setData, so three poster images
        // give three indicator pages.
        pageIndicator.setCount(posterAdapter.dataList.size());

        // Only the first poster is loaded early, with no target view; the size check keeps get(0)
        // from throwing on an empty list.
        if (posterAdapter.dataList.size() > 0) {
            ImageLoader.getLoader().loadImage(this, posterAdapter.dataList.get(0));
        }

        // 由广告内控制的倒计时
        if (adDetail.advertVoiceIntroduce.showTimeout) {
            // The countdown is only ever made visible here, so when showTimeout is false it keeps
            // the visibility it had before.
            countDownText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // 暂停时暂停播放
        playController.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        AdPlayController playController = this.playController;
        SingleAdDetailResult adDetail = this.adDetail;

        // 恢复时恢复播放
        playController.paused = false;

        // Playback restarts only when the controller reports needResume; otherwise clearing the
        // paused flag is all that resume does.
        if (playController.needResume) {
            playController.play(adDetail, true);
        }
    }

    @Override
    public AdModuleList buildModules() {
        VoicePlayTips voicePlayTips = adDetail.voicePlayTips;
        // When voicePlayTips is null, both the normal and the bold tip fall back to the empty
        // string.
        String voiceTips = voicePlayTips != null ? voicePlayTips.getTips() : "";
        String voiceTipsBold = voicePlayTips != null ? voicePlayTips.getTipsBold() : "";
        // 音频时长毫秒
        int voiceIntroMillis = (int) (adDetail.advertVoiceIntroduce.duration * 1000);
        // 先听后看时，需要等待该时间后才能显示按钮
        int playFirstCloseTime = adDetail.playFirstShowCloseTime;
        // 先听后看时，阅读简介是否可以跳过
        int playFirstShowClose = adDetail.playFirstShowClose;
        // Modules are added in this order and wrapped as one AdModuleList.
        ArrayList<AdModule> modules = new ArrayList<>();
        // The three slogan image views fill the slogan slots, unlike the red-packet pages, which
        // pass null for one of them.
        modules.add(new AudioPlayerModule(
                this,
                adInfoLayout,
                sloganGuideView,
                sloganLeftImage,
                sloganContentImage,
                sloganRightImage,
                guideTargetView,
                adDetail.audio
        ));
        modules.add(new ViewStateModule(adInfoLayout));
        modules.add(new PosterModule(bgImage, cdPosterView));
        // Unlike the red-packet pages, the tips, timings and poster adapter come from this class's
        // own fields and locals, and the ad tag view and poster mask are passed as well.
        modules.add(new VoiceIntroduceModule(
                posterPager,
                countDownText,
                closeOrSkipText,
                voiceIntroduceText,
                voiceTips,
                voiceTipsBold,
                voiceIntroMillis,
                playFirstShowClose,
                playFirstCloseTime,
                adDetail.advertVoiceIntroduce.infoList,
                posterAdapter,
                VoiceDataHolder.getInstance(),
                introduceCallback,
                adDetail.advertVoiceIntroduce.audio,
                adTagView,
                posterMask
        ));
        // Only the ad info layout and content text are given, and null is passed for the third
        // view.
        modules.add(new SloganGuideModule(adInfoLayout, adContentText, null));
        // Base-class views such as closeHintView and sloganLeftView are passed here, alongside
        // readLayout from this class.
        modules.add(new CloseButtonModule(
                readLayout,
                adInfoContainer,
                adTipText,
                closeHintView,
                sloganLeftView,
                adDetail.showClose,
                adDetail.delaySecondClose,
                adDetail
        ));
        // Both leading flags are passed as false; the tip module gets the shared readController
        // and readCallback.
        modules.add(new AdTipModule(
                false, false,
                readController,
                tipView,
                tipContentView,
                sloganRightView,
                readAreaLayout,
                adInfoView,
                recordButton,
                adIconView,
                closeSubtitleView,
                bgImageView,
                closeCountDownView,
                adInfoContainer,
                guideTargetView,
                adDetail,
                readCallback)
        );
        // ReadProgressModule and VoiceTipModule share the same playController, so both work on one
        // playback state.
        modules.add(new ReadProgressModule(
                this,
                adDetail,
                readHelper,
                adContentView,
                adContentText,
                adInfoContainer,
                adTipText,
                sloganLeftView,
                readSuccessImage,
                playController,
                readController
        ));
        modules.add(new VoiceTipModule(
                this,
                adDetail,
                playController
        ));
        return new AdModuleList(modules);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.xlx_voice_activity_play_first;
    }

    @Override
    public void hideInitialViews() {
        adContentText.setVisibility(View.INVISIBLE);
        adContentView.setVisibility(View.INVISIBLE);
        cdPosterView.setVisibility(View.INVISIBLE);
        adTagView.setVisibility(View.INVISIBLE);
        readLayout.setVisibility(View.INVISIBLE);
        sloganGuideView.setVisibility(View.INVISIBLE);
        bgImage.setVisibility(View.INVISIBLE);
        closeHintView.setVisibility(View.INVISIBLE);
        // This is the only view set to GONE, so it gives up its layout space, while every other
        // view here stays INVISIBLE and keeps its space.
        super.sloganLeftView.setVisibility(View.GONE);
        tipView.setVisibility(View.INVISIBLE);
        tipContentView.setVisibility(View.INVISIBLE);
        sloganRightView.setVisibility(View.INVISIBLE);
        readAreaLayout.setVisibility(View.INVISIBLE);
        adInfoView.setVisibility(View.INVISIBLE);
        adIconView.setVisibility(View.INVISIBLE);
        bgImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initComponents() {
        super.initComponents();
        // rootLayout is passed as it stands, so it must already be set by bindViews to hand the
        // controller a real view.
        playController = new AdPlayController(this, rootLayout);

        // Registering lets onEvent receive bus events; onDestroy undoes this.
        Senduobus.getDefault().register(this);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        rootLayout = findViewById(R.id.xlx_voice_root_layout);
        adInfoLayout = findViewById(R.id.xlx_voice_cl_ad_info);
        adIcon = findViewById(R.id.xlx_voice_detail_ad_icon);
        adName = findViewById(R.id.xlx_voice_tv_ad_name);
        adNameSubtitle = findViewById(R.id.xlx_voice_tv_ad_name_subtitle);
        countDownText = findViewById(R.id.xlx_voice_tv_count_down);
        closeOrSkipText = findViewById(R.id.xlx_voice_tv_close_or_skip);
        voiceIntroduceText = findViewById(R.id.xlx_voice_tv_voice_introduce);
        posterPager = findViewById(R.id.xlx_voice_vp_ad_poster);
        cdPosterView = findViewById(R.id.xlx_voice_cd_ad_poster);
        adTagView = findViewById(R.id.xlx_voice_ad_tag);
        readLayout = findViewById(R.id.xlx_voice_layout_read);
        voiceIntroduceText = findViewById(R.id.xlx_voice_tv_voice_introduce);

        bgImage = findViewById(R.id.xlx_voice_iv_bg);
        adContentView = findViewById(R.id.xlx_voice_detail_ad_content);
        adContentText = findViewById(R.id.xlx_voice_tv_ad_content);
        posterMask = findViewById(R.id.xlx_voice_detail_ad_poster_mask);
        adTipText = findViewById(R.id.xlx_voice_detail_ad_tip);
        readSuccessImage = findViewById(R.id.xlx_voice_iv_read_success);

        sloganGuideView = findViewById(R.id.xlx_voice_slogan_guide);
        sloganLeftImage = findViewById(R.id.xlx_voice_iv_slogan_guide_left);
        sloganContentImage = findViewById(R.id.xlx_voice_iv_slogan_guide_content);
        sloganRightImage = findViewById(R.id.xlx_voice_iv_slogan_guide_right);

        pageIndicator = findViewById(R.id.xlx_voice_indicator_view);

        // Pager setup reads adDetail.packetSwitch, so adDetail must be available by the time the
        // views are bound.
        PagerSnapUtil.setupPager(this, posterPager, pageIndicator, adDetail.packetSwitch);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops bus events from reaching this activity after it is destroyed.
        Senduobus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusEntity entity) {
        // TextUtils.equals returns false for a null msg, so null and any other messages are
        // ignored.
        if (TextUtils.equals(entity.msg, "close_voice_activity")) {
            // Clearing the root's animation first stops any running animation before the activity
            // finishes.
            rootLayout.clearAnimation();
            finish();
        }
    }
}
