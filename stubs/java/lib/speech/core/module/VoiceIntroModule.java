// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): the spoken introduction: shows the
// tip and the introduction lines over the posters and, when the ad allows closing, the close control after its close
// time; with no audio the introduction ends at once and the callback runs.
package lib.speech.core.module;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import app.mall.PacketImageAdapter;
import lib.speech.core.data.VoiceDataHolder;
import lib.speech.core.modulebase.AdModule;

import java.util.List;

public class VoiceIntroModule extends AdModule {
    public final RecyclerView posterPager;
    public final TextView countDownView;
    public final TextView closeOrSkipView;
    public final TextView introduceView;
    public final String tips;
    public final String tipsBold;
    public final int introMillis;
    public final int showClose;
    public final int closeTime;
    public final List<SingleAdDetailResult.IntroduceInfo> infoList;
    public final PacketImageAdapter adapter;
    public final VoiceDataHolder dataHolder;
    public final IntroduceCallback callback;
    public final String audio;

    public VoiceIntroModule(RecyclerView posterPager, TextView countDownView, TextView closeOrSkipView,
                            TextView introduceView, String tips, String tipsBold, int introMillis, int showClose,
                            int closeTime, List<SingleAdDetailResult.IntroduceInfo> infoList, PacketImageAdapter adapter,
                            VoiceDataHolder dataHolder, IntroduceCallback callback, String audio) {
        this.posterPager = posterPager;
        this.countDownView = countDownView;
        this.closeOrSkipView = closeOrSkipView;
        this.introduceView = introduceView;
        this.tips = tips;
        this.tipsBold = tipsBold;
        this.introMillis = introMillis;
        this.showClose = showClose;
        this.closeTime = closeTime;
        this.infoList = infoList;
        this.adapter = adapter;
        this.dataHolder = dataHolder;
        this.callback = callback;
        this.audio = audio;
    }

    @Override
    public void onStart() {
        if (introduceView != null) {
            StringBuilder text = new StringBuilder(tips == null ? "" : tips);
            if (infoList != null) {
                for (SingleAdDetailResult.IntroduceInfo info : infoList) {
                    if (!TextUtils.isEmpty(info.text)) text.append('\n').append(info.text);
                }
            }
            introduceView.setText(text);
            introduceView.setVisibility(View.VISIBLE);
        }
        if (closeOrSkipView != null && showClose == 1) {
            // the page's close control, after the ad's close time: it leaves the page
            closeOrSkipView.setText("关闭");
            closeOrSkipView.setOnClickListener(v -> ((Activity) v.getContext()).finish());
            closeOrSkipView.postDelayed(() -> closeOrSkipView.setVisibility(View.VISIBLE), closeTime * 1000L);
        }
        if (TextUtils.isEmpty(audio) && callback != null) {
            callback.onIntroduceFinished();
        }
    }
}
