/*
 * Sets up a red-packet landing page that opens first, on top of ReadingBaseActivity, and adds a
 * bottom bar with the app's icon, name, quoted description and a download button. bindData obtains
 * an AdInstallTracker for the ad and registers a listener: progress updates fill the button, and
 * the downloaded and installed states change its label. createModules builds the ordered module
 * list and routes the over-page module's result to applyButtonType. That method starts a button
 * pulse or a gesture animation, and the first progress update cancels it. onDestroy removes the
 * tracker listener again.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.ui.widget.DownloadButton;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import lib.speech.core.anim.ButtonAnimator;
import app.page.ReadingBaseActivity;
import lib.speech.core.data.VoiceDataHolder;
import lib.speech.core.module.ActivityModule;
import lib.speech.core.module.AdInfoModule;
import lib.speech.core.module.AudioPlayerModule;
import lib.speech.core.module.CloseButtonModule;
import lib.speech.core.module.OpenGestureModule;
import lib.speech.core.module.PosterModule;
import lib.speech.core.module.SloganGuideModule;
import lib.speech.core.module.ViewStateModule;
import lib.speech.core.module.VoiceIntroModule;
import lib.speech.core.modulebase.AdModule;
import lib.speech.core.modulebase.AdModuleList;
import lib.speech.core.util.AdInstallTracker;
import lib.speech.core.util.DownloadActionHelper;
import lib.speech.core.util.ImageLoader;
import lib.speech.core.util.SafeClickListener;

import java.util.ArrayList;

public class SpeechVoiceOpenRedPackageOpenFirstActivity extends ReadingBaseActivity {

    public static final int INITIAL_VALUE = 0;
    public View bottomLayout;
    public XzVoiceRoundImageView bottomIcon;
    public TextView bottomAppName;
    public TextView bottomAppDesc;
    public DownloadButton downloadButton;
    public ImageView gestureView;
    /**
     * Obtained in bindData from the ad id, log id and package name; the click handler and
     * onDestroy use the same instance.
     */
    public AdInstallTracker installTracker;
    /**
     * Kept so onDestroy can remove exactly the listener that was added.
     */
    public AdInstallTracker.InstallListener installListener;
    /**
     * Handle to the animation started by applyButtonType; it is cancelled and set to null on the
     * first download progress update.
     */
    public ButtonAnimator.Handle pendingCancel;

    @Override
    public void findViews() {
        super.findViews();
        // bindData and hideViews dereference these fields, so this lookup must run before them.
        bottomLayout = findViewById(R.id.xlx_voice_layout_bottom);
        bottomIcon = findViewById(R.id.xlx_voice_bottom_app_icon);
        bottomAppName = findViewById(R.id.xlx_voice_tv_bottom_app_name);
        bottomAppDesc = findViewById(R.id.xlx_voice_tv_bottom_app_desc);
        downloadButton = findViewById(R.id.xlx_voice_download_button);
        gestureView = findViewById(R.id.xlx_voice_iv_gesture);
    }

    @Override
    public void bindData() {
        super.bindData();
        int imgRes = R.drawable.xlx_voice_open_package_bg;
        ImageLoader.getLoader().loadImage(this, imgRes, bgImageView);

        bottomAppName.setText(adDetail.adName);
        // The ad content is wrapped in curly quotes with a space inside each one.
        bottomAppDesc.setText(String.format("“ %s ”", adDetail.adContent));
        ImageLoader.getLoader().loadImage(this, adDetail.iconUrl, bottomIcon);
        // landingBackShow must be non-null here, because its downloadText is read without a check.
        downloadButton.setText(adDetail.landingBackShow.downloadText);
        installTracker = AdInstallTracker.obtain(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        installTracker.addListener(installListener = new AdInstallTracker.InstallListener() {
            @Override
            public void onProgress(int progress) {
                // The null check covers two cases: no animation was started, or an earlier
                // progress update already cancelled it, so cancel runs at most once per handle.
                if (pendingCancel != null) {
                    pendingCancel.cancel();
                    pendingCancel = null;
                }
                downloadButton.setProgress(progress);
            }

            @Override
            public void onDownloaded() {
                // The button uses the over-page result's message once that result has arrived;
                // before that it falls back to a fixed install label.
                downloadButton.setText(moduleList.overPageModule.overPageResult != null ? moduleList.overPageModule.overPageResult.getButtonMsg() : "安装");
            }

            @Override
            public void onInstalled(String apkPath) {
                // This follows the same rule as onDownloaded, with a fixed open label as the
                // fallback.
                downloadButton.setText(moduleList.overPageModule.overPageResult != null ? moduleList.overPageModule.overPageResult.getButtonMsg() : "打开");
            }
        });

        downloadButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The helper receives the tracker, the current over-page result (which may still
                // be null) and the ad detail, along with a true flag and the click event name.
                DownloadActionHelper.handleDownloadClick(
                        SpeechVoiceOpenRedPackageOpenFirstActivity.this,
                        installTracker,
                        moduleList.overPageModule.overPageResult,
                        adDetail,
                        true,
                        "landing_download_click"
                );
            }
        });
    }

    @Override
    public void hideViews() {
        super.hideViews();
        // INVISIBLE keeps the bottom bar's layout space while it is hidden together with the base
        // views.
        bottomLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public AdModuleList createModules() {
        ArrayList<AdModule> modules = new ArrayList<>();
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
        // Unlike the play-first page, no poster card is given, so the module works with the
        // background image only.
        modules.add(new PosterModule(bgImageView, null));
        modules.add(new SloganGuideModule(adInfoLayout, contentView, adTagView, null));
        modules.add(new CloseButtonModule(readLayout, recordButton, tipView,
                closeSubtitleView, closeCountDownView, adDetail.showClose,
                adDetail.delaySecondClose, adDetail));
        modules.add(new AdInfoModule(adDetail, recordButton, tipView,
                contentView, closeCountDownView, guideView));
        // The gesture module receives the bottom bar and package view along with the base views,
        // so it can control them as part of its flow.
        modules.add(new OpenGestureModule(
                this,
                bgImageView,
                posterCardView,
                adIconView,
                adInfoView,
                contentView,
                tipView,
                readLayout,
                closeCountDownView,
                closeSubtitleView,
                countDownView,
                bottomLayout,
                packageView
        ));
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
        modules.add(new ActivityModule(this, adDetail, bgImageView,
                null
        ));
        AdModuleList adModuleList = new AdModuleList(modules);
        // The animation choice waits for the over-page result; it is wired here, after the list is
        // built, because the overPageModule comes from AdModuleList.
        adModuleList.overPageModule.onOverPageResult = this::applyButtonType;
        return adModuleList;
    }

    /**
     * Type 1 animates the download button, type 2 shows the gesture image and animates it, and any
     * other value starts nothing and leaves pendingCancel unchanged.
     */
    private void applyButtonType(OverPageResult result) {
        if (result.getButtonType() == 1) {
            pendingCancel = ButtonAnimator.startButtonAnim(downloadButton);
        } else if (result.getButtonType() == 2) {
            // The gesture image is made visible before its animation starts, so the animation is
            // seen.
            gestureView.setVisibility(View.VISIBLE);
            pendingCancel = ButtonAnimator.startGestureAnim(gestureView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_open_red_package_open_first;
    }

    @Override
    public View getBackgroundView() {
        return bgImageView;
    }

    @Override
    public boolean useRedPacketStyle() {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the tracker from calling back into this activity, for
        // progress or labels, after it is destroyed.
        installTracker.removeListener(installListener);
    }
}
