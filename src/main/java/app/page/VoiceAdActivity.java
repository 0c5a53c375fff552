package app.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import lib.speech.core.data.VoiceDataHolder;
import lib.speech.core.module.IntroduceCallback;
import lib.speech.core.module.ReadController;
import lib.speech.core.modulebase.AdModuleList;
import lib.speech.core.player.AdPlayController;

/**
 * Base of the question voice-ad pages (answer a question, introduce then ask): lays out the page's own layout with
 * the read-aloud controls over it, binds the ad, and runs the page's module chain. The ad comes from
 * VoiceDataHolder; a page opened without one closes at once.
 */
public abstract class VoiceAdActivity extends AppCompatActivity {
    public SingleAdDetailResult adData;
    public AdModuleList chain;
    /** Holds the page's own layout with the read-aloud controls over it. */
    public FrameLayout root;

    public final ReadController controller = new ReadController();
    /** Plays the ad audio for the modules that replay it. */
    public AdPlayController playerHelper;
    /** The record control the guide points the user at. */
    public View recorderHelper;

    public TextView readTitleView;
    public TextView readHintView;
    public View voiceWaveView;
    public TextView recordTipView;
    public ImageView recordView;
    public View readProgressView;
    public TextView readCountDownView;
    public View readGuideView;
    public View microphoneGuideView;

    /** The spoken introduction has ended: the read-aloud step begins. */
    public final IntroduceCallback finished = () -> {
        controller.switchTo(1);
        showReadViews();
    };

    public abstract AdModuleList createChain();

    public abstract int getLayoutId();

    public abstract void hideViews();

    /** The view whose window the page's dialogs and toasts hang on. */
    public View getContentView() {
        return readTitleView;
    }

    /** Whether leaving the page offers to install the app again. */
    public boolean needsRetryInstall() {
        return true;
    }

    /** Whether the SDK's ad-show listener is told when this page shows. */
    public boolean needsAdShowCallback() {
        return true;
    }

    /** Whether the page fetches its end-of-page offer. */
    public boolean needsPageConfig() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adData = VoiceDataHolder.getInstance().adDetail;
        if (adData == null) {
            finish();
            return;
        }
        root = new FrameLayout(this);
        getLayoutInflater().inflate(getLayoutId(), root, true);
        setContentView(root);
        findViews();
        if (readTitleView == null) addReadViews(root);
        hideViews();
        initVoiceController();
        bindData();
        chain = createChain();
        if (needsPageConfig()) {
            chain.overPageModule.fetch(adData.adId);
        }
        chain.start();
    }

    /** The read-aloud controls shared by the voice-ad pages, laid over the page's own layout. */
    private void addReadViews(FrameLayout root) {
        readTitleView = add(root, new TextView(this));
        readHintView = add(root, new TextView(this));
        voiceWaveView = add(root, new View(this));
        recordTipView = add(root, new TextView(this));
        recordView = add(root, new ImageView(this));
        readProgressView = add(root, new View(this));
        readCountDownView = add(root, new TextView(this));
        readGuideView = add(root, new View(this));
        microphoneGuideView = add(root, new View(this));
        recorderHelper = recordView;
        readTitleView.setText(adData.readingTips != null ? adData.readingTips.getTips() : "");
        recordTipView.setText("按住说话");
        for (View v : new View[]{readTitleView, readHintView, voiceWaveView, recordTipView, recordView,
                readProgressView, readCountDownView, readGuideView, microphoneGuideView}) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    private <T extends View> T add(FrameLayout root, T view) {
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Finds the page's views; the base adds the read-aloud controls. */
    public void findViews() {
        addReadViews(root);
    }

    /** The read-aloud step shows its title, record button and tip once the introduction is over. */
    private void showReadViews() {
        if (readTitleView == null) return;
        readTitleView.setVisibility(View.VISIBLE);
        recordTipView.setVisibility(View.VISIBLE);
        recordView.setVisibility(View.VISIBLE);
    }

    public void initVoiceController() {
        playerHelper = new AdPlayController(this, getContentView());
        controller.state = 0;
    }

    /** Binds the ad to the views; the pages bind their own part. */
    public void bindData() {
        if (readCountDownView != null) {
            readCountDownView.setText(String.valueOf(adData.delaySecondClose));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chain != null) chain.destroy();
        VoiceDataHolder.getInstance().voiceComplete = false;
    }
}
