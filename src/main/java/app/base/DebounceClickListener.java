/*
 * Handles clicks on one adapter item row. A click counts only if more than delay milliseconds have
 * passed since the last accepted click on that view, or if the view is Checkable. An accepted
 * click passes the item and its position to the adapter's listener.
 */
package app.base;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

public final class DebounceClickListener implements View.OnClickListener {
   public final long delay;
   public final View view;
   public final BaseFooterAdapter adapter;
   public final RecyclerView.ViewHolder holder;

   public DebounceClickListener(View view, long delay, BaseFooterAdapter adapter, RecyclerView.ViewHolder holder) {
      this.delay = delay;
      this.view = view;
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public final void onClick(View v) {
      long currentTime = System.currentTimeMillis();
      // With delay 800 and the last accepted click at 1000, a click at 1500 is dropped and one at
      // 1801 passes; the time is stored only for accepted clicks.
      if (currentTime - OnSingleClickListenerKt.getLastClickTime(this.view) > this.delay || this.view instanceof Checkable) {
         OnSingleClickListenerKt.setLastClickTime(this.view, currentTime);
         if (!BaseFooterAdapter.getItems(this.adapter).isEmpty()) {
            BaseFooterAdapter.ItemClickListener listener;
            // Positions are read at click time and, in loop mode, reduced modulo the item count;
            // the empty check above keeps that from dividing by zero.
            if (BaseFooterAdapter.isLoop(this.adapter)) {
               listener = this.adapter.getListener();
               if (listener != null) {
                  listener.onItemClick(BaseFooterAdapter.getItems(this.adapter).get(this.holder.getAdapterPosition() % BaseFooterAdapter.getItems(this.adapter).size()), this.holder.getAdapterPosition() % BaseFooterAdapter.getItems(this.adapter).size());
               }
            } else {
               listener = this.adapter.getListener();
               if (listener != null) {
                  listener.onItemClick(BaseFooterAdapter.getItems(this.adapter).get(this.holder.getAdapterPosition()), this.holder.getAdapterPosition());
               }
            }
         }
      }

   }
}
