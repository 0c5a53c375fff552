/*
 * Forwards clicks on a card's action view to the CardListAdapter item listener with the bound card
 * and the holder's position, dropping taps that come within delayMillis of the last accepted one.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.UserCardResponseBean;

import app.base.BaseFooterAdapter;

public final class CardClickListener implements View.OnClickListener {
    public final View view;
    public final long delayMillis;
    public final CardListAdapter adapter;
    public final UserCardResponseBean.CardList item;
    public final RecyclerView.ViewHolder holder;

    @Override
    public final void onClick(View v) {
        // 当view没有变为checkable时，快速点击就在此做限制控制
        long curClickTime = System.currentTimeMillis();
        // The gap must exceed delayMillis strictly. With 800 and a last click at 1000, a tap at
        // 1500 (gap 500) is dropped and one at 1900 (gap 900) passes. Checkable views bypass the
        // check.
        if (curClickTime - OnSingleClickListenerKt.getLastClickTime(view) > delayMillis || view instanceof Checkable) {
            // Only accepted clicks update the timestamp, so a burst of rapid taps doesn't keep
            // pushing the window forward.
            OnSingleClickListenerKt.setLastClickTime(view, curClickTime);
            BaseFooterAdapter.ItemClickListener listener = CardListAdapter.itemListenerOf(adapter);
            if (listener != null) {
                listener.onItemClick(item, holder.getAdapterPosition());
            }
        }
    }

    public CardClickListener(View view, long delayMillis, CardListAdapter adapter,
                             UserCardResponseBean.CardList item, RecyclerView.ViewHolder holder) {
        this.view = view;
        this.delayMillis = delayMillis;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }
}
