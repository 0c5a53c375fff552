// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): shows the background and the poster card.
package lib.speech.core.module;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import lib.speech.core.modulebase.AdModule;

import java.util.List;

public class PosterModule extends AdModule {
    public final View background;
    public final View posterCard;

    public PosterModule(View background, View posterCard) {
        this.background = background;
        this.posterCard = posterCard;
    }

    @Override
    public void onStart() {
        if (background != null) background.setVisibility(View.VISIBLE);
        if (posterCard != null) posterCard.setVisibility(View.VISIBLE);
    }
}
