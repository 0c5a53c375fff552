/*
 * Fills each rank app row with the item's icon, stage label and name, and styles its action button
 * by whether the item is being played. Every bind installs a fresh AppClickListener with an 800 ms
 * window that holds the current item and holder. Taps on a recycled row therefore report the item
 * the row now shows, through the listener this adapter exposes via listenerOf.
 */
package app.rank.home.rule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.CPLRankHomeIndexData;
import com.xz.fksj.utils.GlideUtilsKt;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class RankAppAdapter extends BaseFooterAdapter<CPLRankHomeIndexData.AppData> {
    public final Context context;

    public RankAppAdapter(Context context, List<CPLRankHomeIndexData.AppData> list) {
        // Rows are inflated from item_rank_app, and the remaining arguments are passed to
        // BaseFooterAdapter as given.
        super(context, list, R.layout.item_rank_app, false, 8, null);
        this.context = context;
    }

    // Gives the click listener class access to the adapter's item click listener.
    public static final BaseFooterAdapter.ItemClickListener listenerOf(RankAppAdapter adapter) {
        return adapter.getListener();
    }

    public final Context getContext() {
        return this.context;
    }

    @Override // app.base.BaseFooterAdapter
    @SuppressLint("SetTextI18n")
    public void bindItem(CPLRankHomeIndexData.AppData appData, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        ImageFilterView gameIconView = (ImageFilterView) view.findViewById(R.id.iv_game_icon);
        GlideUtilsKt.loadUrl(gameIconView, view.getContext(), appData.getAppIcon());
        ((TextView) view.findViewById(R.id.tv_count)).setText("第" + appData.getAppStage() + "期");
        ((TextView) view.findViewById(R.id.tv_game_name)).setText(appData.getAppName());
        // Only an isPlaying value of exactly 1 counts as playing, so 0 or any other value takes
        // the second style.
        boolean playing = true;
        if (appData.isPlaying() != 1) {
            playing = false;
        }
        // Both branches set the label, text colour and background together, because a recycled row
        // may still carry the other state's look. The colour int -1 is opaque white.
        if (playing) {
            ((TextView) view.findViewById(R.id.item_game_btn)).setText("继续试玩");
            ((TextView) view.findViewById(R.id.item_game_btn)).setTextColor(-1);
            ((TextView) view.findViewById(R.id.item_game_btn)).setBackgroundResource(R.drawable.ic_rank_app_adapter_1);
        } else {
            ((TextView) view.findViewById(R.id.item_game_btn)).setText("马上试玩");
            ((TextView) view.findViewById(R.id.item_game_btn)).setTextColor(Color.parseColor("#FA5A0B"));
            ((TextView) view.findViewById(R.id.item_game_btn)).setBackgroundResource(R.drawable.ic_rank_app_adapter_2);
        }
        view.setOnClickListener(new AppClickListener(view, 800, this, appData, viewHolder));
    }
}
