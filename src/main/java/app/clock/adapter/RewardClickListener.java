/*
 * Click listener for a reward row that drops repeat clicks arriving within delayMillis of the last
 * accepted one. It then passes the bound record and the row's current position to the adapter's
 * item click listener, if one is set.
 */
package app.clock.adapter;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.MellaFenReceiveRewardBean;

import app.base.BaseFooterAdapter;

public final class RewardClickListener implements View.OnClickListener {
    private final View itemView;
    private final long delayMillis;
    private final MellaFenReceiveAdapter adapter;
    private final MellaFenReceiveRewardBean.Record record;
    private final RecyclerView.ViewHolder holder;

    public RewardClickListener(View itemView, long delayMillis, MellaFenReceiveAdapter adapter,
            MellaFenReceiveRewardBean.Record record, RecyclerView.ViewHolder holder) {
        this.itemView = itemView;
        this.delayMillis = delayMillis;
        this.adapter = adapter;
        this.record = record;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // With 800 ms and a last click at 1000, a click at 1500 is dropped because 500 is not
        // above 800, and a click at 1801 passes. A Checkable row always passes.
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(itemView) > this.delayMillis
                || itemView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(itemView, currentTimeMillis);
            BaseFooterAdapter.ItemClickListener listener = MellaFenReceiveAdapter.listenerOf(adapter);
            if (listener != null) {
                // The position is read at click time, so it follows moves since binding and can be
                // RecyclerView.NO_POSITION.
                listener.onItemClick(record, holder.getAdapterPosition());
            }
        }
    }
}
