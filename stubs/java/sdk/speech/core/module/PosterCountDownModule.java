// Stand-in for a part of the voice-ad SDK (sdk.speech.core.module.PosterCountDownModule; not published): the spoken
// introduction over the posters with its count-down; when it ends the audio is played and the record control shows.
package sdk.speech.core.module;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.List;

import app.mall.PacketImageAdapter;
import lib.speech.core.data.VoiceDataHolder;
import lib.speech.core.module.VoiceIntroModule;
import lib.speech.core.player.AdPlayController;

public class PosterCountDownModule extends VoiceIntroModule {
    public final View recordView;
    public final AdPlayController player;

    public PosterCountDownModule(RecyclerView posterPager, TextView countDownView, TextView countDownCloseView,
                                 TextView introduceView, String tips, String tipsBold, int introMillis, int showClose,
                                 int closeTime, List<SingleAdDetailResult.IntroduceInfo> infoList,
                                 PacketImageAdapter adapter, View recordView, AdPlayController player, String audio) {
        super(posterPager, countDownView, countDownCloseView, introduceView, tips, tipsBold, introMillis, showClose,
                closeTime, infoList, adapter, VoiceDataHolder.getInstance(), () -> {
                    if (recordView != null) recordView.setVisibility(View.VISIBLE);
                    if (player != null) player.play(VoiceDataHolder.getInstance().adDetail, false);
                }, audio);
        this.recordView = recordView;
        this.player = player;
    }

    @Override
    public void onStart() {
        if (countDownView != null) countDownView.setText(String.valueOf(introMillis / 1000));
        super.onStart();
    }
}
