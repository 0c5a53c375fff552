/*
 * Debounced tap handler for daily-layout items. A tap counts only if more than intervalMillis has
 * passed since the last click time recorded on itemView, or if itemView is Checkable; the accepted
 * tap's time is then recorded. Accepted taps go to the adapter's callback, read at tap time, with
 * the holder's current adapter position.
 */
package app.task.adapter;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.RespDailyTaskIndexBean;

/**
 * 防连点的每日任务条目点击
 */
final class ItemClickListener implements View.OnClickListener {

    private final View itemView;

    private final long intervalMillis;

    private final DailyTaskAdapter adapter;

    private final RespDailyTaskIndexBean.BaseWelfareTask task;

    private final RecyclerView.ViewHolder holder;

    public ItemClickListener(View itemView, long intervalMillis, DailyTaskAdapter adapter, RespDailyTaskIndexBean.BaseWelfareTask task, RecyclerView.ViewHolder holder) {
        this.itemView = itemView;
        this.intervalMillis = intervalMillis;
        this.adapter = adapter;
        this.task = task;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // With the adapter's 800 ms, a last click at 1000 and a tap at 1800 differ by exactly 800,
        // which is not greater, so the tap is dropped; a tap at 1801 passes.
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(itemView) > intervalMillis || itemView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(itemView, currentTimeMillis);
            DailyTaskAdapter.TaskActionListener listener = DailyTaskAdapter.getItemCallback(adapter);
            if (listener != null) {
                listener.onItemClick(task, ((DailyTaskAdapter.DailyTaskViewHolder) holder).getAdapterPosition());
            }
        }
    }
}
