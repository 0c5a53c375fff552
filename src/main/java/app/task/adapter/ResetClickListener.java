/*
 * Uses the same debounce as the daily item listener, keyed on the stored reset button. The last
 * click time is read from and written to that stored view, not the view passed to onClick. An
 * accepted tap calls onResetClick with the task and the holder's adapter position at tap time.
 * Nothing happens while no callback is set.
 */
package app.task.adapter;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.RespDailyTaskIndexBean;

/**
 * 防连点的重置按钮点击
 */
final class ResetClickListener implements View.OnClickListener {

    private final View view;

    private final long intervalMillis;

    private final DailyTaskAdapter adapter;

    private final RespDailyTaskIndexBean.BaseWelfareTask task;

    private final RecyclerView.ViewHolder holder;

    public ResetClickListener(View view, long intervalMillis, DailyTaskAdapter adapter, RespDailyTaskIndexBean.BaseWelfareTask task, RecyclerView.ViewHolder holder) {
        this.view = view;
        this.intervalMillis = intervalMillis;
        this.adapter = adapter;
        this.task = task;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // The stored view and the clicked view are the same button, since the adapter registers
        // this listener on the view it passes in.
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(this.view) > intervalMillis || this.view instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(this.view, currentTimeMillis);
            DailyTaskAdapter.TaskActionListener listener = DailyTaskAdapter.getItemCallback(adapter);
            if (listener != null) {
                listener.onResetClick(task, ((DailyTaskAdapter.DailyTaskViewHolder) holder).getAdapterPosition());
            }
        }
    }
}
