/*
 * Forwards taps on a rank tab row to the tab adapter's item click listener, passing the bound tab
 * and the holder's position at tap time. Repeats that come within clickInterval milliseconds of
 * the last accepted tap on that view are ignored.
 */
package app.rank.home.rule;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.CPLRankHomeIndexData;

import app.base.BaseFooterAdapter;

public final class TabClickListener implements View.OnClickListener {
    public final View targetView;
    public final long clickInterval;
    public final RankTabAdapter adapter;
    public final CPLRankHomeIndexData.TabInfo itemData;
    public final RecyclerView.ViewHolder holder;

    public TabClickListener(View view, long interval, RankTabAdapter rankTabAdapter, CPLRankHomeIndexData.TabInfo tabInfo, RecyclerView.ViewHolder viewHolder) {
        this.targetView = view;
        this.clickInterval = interval;
        this.adapter = rankTabAdapter;
        this.itemData = tabInfo;
        this.holder = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View target = this.targetView;
        long interval = this.clickInterval;
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated clicks within the interval, except on checkable views.
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(target) > interval || (target instanceof Checkable)) {
            // Only accepted taps update the stored time, so the window is measured from the last
            // tap acted on, not from the last tap made.
            OnSingleClickListenerKt.setLastClickTime(target, currentTimeMillis);
            BaseFooterAdapter.ItemClickListener listener = RankTabAdapter.listenerOf(this.adapter);
            if (listener != null) {
                // The position is read now rather than at bind time, and RecyclerView returns
                // NO_POSITION (-1) if the row is no longer backed by an item.
                listener.onItemClick(this.itemData, this.holder.getAdapterPosition());
            }
        }
    }
}
