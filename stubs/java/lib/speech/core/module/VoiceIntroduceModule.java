// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): the spoken introduction of the
// play-first page; besides VoiceIntroModule's part it shows the ad tag and lifts the poster mask when it ends.
package lib.speech.core.module;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import app.mall.PacketImageAdapter;
import lib.speech.core.data.VoiceDataHolder;

import java.util.List;

public class VoiceIntroduceModule extends VoiceIntroModule {
    public final View adTagView;
    public final View posterMask;

    public VoiceIntroduceModule(RecyclerView posterPager, TextView countDownView, TextView closeOrSkipView,
                                TextView introduceView, String tips, String tipsBold, int introMillis, int showClose,
                                int closeTime, List<SingleAdDetailResult.IntroduceInfo> infoList,
                                PacketImageAdapter adapter, VoiceDataHolder dataHolder, IntroduceCallback callback,
                                String audio, View adTagView, View posterMask) {
        super(posterPager, countDownView, closeOrSkipView, introduceView, tips, tipsBold, introMillis, showClose,
                closeTime, infoList, adapter, dataHolder, callback, audio);
        this.adTagView = adTagView;
        this.posterMask = posterMask;
    }

    @Override
    public void onStart() {
        if (adTagView != null) adTagView.setVisibility(View.VISIBLE);
        if (posterMask != null) posterMask.setVisibility(View.GONE);
        super.onStart();
    }
}
