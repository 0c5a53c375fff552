/*
 * Throttled click listener for the receive-method link of a history row. It accepts a click only
 * if more than delayMillis have passed since the last accepted click recorded on the stored view,
 * or if that view is Checkable. It then passes the item and the row's current position to the
 * adapter's item click listener when one is set.
 */
package app.clock.adapter;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.MellaFenUserPacketHisResponseBean;

import app.base.BaseFooterAdapter;

public final class UserPacketHistoryClickListener implements View.OnClickListener {
    private final View view;
    private final long delayMillis;
    private final UserPacketHistoryAdapter adapter;
    private final MellaFenUserPacketHisResponseBean.Item item;
    private final RecyclerView.ViewHolder holder;

    public UserPacketHistoryClickListener(View view, long delayMillis, UserPacketHistoryAdapter adapter,
            MellaFenUserPacketHisResponseBean.Item item, RecyclerView.ViewHolder holder) {
        this.view = view;
        this.delayMillis = delayMillis;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // The timestamp is keyed on the view given at construction, not on the clicked parameter,
        // which shadows the field name.
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(this.view) > this.delayMillis
                || this.view instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(this.view, currentTimeMillis);
            BaseFooterAdapter.ItemClickListener listener = UserPacketHistoryAdapter.listenerOf(adapter);
            if (listener != null) {
                listener.onItemClick(item, holder.getAdapterPosition());
            }
        }
    }
}
