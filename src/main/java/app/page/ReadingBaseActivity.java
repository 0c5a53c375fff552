/*
 * Builds a red-packet voice-ad page in a fixed order: the subclass layout is inflated into a
 * FrameLayout root, the shared views are stacked over it, ad values are copied into fields, a set
 * of views is hidden, the ad is bound, and only then are the subclass modules created and started.
 * The public view and value fields are the state that the modules and subclasses share. The ad and
 * the voiceComplete flag live in the VoiceDataHolder singleton, and onDestroy clears that flag.
 */
package app.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import app.mall.PacketImageAdapter;
import lib.speech.core.data.VoiceDataHolder;
import lib.speech.core.module.IntroduceCallback;
import lib.speech.core.modulebase.AdModuleList;

/**
 * Base of the red-packet voice-ad pages: lays out the page with the views common to them (background, poster pager,
 * ad info, tip, close controls ...) around the page's own layout, and runs the page's module list. The ad comes from
 * VoiceDataHolder; a page opened without one closes at once. When the voice task is done the end-of-page offer is
 * fetched.
 */
public abstract class ReadingBaseActivity extends AppCompatActivity {
    /**
     * Read from VoiceDataHolder in onCreate; every later step dereferences it, which is why a null
     * ad ends the page before anything else runs.
     */
    public SingleAdDetailResult adDetail;
    /**
     * Null until createModules returns in onCreate, and stays null when the page finishes for lack
     * of an ad.
     */
    public AdModuleList moduleList;

    public ImageView bgImageView;
    public View posterMaskView;
    public View adInfoContainer;
    public View sloganGuideView;
    public View sloganLeftView;
    public View sloganRightView;
    public View guideTargetView;
    public View posterCardView;
    public RecyclerView posterPager;
    public TextView countDownView;
    public TextView countDownCloseView;
    public TextView voiceIntroduceView;
    public View adInfoLayout;
    public TextView contentView;
    public View adTagView;
    public View readLayout;
    public TextView recordButton;
    public TextView tipView;
    public TextView closeSubtitleView;
    public TextView closeCountDownView;
    public View guideView;
    public ImageView adIconView;
    public View adInfoView;
    public View packageView;

    /**
     * Copied from the ad by findViews; both tip strings stay empty when the ad has no
     * voicePlayTips.
     */
    public String voicePlayTips = "";
    public String voicePlayTipsBold = "";
    public int voiceIntroMillis;
    public int playFirstShowClose;
    public int playFirstCloseTime;
    public PacketImageAdapter packetAdapter;

    /** When the introduction ends, the end-of-page offer is fetched. */
    public final IntroduceCallback introduceCallback = () -> moduleList.overPageModule.fetch(adDetail.adId);

    /**
     * Called once, at the end of onCreate, after the views are added, hidden and bound; the
     * returned list is started there and destroyed in onDestroy.
     */
    public abstract AdModuleList createModules();

    /**
     * Inflated into the root before the shared views are added, so the shared views draw above it.
     */
    public abstract int getLayoutId();

    public abstract View getBackgroundView();

    public abstract boolean useRedPacketStyle();

    public abstract boolean useFullScreenBackground();

    public abstract boolean useBackgroundAnimation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adDetail = VoiceDataHolder.getInstance().adDetail;
        // Without an ad nothing is built and moduleList stays null, which onDestroy checks for.
        if (adDetail == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        getLayoutInflater().inflate(getLayoutId(), root, true);
        setContentView(root);
        addCommonViews(root);
        findViews();
        hideViews();
        bindData();
        // The modules are created last so they find the views already added, hidden and bound;
        // introduceCallback reads moduleList only when it fires, so it relies on this assignment.
        moduleList = createModules();
        moduleList.start();
    }

    private void addCommonViews(FrameLayout root) {
        // Each view goes on top of the previous ones and of the inflated layout, since a
        // FrameLayout draws later children above earlier ones.
        bgImageView = add(root, new ImageView(this));
        posterCardView = add(root, new FrameLayout(this));
        posterPager = add(root, new RecyclerView(this));
        posterPager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        posterMaskView = add(root, new View(this));
        adInfoContainer = add(root, new FrameLayout(this));
        adInfoLayout = add(root, new FrameLayout(this));
        adInfoView = add(root, new FrameLayout(this));
        adIconView = add(root, new ImageView(this));
        contentView = add(root, new TextView(this));
        adTagView = add(root, new View(this));
        sloganGuideView = add(root, new View(this));
        sloganLeftView = add(root, new View(this));
        sloganRightView = add(root, new View(this));
        guideTargetView = add(root, new View(this));
        guideView = add(root, new View(this));
        countDownView = add(root, new TextView(this));
        countDownCloseView = add(root, new TextView(this));
        voiceIntroduceView = add(root, new TextView(this));
        readLayout = add(root, new FrameLayout(this));
        recordButton = add(root, new TextView(this));
        tipView = add(root, new TextView(this));
        closeSubtitleView = add(root, new TextView(this));
        closeCountDownView = add(root, new TextView(this));
        // The close control carries a fixed label; bindData makes a tap on it finish the page.
        closeCountDownView.setText("关闭");
        packageView = add(root, new FrameLayout(this));
    }

    private <T extends View> T add(FrameLayout root, T view) {
        // Every shared view is wrap_content at the FrameLayout's default top-left position;
        // returning the view with the type it was passed in lets each field be assigned in one
        // line.
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void findViews() {
        voicePlayTips = adDetail.voicePlayTips != null ? adDetail.voicePlayTips.getTips() : "";
        voicePlayTipsBold = adDetail.voicePlayTips != null ? adDetail.voicePlayTips.getTipsBold() : "";
        // Seconds to whole milliseconds; the int cast drops any fraction, e.g. a duration of 2.5
        // gives 2500.
        voiceIntroMillis = (int) (adDetail.advertVoiceIntroduce.duration * 1000);
        playFirstShowClose = adDetail.playFirstShowClose;
        playFirstCloseTime = adDetail.playFirstShowCloseTime;
    }

    public void bindData() {
        packetAdapter = new PacketImageAdapter();
        // The adapter is attached to the pager before its data is set.
        posterPager.setAdapter(packetAdapter);
        packetAdapter.setData(adDetail.packetImgList);
        contentView.setText(adDetail.adContent);
        closeCountDownView.setOnClickListener(v -> finish());
    }

    public void hideViews() {
        for (View v : new View[]{posterCardView, adInfoContainer, sloganGuideView, readLayout, tipView, closeCountDownView}) {
            // INVISIBLE rather than GONE, so these views keep their layout space while hidden.
            v.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early for lack of an ad.
        if (moduleList != null) moduleList.destroy();
        // The flag lives in the shared holder, so clearing it here resets it for whichever page
        // opens next.
        VoiceDataHolder.getInstance().voiceComplete = false;
    }
}
