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
import lib.speech.core.module.ReadCallback;
import lib.speech.core.module.ReadController;
import lib.speech.core.module.ReadHelper;
import lib.speech.core.modulebase.AdModuleList;

/**
 * Base of the play-first voice-ad page: lays out the page, adds the read-aloud controls common to the voice-ad pages
 * (tip, record button, close control ...) over it, and runs the page's module list. The ad comes from
 * VoiceDataHolder; a page opened without one closes at once.
 */
public abstract class BaseVoiceActivity extends AppCompatActivity {
    public SingleAdDetailResult adDetail;
    public AdModuleList moduleList;

    public final ReadController readController = new ReadController();
    public final ReadHelper readHelper = new ReadHelper();

    public View guideTargetView;
    public View adInfoContainer;
    public TextView closeHintView;
    public View sloganLeftView;
    public TextView tipView;
    public TextView tipContentView;
    public View sloganRightView;
    public View readAreaLayout;
    public View adInfoView;
    public ImageView recordButton;
    public ImageView adIconView;
    public TextView closeSubtitleView;
    public ImageView bgImageView;
    public TextView closeCountDownView;

    /** Set when the introduction ends: the read-aloud step begins. */
    public final IntroduceCallback introduceCallback = () -> readController.switchTo(1);
    /** A passed read shows the tips of the finished task. */
    public final ReadCallback readCallback = passed -> {
        if (passed) showTips(true, false);
    };

    public abstract AdModuleList buildModules();

    public abstract int getContentLayoutId();

    public abstract void hideInitialViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adDetail = VoiceDataHolder.getInstance().adDetail;
        if (adDetail == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        getLayoutInflater().inflate(getContentLayoutId(), root, true);
        setContentView(root);
        addCommonViews(root);
        bindViews();
        initComponents();
        hideInitialViews();
        initData();
        moduleList = buildModules();
        moduleList.start();
    }

    /** The read-aloud controls shared by the voice-ad pages, laid over the page's own layout. */
    private void addCommonViews(FrameLayout root) {
        guideTargetView = add(root, new View(this));
        adInfoContainer = add(root, new FrameLayout(this));
        closeHintView = add(root, new TextView(this));
        sloganLeftView = add(root, new View(this));
        tipView = add(root, new TextView(this));
        tipContentView = add(root, new TextView(this));
        sloganRightView = add(root, new View(this));
        readAreaLayout = add(root, new FrameLayout(this));
        adInfoView = add(root, new FrameLayout(this));
        recordButton = add(root, new ImageView(this));
        adIconView = add(root, new ImageView(this));
        closeSubtitleView = add(root, new TextView(this));
        bgImageView = add(root, new ImageView(this));
        closeCountDownView = add(root, new TextView(this));
        closeCountDownView.setText("关闭");
        closeCountDownView.setVisibility(View.INVISIBLE);
    }

    private <T extends View> T add(FrameLayout root, T view) {
        // a plain View has nothing to wrap: wrap_content would fill the page and, once clickable, take every touch
        int size = view.getClass() == View.class ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        root.addView(view, new FrameLayout.LayoutParams(size, size));
        return view;
    }

    public void bindViews() {
        closeHintView.setOnClickListener(v -> finish());
    }

    public void initComponents() {
        readController.state = 0;
    }

    public void initData() {
        tipView.setText(adDetail.voicePlayTips != null ? adDetail.voicePlayTips.getTips() : "");
    }

    /** Shows the tip line; success shows the finished-task tip, help the reading help. */
    public void showTips(boolean success, boolean help) {
        tipView.setVisibility(View.VISIBLE);
        if (success) {
            tipView.setText("已完成，奖励已发放");
        } else if (help && adDetail.readingTips != null) {
            tipView.setText(adDetail.readingTips.getTips());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (moduleList != null) moduleList.destroy();
        VoiceDataHolder.getInstance().voiceComplete = false;
    }
}
