/*
 * Debounced tap handler for day-task items. After the same time-gap check as the other item
 * listeners, it reads the isOver flag shared with CountdownListener. When the flag is true, the
 * tap goes to onItemClick with the holder's current adapter position. While the countdown runs, it
 * shows the adapter's toast text instead.
 */
package app.task.adapter;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.RespDailyTaskIndexBean;

import kotlin.jvm.internal.Ref;

/**
 * 防连点的条目点击：可点击时回调，否则弹出提示
 */
final class TaskClickListener implements View.OnClickListener {

    private final View itemView;

    private final long intervalMillis;

    private final Ref.BooleanRef isOver;

    private final DailyTaskAdapter adapter;

    private final RespDailyTaskIndexBean.BaseWelfareTask task;

    private final RecyclerView.ViewHolder holder;

    public TaskClickListener(View itemView, long intervalMillis, Ref.BooleanRef isOver, DailyTaskAdapter adapter, RespDailyTaskIndexBean.BaseWelfareTask task, RecyclerView.ViewHolder holder) {
        this.itemView = itemView;
        this.intervalMillis = intervalMillis;
        this.isOver = isOver;
        this.adapter = adapter;
        this.task = task;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(itemView) > intervalMillis || itemView instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(itemView, currentTimeMillis);
            // The flag is read at tap time, so an item whose countdown ended after binding
            // switches from toast to callback without a rebind.
            if (isOver.element) {
                DailyTaskAdapter.TaskActionListener listener =
                        DailyTaskAdapter.getItemCallback(adapter);
                if (listener != null) {
                    // The cast matches because the adapter creates this listener only in its
                    // DayTaskViewHolder branch.
                    listener.onItemClick(task, ((DailyTaskAdapter.DayTaskViewHolder) holder).getAdapterPosition());
                }
            } else {
                ToastUtils.showShort(DailyTaskAdapter.getToast(adapter));
            }
        }
    }
}
