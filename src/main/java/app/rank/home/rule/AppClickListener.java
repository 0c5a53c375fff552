/*
 * Turns a tap on a rank app row into an item click on the adapter's listener, and drops taps that
 * come within clickInterval milliseconds of the last accepted tap on the same view. The last
 * accepted time is stored per view through OnSingleClickListenerKt, so the window still holds when
 * a rebind installs a new listener on that view.
 */
package app.rank.home.rule;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.CPLRankHomeIndexData;

import app.base.BaseFooterAdapter;

public final class AppClickListener implements View.OnClickListener {
    public final View targetView;
    public final long clickInterval;
    public final RankAppAdapter adapter;
    public final CPLRankHomeIndexData.AppData itemData;
    /**
     * The holder is kept instead of a fixed index, so the position is read at tap time and follows
     * any moves made since binding.
     */
    public final RecyclerView.ViewHolder holder;

    public AppClickListener(View view, long interval, RankAppAdapter rankAppAdapter, CPLRankHomeIndexData.AppData appData, RecyclerView.ViewHolder viewHolder) {
        this.targetView = view;
        this.clickInterval = interval;
        this.adapter = rankAppAdapter;
        this.itemData = appData;
        this.holder = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View target = this.targetView;
        long interval = this.clickInterval;
        // With an interval of 800 and a last accepted tap at 1000, a tap at 1500 gives 500 and is
        // dropped, while a tap at 1900 gives 900 and goes through.
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated clicks within the interval, except on checkable views.
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(target) > interval || (target instanceof Checkable)) {
            OnSingleClickListenerKt.setLastClickTime(target, currentTimeMillis);
            BaseFooterAdapter.ItemClickListener listener = RankAppAdapter.listenerOf(this.adapter);
            if (listener != null) {
                listener.onItemClick(this.itemData, this.holder.getAdapterPosition());
            }
        }
    }
}
