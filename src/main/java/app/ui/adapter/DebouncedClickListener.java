/*
 * Debounces taps on a task row and hands the tapped TaskItem and the holder's position to the
 * TaskListAdapter2 item listener, using the last-click time recorded for the view through
 * OnSingleClickListenerKt.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.TaskListByTypeResponseBean;

import app.base.BaseFooterAdapter;

public final class DebouncedClickListener implements View.OnClickListener {
    public final View view;
    public final long delayMillis;
    public final TaskListAdapter2 adapter;
    public final TaskListByTypeResponseBean.TaskItem item;
    public final RecyclerView.ViewHolder holder;

    @Override
    public final void onClick(View v) {
        // 当view没有变为checkable时，快速点击就在此做限制控制
        long curClickTime = System.currentTimeMillis();
        // Passes only when the gap since the last accepted click exceeds delayMillis. With the 800
        // ms from TaskListAdapter2, a tap 799 or 800 ms later is dropped and one 801 ms later
        // passes. A Checkable view always passes.
        if (curClickTime - OnSingleClickListenerKt.getLastClickTime(view) > delayMillis || view instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(view, curClickTime);
            BaseFooterAdapter.ItemClickListener listener = TaskListAdapter2.itemListenerOf(adapter);
            if (listener != null) {
                // The position is read at click time, so it follows the row's current place in the
                // list rather than its place at bind time.
                listener.onItemClick(item, holder.getAdapterPosition());
            }
        }
    }

    public DebouncedClickListener(View view, long delayMillis, TaskListAdapter2 adapter,
                                  TaskListByTypeResponseBean.TaskItem item, RecyclerView.ViewHolder holder) {
        this.view = view;
        this.delayMillis = delayMillis;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }
}
